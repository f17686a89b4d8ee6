/*
 * Makes sure every media file the lessons need is on the SD card before the main screen opens. The
 * constructor shows a toast and posts a check one second later: it ensures the bundled database
 * exists in the app's databases folder, creates the sound folder, builds downloadSet from the
 * content database plus fixed sounds and 24 numbered videos, and drops names already on disk. An
 * empty list goes straight to the activity's main screen; otherwise Wi-Fi starts DownloadTask,
 * mobile data asks first, and no network shows an alert. DownloadTask fetches the remaining files
 * in repeated passes, shrinking the shared downloadSet, then offers a retry or moves on; destroy
 * cancels the task and the pending check.
 */
package com.jalnozo.app.vocatepsi.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jalnozo.app.vocatepsi.IntroActivity;
import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.db.dataset.Exam;
import com.jalnozo.app.vocatepsi.db.dataset.Word;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/*
 * @object
 * 동영상 및 음원파일에 대한 다운로드 여부를 확인하여 비어있는 파일에 대한 다운로드 시행
 */
public class DownloadUtil {
	
	/**
	 * Supplies the context for dialogs and system services, and its onMainActivity ends every path
	 * of the check.
	 */
	private IntroActivity activity = null;
	/**
	 * The most recently started task; new tasks come from the Wi-Fi path, the mobile-data prompt
	 * and the retry dialog.
	 */
	private DownloadTask downloadTask = null;
	/**
	 * Created on the constructing thread, so the delayed check and its dialogs run there.
	 */
	private Handler handler = new Handler();
	/**
	 * Names still missing on disk; built by checkDownloadSet and shrunk by DownloadTask as each
	 * file succeeds, so a retry only fetches what is left.
	 */
	ArrayList<String> downloadSet = null;
	/**
	 * Acquired in isConnectivity on Wi-Fi and released, then nulled, when the task finishes or is
	 * cancelled.
	 */
	WifiManager.WifiLock wifiLock = null;
	
	/**
	 * Files are saved under this folder's "Sound" subfolder, the same place checkDownloadSet looks
	 * for them.
	 */
	private String localDir = String.format("%s/%s", SDCard.getAbsolutePath(), "HackersTeps");
	/**
	 * Each file's URL is this prefix followed by the bare file name.
	 */
	private String hostUrl = "http://media.example/files/";
	/**
	 * Number of missing files; set by checkDownloadSet and recomputed from downloadSet after each
	 * download pass.
	 */
	private int downloadMax = 0;
	/**
	 * Compared with downloadMax after each pass and in onPostExecute to decide whether everything
	 * arrived.
	 */
	private int downloadCnt = 0;
	/**
	 * Counts download passes; reset to 0 at the start of each task, which allows at most 10
	 * passes.
	 */
	private int tryCnt = 0;
	
	public DownloadUtil(IntroActivity activity) {
		this.activity = activity;

		Toast.makeText(activity, 
					   "음원 및 동영상 파일을 체크합니다. \n다운로드 되지 않은 파일은 자동으로 다운로드 합니다.", 
					   Toast.LENGTH_SHORT).show();
		// The check runs one second later on the handler rather than inside the constructor.
		handler.postDelayed(timer, 1000);
	}

