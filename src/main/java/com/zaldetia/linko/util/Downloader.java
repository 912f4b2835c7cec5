/*
 * Starts file downloads through the system DownloadManager and tracks them in the downloads table.
 * download() derives a MIME type and file name from the URL, enqueues the request into the public
 * Downloads folder, and records a "Queued" row keyed by the returned id. onReceive, acting as a
 * broadcast receiver, later looks that id up and marks the row "Completed" or "Failed".
 */
package com.zaldetia.linko.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zaldetia.linko.sharedPreferences.SharedPref;

public class Downloader extends BroadcastReceiver {

    public static void download(Context context, String url) {
        // The MIME type comes only from the URL's extension: a URL ending in "/files/report.pdf"
        // gives "pdf" and so "application/pdf". With an unknown extension the type is null, and
        // guessFileName then builds the name from the URL alone.
        String media = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        String name = URLUtil.guessFileName(url, null, media);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        // Wi-Fi only when the stored setting is on; otherwise the request keeps DownloadManager's
        // default of any network.
        if (new SharedPref(context).loadDownloadWifi()) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        // The recorded path is relative to external storage and names the same file as the
        // destination set on the request.
        databaseHelper.addDownload(id, name, "Queued", "Downloads/" + name, media);
        databaseHelper.close();
        Toast.makeText(context, "Downloading " + name, Toast.LENGTH_SHORT).show();
    }

    /** DownloadManager.ACTION_DOWNLOAD_COMPLETE: the record's state becomes the download's outcome. */
    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 when the intent carries no id. The query then finds no row, and the update by id -1
        // matches no record.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id));
        // An empty cursor, such as one for a removed download, short-circuits to false, so that
        // download is recorded as Failed.
        boolean completed = cursor.moveToFirst()
                && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        cursor.close();

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.setDownloadState(id, completed ? "Completed" : "Failed");
        databaseHelper.close();
    }
}
