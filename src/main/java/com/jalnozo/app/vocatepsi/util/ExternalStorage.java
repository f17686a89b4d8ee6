package com.jalnozo.app.vocatepsi.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class ExternalStorage {
	
	/**
	 * Builds filesDir/folder/file under the app's internal files directory.
	 */
	public static String getPath(Context context, String str_folder, String str_file) {
		
		String str_path = context.getFilesDir() + "/" + str_folder + "/" + str_file;
		
		return str_path;
	}

	public static void creatFolder(Context context, String str_folder) {
		
		String str_path = context.getFilesDir() + "/" + str_folder;
		
		new File(str_path).mkdirs();
	}
	
	public static boolean isFileSystemAvailable(long l_LenghtOfFile) {
		StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// getBlockSize() is cast to long before multiplying, so large volumes do not overflow int.
		Long Avilable_Space = Long.valueOf((long) statfs.getBlockSize() * statfs.getFreeBlocks());
		
		// True only when at least a whole MiB stays free after the file. For example, 1.5 MiB left
		// truncates to 1 and gives true, while 0.9 MiB gives false.
		int int_FileSize = (int)( (Avilable_Space - l_LenghtOfFile) / (1024*1024) );
		
		if (int_FileSize > 0)
			return true;
		else
			return false;
	}
	
	public static int getFileSystemSize(long l_LenghtOfFile) {
		StatFs statfs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		Long Avilable_Space = Long.valueOf((long) statfs.getBlockSize() * statfs.getFreeBlocks());
		
		// MiB still lacking, truncated toward zero. The value is negative when enough space is
		// free.
		return (int)( (l_LenghtOfFile - Avilable_Space) / (1024*1024) );
	}

	public static boolean getExternalStorageWriteable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} 
		else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageWriteable = false;
		} 
		else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageWriteable = false;
		}
		
		return mExternalStorageWriteable;
	}
}
