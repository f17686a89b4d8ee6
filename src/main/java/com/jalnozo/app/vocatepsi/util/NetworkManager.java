/*
 * Reports whether the device has an active, available network, using the connectivity service from
 * the application context that DatabaseManager provides. Each query calls getState first, so the
 * cached flag is refreshed before it is returned.
 */
package com.jalnozo.app.vocatepsi.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.jalnozo.app.vocatepsi.db.DatabaseManager;

/**
 * 네트워크 상태를 체크함.
 */

public class NetworkManager {
	
	private ConnectivityManager manager;
	private boolean network;
	
	public NetworkManager(){
		network = false;
		manager = (ConnectivityManager) DatabaseManager.getGlobalApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	public void getState(){
		// A null active network info means no network is active, which counts as disconnected.
		if(manager.getActiveNetworkInfo() == null){
			network = false;
		}else{
			network = manager.getActiveNetworkInfo().isAvailable();
		}
	}
	
	public boolean isNetworkConneted(){
		getState();
		return network;
	}
	
	public boolean is3GConneted(){
		getState();
		return false;
	}
	
	public void NetworkException(){
	}

	
}
