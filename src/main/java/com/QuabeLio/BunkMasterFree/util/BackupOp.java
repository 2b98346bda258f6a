/*
 * Prepares a fixed backup folder under the external storage root as soon as an instance is made.
 * Both constructors store a context and then try to create the folder. The folder is made only
 * when the storage state is non-null and the folder does not already exist.
 */
package com.QuabeLio.BunkMasterFree.util;

import android.content.Context;
import android.os.Environment;

import com.QuabeLio.BunkMasterFree.app.App;

import java.io.File;

public class BackupOp {
    private File file;
    private String pathExBackups = Environment.getExternalStorageDirectory() + "/Quabelio/BunkMasterFree/Backups/";
    private Context context;

    public BackupOp() {
        this.context = new App().getApplicationContext();
        createProjectFolder();
    }

    public BackupOp(Context context) {
        this.context = context;
        createProjectFolder();
    }

    private void createProjectFolder() {
        String state = Environment.getExternalStorageState();
        if ( null != state) {
            file = new File(pathExBackups);
            if (!file.exists())
                file.mkdir();
        }
    }
}
