// Stand-in for the OkGo HTTP library (not served by any registry): only the members this app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP GET that downloads to a file on its own thread and reports progress and the end on the main thread. */
public class GetRequest {
    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /** NO_CACHE, the only mode: the download is not kept in CacheManager. */
    public GetRequest cacheMode(CacheMode cacheMode) {
        return this;
    }

    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File file = new File(callback.destDir, callback.fileName);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                long total = connection.getContentLengthLong();
                long done = 0;
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress();
                        progress.fraction = total > 0 ? (float) done / total : 0;
                        main.post(() -> callback.downloadProgress(progress));
                    }
                } finally {
                    connection.disconnect();
                }
                main.post(() -> callback.onSuccess(new Response<>(file)));
            } catch (Exception e) {
                main.post(() -> callback.onError(new Response<File>(null)));
            }
        }).start();
    }
}
