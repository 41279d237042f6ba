/*
 * Waits for the download-complete broadcast for one download id, then stops listening and opens
 * the downloaded APK with an install view intent. The file path is rebuilt from the version in
 * MoreActivity.updateInfo, so that field must still hold the same update when the broadcast
 * arrives.
 */
package com.rentario.client.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {

    final MoreActivity moreActivity;

    final long downloadId;

    DownloadCompleteReceiver(MoreActivity activity, long downloadId) {
        this.moreActivity = activity;
        this.downloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 is the fallback when the extra is absent; ids that differ from downloadId are ignored
        // and the receiver stays registered.
        long id = intent.getLongExtra(
                DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadId == id) {
            // Unregistering here ends listening after the first matching broadcast.
            moreActivity.unregisterReceiver(this);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(),
                            "/Download/" + "365fwyClient-build" + moreActivity.updateInfo.getVersion() + ".apk")),
                    "application/vnd.android.package-archive");
            moreActivity.startActivity(install);
        }
    }
}
