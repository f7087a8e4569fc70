package com.dratavik.hhmusic.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * WAV work of the recording screens: 16-bit PCM files with a 44-byte header.
 */
public class AudioUtil {

    public static final int HEADER_SIZE = 44;

    /** Creates the file with room for the header; finishWav writes the header once the data is in. */
    public static OutputStream openWav(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        out.write(new byte[HEADER_SIZE]);
        return out;
    }

    public static void finishWav(String path, int sampleRate, int channels) throws IOException {
        RandomAccessFile file = new RandomAccessFile(path, "rw");
        try {
            int dataLen = (int) (file.length() - HEADER_SIZE);
            ByteBuffer b = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            b.put("RIFF".getBytes()).putInt(dataLen + 36).put("WAVE".getBytes()).put("fmt ".getBytes())
                    .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                    .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                    .put("data".getBytes()).putInt(dataLen);
            file.seek(0);
            file.write(b.array());
        } finally {
            file.close();
        }
    }

    /** {sampleRate, channels} from the header. */
    public static int[] readFormat(String path) throws IOException {
        byte[] h = new byte[HEADER_SIZE];
        InputStream in = new FileInputStream(path);
        try {
            if (readFully(in, h, HEADER_SIZE) < HEADER_SIZE) {
                throw new IOException("not a wav file: " + path);
            }
        } finally {
            in.close();
        }
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        return new int[] { b.getInt(24), b.getShort(22) };
    }

    /** The PCM data of a WAV, positioned after the header. */
    public static InputStream openPcm(String path) throws IOException {
        InputStream in = new BufferedInputStream(new FileInputStream(path));
        in.skip(HEADER_SIZE);
        return in;
    }

    /** Reads up to len bytes, fewer only at the end of the stream. */
    public static int readFully(InputStream in, byte[] buf, int len) throws IOException {
        int total = 0;
        int n;
        while (total < len && (n = in.read(buf, total, len - total)) > 0) {
            total += n;
        }
        return total;
    }

    /**
     * Decodes an MP3 to a stereo WAV (mono is doubled) at the take's rate, AudioMixer.SAMPLE_RATE,
     * whatever the MP3's rate: output frame j lies between the input frames around
     * j * rate / SAMPLE_RATE, and is drawn linearly between them.
     */
    public static void decodeMp3(String mp3Path, String wavPath) throws IOException, JavaLayerException {
        Bitstream in = new Bitstream(new BufferedInputStream(new FileInputStream(mp3Path)));
        Decoder decoder = new Decoder();
        OutputStream out = openWav(wavPath);
        try {
            Header header;
            double next = 0; // input position of the next output frame
            long index = 0; // input frames read so far
            int lastLeft = 0;
            int lastRight = 0;
            while ((header = in.readFrame()) != null) {
                SampleBuffer buf = (SampleBuffer) decoder.decodeFrame(header, in);
                double step = buf.getSampleFrequency() / (double) AudioMixer.SAMPLE_RATE;
                int ch = buf.getChannelCount();
                short[] samples = buf.getBuffer();
                for (int i = 0; i + ch - 1 < buf.getBufferLength(); i += ch, index++) {
                    int left = samples[i];
                    int right = samples[i + ch - 1];
                    for (; next <= index; next += step) {
                        double t = next - index + 1; // from the last frame (0) to this one (1)
                        writeSample(out, lastLeft + (left - lastLeft) * t);
                        writeSample(out, lastRight + (right - lastRight) * t);
                    }
                    lastLeft = left;
                    lastRight = right;
                }
                in.closeFrame();
            }
        } finally {
            out.close();
            in.close();
        }
        finishWav(wavPath, AudioMixer.SAMPLE_RATE, 2);
    }

    private static void writeSample(OutputStream out, double s) throws IOException {
        int v = clip((float) s);
        out.write(v);
        out.write(v >> 8);
    }

    /**
     * Sums the voice and the accompaniment sample by sample, each times its volume factor, clipped
     * to 16 bits. The output is as long as the voice; a shorter accompaniment ends in silence.
     */
    public static void mix(String voicePath, float voice, String accPath, float accompany, String outPath)
            throws IOException {
        int[] format = readFormat(voicePath);
        InputStream v = openPcm(voicePath);
        InputStream a = openPcm(accPath);
        OutputStream out = openWav(outPath);
        try {
            byte[] vb = new byte[8192];
            byte[] ab = new byte[8192];
            int n;
            while ((n = readFully(v, vb, vb.length)) > 0) {
                int m = readFully(a, ab, n);
                for (int i = m; i < n; i++) {
                    ab[i] = 0;
                }
                for (int i = 0; i + 1 < n; i += 2) {
                    float sum = (short) ((vb[i] & 0xff) | (vb[i + 1] << 8)) * voice
                            + (short) ((ab[i] & 0xff) | (ab[i + 1] << 8)) * accompany;
                    int s = clip(sum);
                    vb[i] = (byte) s;
                    vb[i + 1] = (byte) (s >> 8);
                }
                out.write(vb, 0, n);
            }
        } finally {
            out.close();
            a.close();
            v.close();
        }
        finishWav(outPath, format[0], format[1]);
    }

    private static int clip(float s) {
        return (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, s));
    }

    /**
     * Changes the speed by tempo (2 = twice as fast) keeping the pitch: Hann-windowed frames taken
     * from the input every HOP*tempo frames are overlapped every HOP frames in the output.
     */
    public static void changeTempo(String inPath, String outPath, float tempo) throws IOException {
        final int n = 2048;
        final int hop = n / 2;
        int[] format = readFormat(inPath);
        int ch = format[1];
        int frameBytes = 2 * ch;
        float[] window = new float[n];
        for (int i = 0; i < n; i++) {
            window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / n));
        }
        RandomAccessFile in = new RandomAccessFile(inPath, "r");
        OutputStream out = openWav(outPath);
        try {
            long inFrames = (in.length() - HEADER_SIZE) / frameBytes;
            long outFrames = (long) (inFrames / tempo);
            float[] sum = new float[n * ch];
            byte[] raw = new byte[n * frameBytes];
            byte[] done = new byte[hop * frameBytes];
            // frame k covers the output frames [(k-1)*hop, (k-1)*hop + n)
            for (long k = 0; (k - 1) * hop < outFrames; k++) {
                long outPos = (k - 1) * hop;
                long inPos = Math.round(outPos * (double) tempo);
                long from = Math.max(inPos, 0);
                long to = Math.min(inPos + n, inFrames);
                Arrays.fill(raw, (byte) 0);
                if (to > from) {
                    in.seek(HEADER_SIZE + from * frameBytes);
                    in.readFully(raw, (int) (from - inPos) * frameBytes, (int) (to - from) * frameBytes);
                }
                for (int i = 0; i < n * ch; i++) {
                    sum[i] += window[i / ch] * (short) ((raw[2 * i] & 0xff) | (raw[2 * i + 1] << 8));
                }
                int count = (int) Math.min(hop, outFrames - outPos);
                if (outPos >= 0) {
                    for (int i = 0; i < count * ch; i++) {
                        int s = clip(sum[i]);
                        done[2 * i] = (byte) s;
                        done[2 * i + 1] = (byte) (s >> 8);
                    }
                    out.write(done, 0, count * frameBytes);
                }
                System.arraycopy(sum, hop * ch, sum, 0, (n - hop) * ch);
                Arrays.fill(sum, (n - hop) * ch, n * ch, 0f);
            }
        } finally {
            out.close();
            in.close();
        }
        finishWav(outPath, format[0], ch);
    }
}
