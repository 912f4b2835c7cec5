package com.zaldetia.linko.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zaldetia.linko.sharedPreferences.SharedPref;

public class Downloader {

    public static void download(Context context, String url) {
        String media = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        String name = URLUtil.guessFileName(url, null, media);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        if (new SharedPref(context).loadDownloadWifi()) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);

        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.addDownload(name, "Queued", "Downloads/" + name, media);
        databaseHelper.close();
        Toast.makeText(context, "Downloading " + name, Toast.LENGTH_SHORT).show();
    }
}
