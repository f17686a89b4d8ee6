/*
 * Base activity that compares media files on external storage with their expected sizes and
 * downloads only the missing tail of each incomplete file, resuming from the bytes already on
 * disk. onDownloadMode fills per-file arrays from the DatabaseManager application object and
 * collects the indexes of incomplete files into array_remaind. It then shows a confirm, no-network
 * or storage dialog, or calls the empty onDownloadCompleteListener hook when nothing is missing.
 * Confirming starts DownloadFileAsync, which streams each file on a background thread while a
 * progress dialog shows kilobytes written. The shared flag b_check_cancle stops the read loop; the
 * cancel button, onPause and any I/O error raise it. After a finished run, onPostExecute rescans
 * the files and calls the hook only if all of them are full size.
 */
package com.jalnozo.app.vocatepsi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnozo.app.vocatepsi.db.DatabaseManager;
import com.jalnozo.app.vocatepsi.util.ExternalStorage;
import com.jalnozo.app.vocatepsi.util.NetworkManager;
import com.jalnozo.app.vocatepsi.util.network.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.util.ArrayList;

public class DownLoadManagerActivity extends AppCompatActivity
{
	public static final int DIALOG_TIMEOUT = 993;
	public static final int DIALOG_DOWNLOAD = 995;
	public static final int DIALOG_NETWORK = 996;
	public static final int DIALOG_SDCARD_USE = 997;
	public static final int DIALOG_SDCARD_CHECK = 998;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 999;
	public static final String FOLER_NAME = DatabaseManager.FOLER_NAME;

	NetworkManager mNetManager;
	DatabaseManager mApp;

	public ProgressDialog mProgressDialog;

	/**
	 * Relative names of the incomplete files, built on confirm and passed as the task's arguments;
	 * position i matches array_remaind.get(i).
	 */
	public String[] mMediaGroupUrls;
	public String[] mMediaGroupFiles;
	public int[] mMediaGroupLengths;
	public int mMediaFileCount = 0;
	public int[] mMediaGroupRebuilds;

