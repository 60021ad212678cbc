/*
 * The app's launcher activity. When it is launched with a save zip in the Uri extra "filePathUri",
 * onCreate imports it first, so the game reads the imported data. It then creates the AdMob
 * bridge, runs its init and forwards the activity's lifecycle to it.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cocos.game.sdk.AdMob;
import com.mitanor.archiver.d.ArchiveImporter;

public class AppActivity extends Activity {
    private static final String TAG = "Import";
    private final AdMob adMob = new AdMob();

    /**
     * Logs each step and the progress of an import, and shows each message, success included.
     */
    private final ArchiveImporter.ImportCallback importCallback = new ArchiveImporter.ImportCallback() {
        @Override
        public void onImportSucceeded() {
            show("存档导入成功");
        }

        @Override
        public void onExtractProgress(int percent) {
            Log.i(TAG, "extracting " + percent + "%");
        }

        @Override
        public void onImportFailed(String message) {
            show(message);
        }

        @Override
        public void onCopyProgress(String name, int percent) {
            Log.i(TAG, "copying " + percent + "%");
        }

        @Override
        public void onSourceMissing(String message) {
            show(message);
        }

        @Override
        public void onExtractFailed(String message) {
            show(message);
        }

        @Override
        public void onImportStarted() {
            Log.i(TAG, "import started");
        }

        @Override
        public void onCopyFinished() {
            Log.i(TAG, "copy finished");
        }

        @Override
        public void onExtractStarted() {
            Log.i(TAG, "extraction started");
        }
    };

    private void show(String message) {
        Log.i(TAG, message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("filePathUri")) {
            ArchiveImporter.importArchive(this, getIntent(), importCallback);
        }
        adMob.init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        adMob.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adMob.onResume();
    }

    @Override
    protected void onPause() {
        adMob.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        adMob.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        adMob.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        adMob.onActivityResult(requestCode, resultCode, data);
    }
}
