/*
 * Prepares the content database when the app starts. If the database file already exists, it is
 * opened through the Application, the OX style is inserted when style 13 is not reported
 * available, and the database is closed. Otherwise the asset with the same name is copied byte for
 * byte to the database path. A failed copy deletes the partial file and rethrows as a
 * RuntimeException.
 */
package com.jalnozo.app.vocatepsi.util;

import android.app.Activity;

import com.jalnozo.app.vocatepsi.db.DatabaseManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * DB 업데이트.
 */

public class UpdateDB {
    Activity activity;
    String dbName;
    String packageName;

    /**
     * UpdateDB 생성자.
     * @param activity
     * @param contentsDBName
     * @param packageName
     */
    public UpdateDB(Activity activity, String contentsDBName, String packageName) {
        this.activity = activity;
        this.dbName = contentsDBName;
        this.packageName = packageName;
    }

    /**
     * DB 파일이 없으면 assets에서 복사하고, 있으면 스타일 데이터를 확인한다.
     */
    public void startUpdate() {

        File file;
        byte mBuffer[] = new byte[1024];
        // Single-element arrays hold the asset stream and its reader, and both the copy and
        // cleanup loops run only for index 0.
        InputStream mInput[] = new InputStream[1];
        BufferedInputStream mReader[] = new BufferedInputStream[1];
        OutputStream mOutput = null;
        BufferedOutputStream mWriter = null;

        file = activity.getDatabasePath(dbName);
        if (file.exists()) {
            // The cast requires the app's Application class to be a DatabaseManager, otherwise it
            // throws ClassCastException.
            DatabaseManager mContentsDB = (DatabaseManager) activity.getApplication();
            mContentsDB.openContentDB();
            // The insert runs only when queryIsStyleAvailable(13) returns false, so each launch
            // checks before adding.
            if (!mContentsDB.queryIsStyleAvailable(13))
                mContentsDB.queryInsertStyleOX();
            mContentsDB.closeContentsDB();
        } else {
            try {
                // Creating the parent folders first lets the file be created even when the
                // databases folder does not exist yet.
                file.getParentFile().mkdirs();
                file.createNewFile();

                mInput[0] = activity.getResources().getAssets().open(dbName);
                mReader[0] = new BufferedInputStream(mInput[0]);

                mOutput = new FileOutputStream(file);
                mWriter = new BufferedOutputStream(mOutput);

                for (int i = 0; i < 1; i++) {
                    for (; ; ) {
                        int length = mReader[i].read(mBuffer, 0, mBuffer.length);
                        if (length != -1)
                            mWriter.write(mBuffer, 0, length);
                        else {
                            // At end of stream the buffered writer is flushed so its last partial
                            // buffer reaches the file.
                            mWriter.flush();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                file.delete();
                // Opening the database now would create an empty one under this name.
                throw new RuntimeException(e);
            } finally {
                for (int i = 0; i < 1; ++i) {
                    try {
                        if (mInput[i] != null)
                            mInput[i].close();
                    } catch (Exception e) {
                    }
                    try {
                        if (mReader[i] != null)
                            mReader[i].close();
                    } catch (Exception e) {
                    }
                }

                // The writer is closed only when the raw output stream was opened, since it wraps
                // that stream.
                if (mOutput != null) {
                    try {
                        mOutput.close();
                    } catch (Exception e) {
                    }
                    if (mWriter != null) {
                        try {
                            mWriter.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
