/*
 * Runs MultiThreadDownloader against a local HTTP server that honours open-ended Range requests
 * and records every Range and X-Online-Host header it gets. The test checks that a three-thread
 * download rebuilds the exact bytes from separate ranges and that the online host option sends the
 * given host on each range request. It also checks that a stopped server ends the download with an
 * error rather than a hang.
 */
package com.dratavik.hhmusic.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiThreadDownloaderTest {

    @Test
    public void threadsResumeWithRangeIntoOneFile() throws Exception {
        // Bytes follow i * 31 truncated to a byte, so a block written at the wrong offset changes
        // the file contents.
        byte[] body = new byte[5000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        List<String> ranges = new ArrayList<String>();
        List<String> hosts = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f.mp3", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // Strips every non-digit, so "bytes=1667-" gives start 1667; a closed range such as
            // "a-b" would merge both numbers, and only open-ended ranges fit this parse.
            int start = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            synchronized (ranges) {
                ranges.add(range);
                if (range != null) {
                    hosts.add(exchange.getRequestHeaders().getFirst("X-Online-Host"));
                }
            }
            // 206 for a range request, 200 without one, and the length is whatever remains after
            // start.
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - start);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, start, body.length - start);
            }
        });
        server.start();
        try {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/f.mp3";
            MultiThreadDownloader downloader = new MultiThreadDownloader(RuntimeEnvironment.getApplication(),
                    url, "", dir, "f.mp3", 3, false, 5000, new Handler(Looper.getMainLooper()));
            assertEquals(5000, downloader.getContentLength());
            downloader.download(null);
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "f.mp3").toPath()));
            // Three threads over 5000 bytes give blocks of 1667, so the later threads ask from
            // 1667 and 3334.
            assertEquals(true, ranges.contains("bytes=1667-"));
            assertEquals(true, ranges.contains("bytes=3334-"));

            // with the online host option, every block thread names the proxy host
            hosts.clear();
            new MultiThreadDownloader(RuntimeEnvironment.getApplication(), url, "music.example", dir, "g.mp3", 2,
                    true, 5000, new Handler(Looper.getMainLooper())).download(null);
            assertArrayEquals(body, Files.readAllBytes(new File(dir, "g.mp3").toPath()));
            // Two threads, both sending ranges, so exactly two headers are recorded, both naming
            // the given host.
            assertEquals(Arrays.asList("music.example", "music.example"), hosts);

            // a server that goes away fails the download instead of restarting its blocks for ever
            MultiThreadDownloader stranded = new MultiThreadDownloader(RuntimeEnvironment.getApplication(), url, "", dir,
                    "h.mp3", 2, false, 5000, new Handler(Looper.getMainLooper()));
            server.stop(0);
            // Run on its own thread with a ten second limit so a download that kept retrying fails
            // the test through a timeout instead of hanging it.
            Future<Integer> download = Executors.newSingleThreadExecutor().submit(() -> stranded.download(null));
            ExecutionException failed = assertThrows(ExecutionException.class, () -> download.get(10, TimeUnit.SECONDS));
            // The failure reaches the caller as the cause of the ExecutionException, with the
            // downloader's own failure message.
            assertEquals("下载失败", failed.getCause().getMessage());
        } finally {
            server.stop(0);
        }
    }
}
