// Stand-in for the NetEase NIM SDK (IM cloud); not the vendor's code.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.MainThreadFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a file over HTTP on a worker thread. */
public class NosService {
    /** thumbParam: thumbnail options, not supported (the app passes null). */
    public AbortableFuture<Void> download(final String url, Object thumbParam, final String path) {
        final MainThreadFuture<Void> future = new MainThreadFuture<>();
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    future.fail(conn.getResponseCode(), null);
                    return;
                }
                File file = new File(path);
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                future.succeed(null);
            } catch (Exception e) {
                future.fail(0, e);
            }
        }).start();
        return future;
    }
}
