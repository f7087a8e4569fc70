/*
 * Start the task with start(). The callback then runs on the main thread in this order:
 * onUploadStart, one onUploadProgress per chunk read (up to 16 KB), onUploadSuccess with the
 * reply's "url" or onUploadError, and then onUploadFinish. The request carries kind, the file name
 * and the stored userid as URL-encoded query values, and setDoOutput makes HttpURLConnection send
 * the body as a POST.
 */
package com.dratavik.hhmusic.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dratavik.hhmusic.response.ApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads one file to the server (kind "head", "cover", "songs" or "lyrics") on its own thread.
 * The body is the file's bytes; the server stores it and answers {"url": stored file's URL}.
 */
public class FileUploadTask extends Thread {
    private final File file;
    private final String kind;
    private final UploadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FileUploadTask(File file, String kind, UploadCallback callback) {
        this.file = file;
        this.kind = kind;
        this.callback = callback;
    }

    public FileUploadTask(String path, String kind, UploadCallback callback) {
        this(new File(path), kind, callback);
    }

    @Override
    public void run() {
        // Posting every callback to the main looper lets it touch views, and the posts run in the
        // order they were queued.
        mainHandler.post(callback::onUploadStart);
        try {
            String url = upload();
            mainHandler.post(() -> callback.onUploadSuccess(url));
        } catch (IOException e) {
            Log.w("FileUploadTask", file + ": " + e);
            // A server refusal shows the server's own message; any other IOException shows a fixed
            // failure text.
            String message = e instanceof ApiClient.Refused ? e.getMessage() : "上传失败";
            mainHandler.post(() -> callback.onUploadError(message));
        }
        mainHandler.post(callback::onUploadFinish);
    }

    private String upload() throws IOException {
        long total = file.length();
        HttpURLConnection connection = (HttpURLConnection) new URL(AppConfig.getServerUrl() + "upload?kind=" + kind
                + "&name=" + URLEncoder.encode(file.getName(), "UTF-8")
                + "&userid=" + URLEncoder.encode(PrefsUtil.getString("userid", ""), "UTF-8")).openConnection();
        try {
            connection.setDoOutput(true);
            // The body is streamed with Content-Length set to the file's length, so the file must
            // not change size during the upload.
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[16 * 1024];
                long sent = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    sent += n;
                    // Copied into a final local so that each posted lambda reports the count at
                    // the time it was queued.
                    long uploaded = sent;
                    mainHandler.post(() -> callback.onUploadProgress(uploaded, total));
                }
            }
            // The "url" member of the reply; null when the reply has no such member.
            return JsonFields.getValue(ApiClient.readReply(connection), "url");
        } finally {
            // Runs on success and on failure.
            connection.disconnect();
        }
    }
}
