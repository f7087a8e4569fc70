/*
 * Downloads one block of a remote file into the target file on its own thread.
 * MultiThreadDownloader creates it with a RandomAccessFile already positioned at startPos. run()
 * streams bytes from there until the block is full or the server ends the response, and reports
 * each chunk back through putBlockPosition and addDownloaded. The thread closes that file handle
 * itself, whether it finishes or fails. The downloader polls isFinished() and getDownloaded() to
 * learn the outcome.
 */
package com.dratavik.hhmusic.download;

import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    private URL url;
    private RandomAccessFile file;
    /**
     * Bytes each block covers; block n, counted from 1, starts at file offset blockSize * (n - 1).
     */
    private int blockSize;
    /**
     * Absolute file offset this attempt resumes from, which may lie anywhere inside the block.
     */
    private int startPos;
    /**
     * Bytes of this block already on disk, including those written by earlier attempts on the same
     * block.
     */
    private int downloaded = 0;
    private int threadIndex = -1;
    private boolean finished = false;
    private boolean useOnlineHost;
    private HttpURLConnection connection;
    private String onlineHost = "";
    private MultiThreadDownloader downloader;
    private InputStream input;


    public DownloadThread(MultiThreadDownloader downloader, URL url, RandomAccessFile file, int blockSize, int startPos, int threadIndex, boolean useOnlineHost, String onlineHost) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.startPos = startPos;
        this.downloader = downloader;
        this.threadIndex = threadIndex;
        this.useOnlineHost = useOnlineHost;
        this.onlineHost = onlineHost;
        // Turns the absolute offset into progress within the block: blockSize 1000, threadIndex 3
        // and startPos 2400 give 2400 - 2000 = 400 bytes already done.
        downloaded = startPos - blockSize * (threadIndex - 1);
    }

    public void run() {
        // An already complete block opens no connection at all.
        if (downloaded <blockSize) {
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                connection.setRequestProperty("Accept-Language", "zh-CN");
                connection.setRequestProperty("Referer", url.toString());
                connection.setRequestProperty("Charset", "UTF-8");
                // The range is open-ended, so the server may send bytes past this block's end; the
                // read loop stops at blockSize instead.
                connection.setRequestProperty("Range", "bytes=" + startPos + "-");
                connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                connection.setRequestProperty("Connection", "Keep-Alive");
                if (useOnlineHost) {
                    connection.setRequestProperty("X-Online-Host", onlineHost);
                }
                input = connection.getInputStream();// 获取远程文件的输入流

                byte[] buffer;
                int size = 0;
                // The buffer never exceeds the block: 1024 bytes for blocks over 1024, 10 for
                // blocks over 10, otherwise 1.
                if (blockSize > 1024) {
                    size = 1024;
                } else if (blockSize > 10) {
                    size = 10;
                } else {
                    size = 1;
                }
                buffer = new byte[size];
                int len = -1;
                log("线程 " + threadIndex + "从位置" + startPos + "开始下载 ");
                while (downloaded < blockSize) {
                    len = input.read(buffer, 0, size);
                    if (len == -1) {
                        break;
                    }
                    file.write(buffer, 0, len);

                    downloaded += len;

                    // Records the absolute offset reached, so a restart after a failure resumes
                    // here rather than at the block's start.
                    downloader.putBlockPosition(threadIndex, (blockSize) * (threadIndex - 1) + downloaded);
                    downloader.addDownloaded(len);
                    // Caps the next read at what is left of the block, so no byte belonging to the
                    // next block is written; with blockSize 2500 and 2048 done, the next read asks
                    // for at most 452 bytes.
                    if (blockSize - downloaded < size) {
                        size = blockSize - downloaded;
                    }
                }
                file.close();
                input.close();
                log("线程 " + threadIndex + "完成下载 ");
                // End of stream also counts as finished; the last block needs this, because
                // blockSize is rounded up and the file ends before that block fills.
                finished = true;// 设置完成状态
                this.interrupt();
            } catch (Exception e) {
                // The handles of the failed attempt are released first. -1 marks failure.
                // MultiThreadDownloader polls getDownloaded() and restarts the block from its last
                // recorded position.
                close();
                try {
                    file.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
                downloaded = -1;
                log("线程" + threadIndex + ":" + e);
            }
        }
    }


    private static void log(String s) {
        Log.i("DownloadThread", s);
    }


    public boolean isFinished() {
        return finished;
    }

    /**
     * Bytes of this block written so far, as the downloader's poll loop sees them.
     */
    public long getDownloaded() {
        return downloaded;
    }

    /**
     * 关闭输入流并断开连接
     */
    public void close() {
        // Each handle is nulled afterwards, so later calls from run()'s failure path or from
        // MultiThreadDownloader.close() do nothing more.
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        input = null;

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