	/**
	 * Space figure from getFileSystemSize, formatted into the DIALOG_SDCARD_USE message.
	 */
	int i_useMB = 0;
	/**
	 * Bytes still missing per file, expected length minus length on disk; a file that does not
	 * exist has length 0, so its whole size remains.
	 */
	long[] mRemains;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		StrictMode.enableDefaults();
		super.onCreate(savedInstanceState);
		mNetManager = new NetworkManager();
		// The application object must be a DatabaseManager or this cast throws ClassCastException;
		// the count read here sizes every per-file array for the life of the activity.
		mApp = (DatabaseManager)getApplicationContext();
		mMediaFileCount = mApp.get_MediaGroup_length();
		mMediaGroupFiles = new String[mMediaFileCount];
		mMediaGroupLengths = new int[mMediaFileCount];
		mMediaGroupRebuilds = new int[mMediaFileCount];
		mRemains = new long[mMediaFileCount];
	}
	
	/**
	 * Indexes of incomplete files stored as decimal strings and parsed back with Integer.parseInt
	 * wherever the arrays are indexed.
	 */
	ArrayList<String> array_remaind = new ArrayList<String>();
	public void onDownloadMode() // 다운로드 상황판 설정
	{
		if(ExternalStorage.getExternalStorageWriteable())
		{
			int i;
			long length = 0;

			// Cleared so that a repeated call does not list the same index twice.
			if(!array_remaind.isEmpty())
				array_remaind.removeAll(array_remaind);

			// Totals are rebuilt from zero: i_max becomes the sum of all expected sizes in bytes
			// and i_max_count the number of files; the progress dialog uses both.
			i_max = 0;
			i_max_count = 0;
			for(i = 0; i < mMediaFileCount; i++)
			{
				i_max_count++;
				mMediaGroupFiles[i] = mApp.get_MediaGroup_File(i);
				mMediaGroupLengths[i] = mApp.get_MediaGroup_Length(i);
				mMediaGroupRebuilds[i] = mApp.get_MediaGroup_Rebuild(i);
				File file = new File(ExternalStorage.getPath(getApplicationContext(), FOLER_NAME, mMediaGroupFiles[i]));

				length = file.length();
				// Example: 5000 expected with 3000 on disk leaves 2000 and the index is kept; any
				// nonzero value counts as incomplete, including a negative one when the file is
				// larger than expected.
				mRemains[i] = mMediaGroupLengths[i] - length;
				if(mRemains[i] != 0)
					array_remaind.add("" + i);

				i_max += mMediaGroupLengths[i];
			}

			if(!array_remaind.isEmpty()) // 다운로드 확인 여부 메세지 띄우기
			{
				if(mNetManager.isNetworkConneted()) // 네트워크가 연결되어 있을 때 다운로드 메세지 띄우기
				{
					showDialog(DIALOG_DOWNLOAD);
				}
				else // 네트워크가 연결이 되어 있지 않을 때 띄우기
				{
					showDialog(DIALOG_NETWORK);
				}
			}
			else // 다운로드를 끝마친 상태
			{
				onDownloadCompleteListener();
			}
		}
		else
		{
			showDialog(DIALOG_SDCARD_CHECK);
		}
	}

	public void onDownloadCompleteListener() { }
	
	boolean b_check_cancle;
	public void onDownLoadCancle()
	{
		b_check_cancle = true;
	}

	/**
	 * Activity.showDialog calls this factory only the first time an id is shown and then reuses
	 * that dialog, so values formatted here are captured when the dialog is first built.
	 */
	@Override
	protected Dialog onCreateDialog(int arg0) // 다이얼로그 통합
	{
		Dialog dialog = null;

		android.content.Context mContext;
		DialogInterface.OnClickListener mListener;

		switch(arg0) // 다이얼로그 미리 생성
		{
			case DIALOG_TIMEOUT:

				mContext = this;
				mListener = null;
				dialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT).setMessage(R.string.dialog_timeout_message).setPositiveButton(R.string.dialog_ok, mListener).create();
				break;
			case DIALOG_DOWNLOAD:
				mContext = this;
				mListener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						long length = 0;
						// The negative button shares this listener, so only the positive button
						// starts any work.
						if(which == android.content.DialogInterface.BUTTON_POSITIVE) {
							mMediaGroupUrls = new String[array_remaind.size()];
							for(int i = 0; i < array_remaind.size(); i++) {
								mMediaGroupUrls[i] = mMediaGroupFiles[Integer.parseInt(array_remaind.get(i))];
								// length sums the missing bytes of the incomplete files, for
								// example 2000 + 500 = 2500, and the free-space check tests that
								// total.
								length += mRemains[Integer.parseInt(array_remaind.get(i))];
							}

							boolean fileSystem = ExternalStorage.isFileSystemAvailable(length);
							if(fileSystem) {
								// A task that has not finished is flagged to stop before a new one
								// is created.
								if(downLoad != null) {
									if(downLoad.getStatus() != android.os.AsyncTask.Status.FINISHED) {
										onDownLoadCancle();
									}
								}
								downLoad = new DownloadFileAsync();
								downLoad.execute(mMediaGroupUrls);
							}
							else {
								i_useMB = ExternalStorage.getFileSystemSize(length);// 업데이트에 필요한 용량
								showDialog(DIALOG_SDCARD_USE);
							}
						}
					}
				};
				dialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT).setMessage(R.string.dialog_firstDown_message).setPositiveButton(R.string.dialog_ok, mListener).setNegativeButton(R.string.dialog_cancle, mListener).create();
				break;
			case DIALOG_NETWORK:
				mContext = this;
				mListener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Pressing OK on the no-network dialog ends the whole process.
						System.exit(0);
					}
				};
				dialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.dialog_network_title).setMessage(R.string.dialog_network_message).setPositiveButton(R.string.dialog_ok, mListener).create();
				break;
			case DIALOG_SDCARD_USE:
				mContext = this;
				mListener = null;
				dialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.dialog_sdcard_connect_title).setMessage(String.format(getString(R.string.download_message_use_storage), i_useMB)).setPositiveButton(R.string.dialog_ok, mListener).create();
				break;
			case DIALOG_SDCARD_CHECK:
				mContext = this;
				mListener = null;
				dialog = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_HOLO_LIGHT).setMessage(getString(R.string.dialog_sdcard_message)).setPositiveButton(R.string.dialog_ok, mListener).create();
				break;
			case DIALOG_DOWNLOAD_PROGRESS:
				String title = getString(R.string.app_name);
				String message = getString(R.string.dialog_download_message);
				String button_cancle = getString(R.string.dialog_download_cancel);

				mListener = new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						onDownLoadCancle();
					}
				};

				// Kept in mProgressDialog so the task can set its maximum and progress; its single
				// button is labelled as cancel and only raises the stop flag.
				mProgressDialog = new ProgressDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
				mProgressDialog.setTitle(title); // 제목 설정
				mProgressDialog.setMessage(message); // 메시지 설정
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); // 프로그레스 다이얼로그 타입 설정 - << 가로쪽으로 생기는 막대 형식 >>
				mProgressDialog.setCancelable(false); // 백버튼으로 프로그레스 다이얼로그가 닫히지 않도록 하기 위해 설정함
				mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, button_cancle, mListener); // 버튼 설정
				mProgressDialog.show();
				return mProgressDialog;
		}

		return dialog;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the screen raises the stop flag, so a running download ends at its next read; a
		// later run resumes from the bytes already written.
		onDownLoadCancle();
	}

	/**
	 * The current task, kept so that a new confirm can flag the old one first.
	 */
	DownloadFileAsync downLoad;
	int i_max;
	int i_max_count;

	class DownloadFileAsync extends AsyncTask<String, String, String>
	{
		InputStream input;
		FileOutputStream output;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			// Runs on the UI thread before doInBackground, so a stop raised earlier does not end
			// this run.
			b_check_cancle = false;
		}

		@Override
		protected String doInBackground(String... aurl)
		{
			// A stop raised between onPreExecute and the background start ends the task before any
			// network use.
			if(b_check_cancle) {
				cancel(true);
				return null;
			}
			
			int count = 0;
      byte[] buffer = new byte[2048];

			String values = new String();
			String[] value = new String[2];
			long wCount = 0, max = 0;
			
			// max adds up the bytes still missing for the files passed in, looked up by position
			// in array_remaind, so the argument order must match that list.
			for(int i = 0; i < aurl.length; i++)
			{
				String filePath = ExternalStorage.getPath(getApplicationContext(), FOLER_NAME, aurl[i]);
				File file = new File(filePath);
				int length = (int)file.length();
				max += mMediaGroupLengths[Integer.parseInt(array_remaind.get(i))] - length;
			}

			// The bar starts at the bytes already on disk: i_max 10240 with 4096 missing gives
			// wCount 6144, i_max becomes 10 and the first progress is 6, both in kilobytes.
			wCount = (i_max - max);
			i_max = i_max / 1024;
			mProgressDialog.setMax(i_max);
			value[0] = "" + wCount/1024;
			// The label reads like "1/3" for three files with two still to fetch, followed by a
			// resource suffix.
			values = (i_max_count - aurl.length) + "/" + i_max_count + getString(R.string.download_message_subject);
			value[1] = values;
			publishProgress(value);

			try
			{
				ExternalStorage.creatFolder(getApplicationContext(), FOLER_NAME);
				
				for(int i = 0; i < aurl.length; i++)
				{
					String filePath = ExternalStorage.getPath(getApplicationContext(), FOLER_NAME, aurl[i]);
					File file = new File(filePath);
			    
					// The file's current size is the resume offset given to the HTTP client, and
					// the output opens in append mode so the new bytes follow it.
					long filesize = file.length(); // 이어받기 시작 위치

            input = HttpClient.getInputStream("http://media.example/app/VocaTepsI/" + aurl[i], filesize);
            if (input == null) throw new SocketException(); // no answer from the media server: the timeout dialog
            output = new FileOutputStream(filePath, true); // 파일 이어쓰기

					// Each 2048-byte read checks the stop flag first; a stop leaves the partial
					// file on disk for a later resume, and onCancelled closes the streams.
					while((count = input.read(buffer)) != -1)
					{
						if(b_check_cancle) {
							cancel(true);
							return null;
						}
						
						wCount += count;
		        output.write(buffer, 0, count);
		        // The same value array is published again after every read, holding the running
		        // total in whole kilobytes.
		        value[0] = "" + (wCount)/1024;
		            
						publishProgress(value);
					}

	        // Flush and sync before close, so the appended bytes are on disk before updateDownload
	        // records the file.
	        output.flush();
	        output.getFD().sync();
	        output.close();
	        input.close();
	        HttpClient.connect_close();
	        
	        mApp.updateDownload(aurl[i]);
				} // for문 끝
			}
			catch (SocketException e)
			{
				// A socket failure, including a null stream from the client, raises the stop flag
				// and swaps the progress dialog for the timeout dialog on the UI thread, because
				// this method runs off it.
				onDownLoadCancle();
				runOnUiThread(() -> {
					dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
					showDialog(DIALOG_TIMEOUT);
				});

				cancel(true);
			}
			catch (IOException e)
			{
				// Any other I/O error stops the task without a message.
				onDownLoadCancle();
				cancel(true);
			}
        
			return null;
		}

		@Override
		protected void onCancelled()
		{
			// After cancel(true) this runs on the UI thread in place of onPostExecute, so a
			// stopped run skips the completion check.
			try
			{
				super.onCancelled();
				if(output != null)
				{
					output.flush();
					output.getFD().sync();
					output.close();
				}
				
				if(input != null)
				{
					input.close();
				}
				HttpClient.connect_close();
				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			// The flag stays raised after a cancel until the next task's onPreExecute clears it.
			onDownLoadCancle();
		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			// progress[0] holds kilobytes written as decimal text, on the same scale as setMax.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused)
		{
			if(mProgressDialog != null)
				mProgressDialog.dismiss();
				
			b_check_cancle = false;
			
			if(!array_remaind.isEmpty())
				array_remaind.removeAll(array_remaind);

			// The rescan repeats onDownloadMode's check against the disk, so only files that
			// reached their expected size count as done, and the hook fires only when none remain.
			for(int i = 0; i < mMediaFileCount; i++)
			{
				File file = new File(ExternalStorage.getPath(getApplicationContext(), FOLER_NAME, mMediaGroupFiles[i]));
				long length = file.length();
				mRemains[i] = mMediaGroupLengths[i] - length;

				if(mRemains[i] != 0)
					array_remaind.add("" + i);

				i_max += mMediaGroupLengths[i];
			}

			if(array_remaind.isEmpty())
			{
				onDownloadCompleteListener();
			}
		}
	}
}