	/**
	 * Cancels a running task and removes the posted check if it has not run yet.
	 */
	public void destroy() {
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}
		if (timer != null) {
			handler.removeCallbacks(timer);
		}
	}
	
	/**
	 * The database copy runs first; any IOException from it or from creating the folder is
	 * swallowed, so the check goes on. The empty ".nomedia" file tells Android's media scanner to
	 * skip the folder.
	 */
	private void makeDirectory() {

        try {
        	loadDatabase();

			File filedir = new File(localDir+"/Sound/");
			
			if (filedir.isDirectory() == false) 
				filedir.mkdirs();

			File file = new File(filedir, ".nomedia");
			
			if (file.exists() == false) file.createNewFile();
		} 
		catch (IOException e) { }
		
	}
	
	/**
	 * Reads the whole asset into a buffer sized by available() and fails if one read returns fewer
	 * bytes. The copy is written only when the target file does not exist, so an existing database
	 * is never overwritten; a zero-size asset writes nothing.
	 */
	public void loadDatabase() throws IOException {
		
		File filedir = new File(String.format("/data/data/%s/databases/", activity.getPackageName()));
		
		if (filedir.isDirectory() == false) 
			filedir.mkdir();
		
		InputStream is = null;
		FileOutputStream fos = null;
        AssetManager assetManager = activity.getAssets();
        try {
        	is = assetManager.open("databases/hackers2.db3");
        	int size = is.available();
        	byte[] buffer = null;
        	if (size > 0) {
        		buffer = new byte[size];
        		
        		if (is.read(buffer) != size) {
        			throw new IOException("데이터베이스 이동을 완료하지 못했습니다.");
        		}
        		File file = new File(filedir, "hackers2.db3");
        		if (file.exists() == false) {
        			file.createNewFile();
        			fos = new FileOutputStream(file);
        			fos.write(buffer);
        		}
        	}
        } 
        catch (IOException e) { 
        	e.printStackTrace();
        	throw e; 	
        }
        finally {
        	if (fos != null) {
        		try { fos.close(); }
        		catch (IOException e) { }
        	}
        	if (is != null) {
        		try { is.close(); }
        		catch (IOException e) { }
        	}
        }
	}
	
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			loadingTask();
		}
	};
	
	/**
	 * No SD card ends in an alert whose button opens the main screen. With files missing, network
	 * type decides: 1 (mobile) asks the user, -1 (none) alerts, 0 (Wi-Fi) starts downloading at
	 * once.
	 */
	private void loadingTask() {
		if (SDCard.isMounted() == false) {
			alertDialog("SDCard", 
					"SDCard가 장착되어 있지 않거나 USB연결이 외장메모리 관리로 되어있는지 확인한 후 실행시켜주십시오.");
			return;
		}
		
		makeDirectory();
		
		downloadMax = checkDownloadSet();
		
		if (downloadMax > 0) {
			int connected = isConnectivity();
			if (connected == 1) {
				show3GNetworkkAlet();	
			}
			else if (connected == -1) {
				alertDialog("파일 다운로드", 
						"다운로드 받지 못한 파일이 있습니다.\n네트워크 연결 상태를 확인하세요.");
			}
			else {
				downloadTask = new DownloadTask(true);
			}
		}
		else {
			activity.onMainActivity();
		}
	}
	
	/**
	 * Returns 0 for Wi-Fi, 1 for mobile and -1 for none. Wi-Fi wins when both are up. The Wi-Fi
	 * lock is taken once here and released in onPostExecute or onCancelled.
	 */
	public int isConnectivity() {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobile = mobile != null && mobile.isConnectedOrConnecting();
		
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifi = wifi.isConnectedOrConnecting();
		
		if (isWifi) {
			if (wifiLock == null) {
				WifiManager wifiManager = (WifiManager)activity.getSystemService(Context.WIFI_SERVICE);
				wifiLock = wifiManager.createWifiLock("wifilock");
				// The lock is counted, and it is acquired only when wifiLock is null, so each lock
				// gets one acquire matched by the single release in the task.
				wifiLock.setReferenceCounted(true);
				wifiLock.acquire();
			}
			return 0;
		}
		else if (isMobile)
			return 1;
		return -1;
	}
	
	/**
	 * Opens the content database and collects, for chapter 1, stages 1 to 15, the English and
	 * Korean sound of each word and the sound of each exam, after three fixed sounds; then adds 24
	 * numbered videos and returns how many are not yet in the sound folder.
	 */
	public int checkDownloadSet() {
		final DatabaseManager application = (DatabaseManager)activity.getApplication();
		application.openContentDB();
		
		String localPath = SDCard.getAbsolutePath() + "/HackersTeps/Sound/";
		File listDir = new File(localPath);
		
		downloadSet = new ArrayList<String>();
		downloadSet.add("bgm.mp3");
		downloadSet.add("learn_ending.mp3");
		downloadSet.add("final_rotate.mp3");

		for (int chapter = 0; chapter < 1; chapter++) {
			for (int stage = 0; stage < 15; stage++) {
				ArrayList<Word> wordSet = 
						application.queryWordSetByChapterAndStage(chapter + 1, stage + 1, false);
				ArrayList<Exam> examSet = 
						application.queryExamSetByChapterAndStage(chapter + 1, stage + 1, false);
				
				for (int i=0; i<wordSet.size(); i++) {
					downloadSet.add(wordSet.get(i).getSoundEng());
					downloadSet.add(wordSet.get(i).getSoundKor());
				}
				for (int i=0; i<examSet.size(); i++) {
					downloadSet.add(examSet.get(i).getSound());
				}
			}
		}
		application.closeContentsDB();

		for (int i=0; i<24; i++)
			downloadSet.add("Hackers_teps_video" + (i+1) + ".mp4");
		
		// After a removal, i and size step back so the name shifted into slot i is checked next,
		// e.g. with [a, b, c] and a present, a is removed and index 0 is checked again for b.
		for (int i= 0, size = downloadSet.size(); i<size; i++) {
			File mediaFile = new File(listDir, downloadSet.get(i));
			if (mediaFile.isFile()) {
				downloadSet.remove(i);
				i--;
				size--;
			}
		}
		return downloadSet.size();
	}
	
	/**
	 * Whatever the message, confirming goes on to the main screen.
	 */
	private void alertDialog(String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	activity.onMainActivity();
            }
        }).show();
	}
	
	/**
	 * "Yes" starts a new task over the names left in downloadSet; "No" goes to the main screen.
	 */
	private void showRetryAlet(String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title)
        .setMessage(message + "\n재시도 하시겠습니까?")
        .setPositiveButton("예", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	downloadTask = new DownloadTask(true);
            }
        })
        .setNegativeButton("아니오", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	activity.onMainActivity();
            }
        }).show();
	}
	
	/**
	 * Warns about mobile data charges before downloading. The key listener consumes every key-down
	 * and the first key-up of Back or Search, so those keys are not passed on to the dialog.
	 */
	private void show3GNetworkkAlet() {
		new AlertDialog.Builder(activity).setTitle("파일 다운로드")
        .setMessage("3G 설정 상태에서 음원 다운로드를 받을 경우 요금이 부과될 수 있습니다.")
        .setPositiveButton("다운로드", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	downloadTask = new DownloadTask(true);
            }
        })
        .setNegativeButton("취소", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	activity.onMainActivity();
    			NetworkUtil.destroy();
            }
        })
        .setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent keyEvent) {
				if (keyEvent.getAction() != KeyEvent.ACTION_UP) 
					return true;
				
		        if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {
		            if (keyEvent.getRepeatCount() == 0) {
		                return true;
		            }
		        }
		        return false;
			}
        })
        .show();
	}
	
	/**
	 * Construction calls execute, so creating the task starts it, and it must be created on the UI
	 * thread. With isDownload false it skips the download loop and goes straight to the main
	 * screen.
	 */
	class DownloadTask extends AsyncTask<Void, Integer, Void> {
		
		private String resultMsg = null;
		private boolean isDownload = false;
		private ProgressDialog dialog = null;

		public DownloadTask(boolean isDownload) {
			this.isDownload = isDownload;
			this.execute();
		}
		
		/**
		 * Runs instead of onPostExecute after cancel, so it handles the dialog and Wi-Fi lock
		 * cleanup on that path.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (dialog != null) dialog.dismiss();
			if (wifiLock != null) {
				wifiLock.release();
				wifiLock = null;
			}
		}

		/**
		 * Each pass tries every name still in downloadSet; a success is removed from the list and
		 * i steps back so the next name, now at i, is tried, while failures stay for the next
		 * pass. E.g. 5 missing with 2 failing leaves downloadMax 2 and tryCnt 1 for pass two.
		 * Passes stop once none are missing or after 10.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (isDownload) {
					int downloadCount = downloadMax;
					
					// Triggers onProgressUpdate, which sets up and shows the progress dialog with
					// this many steps.
					if (downloadMax > 0) this.publishProgress(downloadMax);
					tryCnt = 0;
					
					while (downloadMax > 0 && tryCnt < 10) {
						resultMsg = null;
						downloadCount = downloadMax;
						for (int i = 0; i < downloadCount; i++) {
							
							// Cancellation is checked once per file and leaves through the
							// IOException handler below.
							if (this.isCancelled() == true) {
								throw new IOException("AsyncTask Cancelled.");
							}
							
							String downloadFile = downloadSet.get(i);
							boolean result = NetworkUtil.downloadFromUrl(hostUrl
									+ downloadFile, localDir + "/Sound/" + downloadFile, dialog);
							
							if (result) {
								downloadSet.remove(downloadFile);
								i = i - 1;
								downloadCount = downloadCount - 1;
								if (dialog != null) dialog.incrementProgressBy(1);
							}
						}
						if (downloadCnt >= downloadMax) {
							resultMsg = null;
							break;
						}
						if (tryCnt > 10) {
							resultMsg = "다운로드를 완료하지 못한 파일이 있습니다.";
							break;
						}
						downloadMax = downloadSet.size();
						tryCnt++;
					}
					System.gc();
				}
			} 
			catch (IOException e) {
				// Because cancel is called here, AsyncTask runs onCancelled rather than
				// onPostExecute after this method returns.
				resultMsg = e.getMessage();
				this.cancel(true);
			} 
			return null;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is only created here on the UI thread; onProgressUpdate configures and
			// shows it.
			dialog = new ProgressDialog(activity);
		}

		/**
		 * Any error message leads to the retry dialog, then files still counted as missing lead to
		 * the same dialog with a fixed message; otherwise the main screen opens.
		 */
		@Override
		protected void onPostExecute(Void result) {
			if (dialog != null) dialog.dismiss();
			if (wifiLock != null) {
				wifiLock.release();
				wifiLock = null;
			}
			System.gc();
			if (isDownload == false) {
				activity.onMainActivity();
				NetworkUtil.destroy();
			}
			else if (resultMsg != null) {
				showRetryAlet("파일 다운로드", "데이터 다운로드에 실패하였습니다.\n" + resultMsg);
			}
			else if (downloadMax > downloadCnt) {
				resultMsg = "다운로드를 완료하지 못한 파일이 있습니다.";
				showRetryAlet("파일 다운로드", "다운로드를 완료하지 못한 파일이 있습니다.");
			}
			else {
				activity.onMainActivity();
				NetworkUtil.destroy();
			}
		}

		/**
		 * Called once with the missing count as the bar's maximum; the dialog cannot be cancelled
		 * and the key listener keeps Back and Search from reaching it.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			dialog.setMessage("음원 및 동영상 파일들을 다운로드 중입니다.");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMax(values[0]);
			dialog.setCancelable(false);
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (event.getAction() != KeyEvent.ACTION_UP) 
						return true;
					
			        if ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_BACK)) {
			            if (event.getRepeatCount() == 0) {
			                return true;
			            }
			        }
					return false;
				}
			});
			dialog.show();
		}
	}

}
