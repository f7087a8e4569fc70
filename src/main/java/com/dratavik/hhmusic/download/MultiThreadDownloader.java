/*
 * Probes the remote file's size once in the constructor, then download() runs the blocks and polls
 * them until every one is done. The threads share two pieces of state with this class: the running
 * byte total and the blockPositions map of per-block offsets, which restarts read from. Setup
 * failures are not thrown; they go to the caller's Handler as message 257 with an "error" string.
 * download() turns any failure into one generic Exception, and close() stops the threads and
 * releases the probe connection.
 */
package com.dratavik.hhmusic.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Splits a remote file into threadCount equal blocks and downloads each on its own DownloadThread
 * into one target file. A block whose thread fails is restarted from the offset it last recorded,
 * as long as each restart gets further than the one before.
 */
public class MultiThreadDownloader {


    private URL url;
    private File targetFile;
    private DownloadThread[] threads;
    private HttpURLConnection connection;

    /**
     * Running total of bytes written by all threads; it is handed to the listener on each poll.
     */
    private int downloaded = 0;
    private int blockSize;//每条线程下载的大小
    private int contentLength = 0;
    /**
     * Keys are block numbers counted from 1, values the absolute file offset each block has
     * reached; a concurrent map because every DownloadThread writes to it from its own thread.
     */
    private Map<Integer, Integer> blockPositions = new ConcurrentHashMap<Integer, Integer>();
    private boolean useOnlineHost;
    private String onlineHost = "";

    /**
     * 下载器构造函数
     *
     * @param context           上下文
     * @param downloadUrlString 下载路径
     * @param tmpDir            文件保存目录
     * @param threadCount       线程数
     */
    public MultiThreadDownloader(Context context, String downloadUrlString, String onlineHost, File tmpDir, String fileName, int threadCount, boolean useOnlineHost, int timeout, Handler handler) {
        try {
            this.onlineHost = onlineHost;
            this.useOnlineHost = useOnlineHost;
            this.url = new URL(downloadUrlString);
            if (!tmpDir.exists()) {
                tmpDir.mkdirs();
            }
            this.threads = new DownloadThread[threadCount];
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            if (useOnlineHost) {
                connection.setRequestProperty("X-Online-Host", this.onlineHost);
            }
            // Setting Accept-Encoding at all replaces the platform's default request for a
            // compressed body, so Content-Length gives the raw byte count the blocks are sized by.
            connection.addRequestProperty("Accept-Encoding", "");
            // These timeouts apply only to this probe; DownloadThread's connections set none.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestProperty("Connection", "Close");
            if (connection.getResponseCode() == 200) {
                this.contentLength = connection.getContentLength();
                // A missing or zero length throws here, and the catch below reports it with the
                // same message as an unreachable URL.
                if (this.contentLength <= 0) {
                    throw new RuntimeException("无法获知文件大小 ");
                }
                this.targetFile = new File(tmpDir, fileName);
                // Adding one makes the blocks cover at least the whole file: 10000 bytes over 3
                // threads gives 3334, so blocks start at 0, 3334 and 6668, and the last ends with
                // the file after 3332 bytes.
                blockSize = (contentLength / threads.length) + 1;
                if (blockPositions.size() == threads.length) {
                    for (int i = 0; i < threads.length; i++) {
                        downloaded = (blockPositions.get(i + 1) - ((blockSize) * i)) + downloaded;
                    }
                }
            } else {
                // Message 257 carries the error text under the "error" key and is handled on the
                // caller's handler thread.
                Message msg = new Message();
                msg.what = 257;
                Bundle bundle = new Bundle();
                bundle.putString("error", "服务器响应错误");
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 257;
            Bundle bundle = new Bundle();
            bundle.putString("error", "连接不到下载路径");
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    public int getContentLength() {
        return contentLength;
    }

    /**
     * Synchronized because every DownloadThread adds to the total from its own thread.
     */
    protected synchronized void addDownloaded(int size) {
        downloaded += size;
    }

    /**
     * Called after each chunk a thread writes; each call overwrites that block's previous offset.
     */
    protected void putBlockPosition(int blockId, int position) {
        blockPositions.put(blockId, position);
    }


    public int download(ProgressListener listener) throws Exception {
        try {
            // Without an entry per block, every block starts from its beginning: key i + 1 maps to
            // offset i * blockSize.
            if (blockPositions.size() != threads.length) {
                blockPositions.clear();
                for (int i = 0; i < threads.length; i++) {
                    blockPositions.put(i + 1, (blockSize) * (i));
                }
            }
            for (int i = 0; i < threads.length; i++) {
                // A block gets a thread only if it still lacks bytes and its offset lies inside
                // the file; otherwise its slot is null and the poll loop treats it as done.
                if ((blockPositions.get(i + 1) - ((blockSize) * (i)) < blockSize) && (blockPositions.get(i + 1) < contentLength)) {
                    // Each thread gets its own handle and closes it itself.
                    @SuppressWarnings("resource")
                    RandomAccessFile file = new RandomAccessFile(targetFile, "rw");
                    if (contentLength > 0) {
                        // Sizing the file to its full length up front lets every block write at
                        // its own offset from the start.
                        file.setLength(contentLength);
                    }
                    file.seek(blockPositions.get(i + 1));
                    threads[i] = new DownloadThread(this, url, file, blockSize, (blockPositions.get(i + 1)), i + 1, useOnlineHost,onlineHost);
                    threads[i].setPriority(7);
                    threads[i].start();
                } else {
                    threads[i] = null;
                }
            }
            boolean notFinished = true;
            // The offset each block was last restarted from. A restart that fails again before
            // getting past it means the server stays unreachable, and the download fails.
            int[] restartedFrom = new int[threads.length];
            // -1 never equals a real offset, so each block's first failure always gets one
            // restart.
            Arrays.fill(restartedFrom, -1);
            while (notFinished) {
                // The listener therefore receives progress roughly every 900 ms.
                Thread.sleep(900);
                notFinished = false;
                for (int i = 0; i < threads.length; i++) {
                    if (threads[i] != null && !threads[i].isFinished()) {
                        notFinished = true;
                        if (threads[i].getDownloaded() == -1) {
                            // Example: block 2 fails at offset 5000 and restarts from there;
                            // failing again still at 5000 aborts the download, while reaching 5600
                            // first earns another restart.
                            if (restartedFrom[i] == blockPositions.get(i + 1)) {
                                throw new IOException("block " + (i + 1) + " makes no progress");
                            }
                            restartedFrom[i] = blockPositions.get(i + 1);
                            // The file already has its full length from the first pass, so a
                            // restart only reopens and seeks.
                            @SuppressWarnings("resource")
                            RandomAccessFile file = new RandomAccessFile(targetFile, "rw");
                            file.seek(blockPositions.get(i + 1));
                            threads[i] = new DownloadThread(this, url, file, blockSize, (blockPositions.get(i + 1)), (i + 1), useOnlineHost,onlineHost);
                            threads[i].setPriority(7);
                            threads[i].start();
                        }
                    }
                }
                if (listener != null) {
                    listener.onProgress(downloaded);
                }
            }
        } catch (Exception e) {
            // Any failure, including an interrupted sleep or a block that stops progressing,
            // surfaces as this one exception without its original cause.
            throw new Exception("下载失败");
        }
        return downloaded;
    }

    /**
     * Only threads still running are closed and interrupted; threads is null afterwards, so
     * download() on this object then fails.
     */
    public void close() {
        for (DownloadThread thread : threads) {
            if (thread != null && thread.isAlive()) {
                thread.close();
                thread.interrupt();
            }
        }
        threads = null;

        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connection = null;
    }


}
