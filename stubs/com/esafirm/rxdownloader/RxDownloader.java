// Stand-in for RxDownloader (the library is not served), written from this app's callers: download()
// fetches the request's URL with HttpURLConnection on an io() thread, writes it to the request's
// destination file, emits that file's path and completes; failures go to onError.
// DownloadManager.Request has no getters, so its URL and destination are read from its private fields.
package com.esafirm.rxdownloader;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class RxDownloader {
    private final Context context;

    public RxDownloader(Context context) {
        this.context = context;
    }

    public Observable<String> download(final DownloadManager.Request request) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                Uri uri = readUri(request, "mUri");
                String path = readUri(request, "mDestinationUri").getPath();
                HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    connection.disconnect();
                }
                return path;
            }
        }).subscribeOn(Schedulers.io());
    }

    private static Uri readUri(DownloadManager.Request request, String name) throws Exception {
        Field field = DownloadManager.Request.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Uri) field.get(request);
    }
}
