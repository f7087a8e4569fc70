/*
 * Checks AudioUtil's WAV helpers against files written into a JUnit temporary folder: decoding an
 * MP3 resource to a stereo 44100 Hz WAV, mixing two WAVs with a gain for each, and changing tempo.
 * The helpers wav, read and samples build and parse files directly. They assume a 44-byte header
 * with little-endian 16-bit samples from byte 44 on.
 */
package com.dratavik.hhmusic.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AudioUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes the samples as little-endian shorts through openWav and closes the stream, then calls
     * finishWav with 44100 and 2 only after that close; returns the path.
     */
    private String wav(String name, short... samples) throws Exception {
        String path = new File(tmp.getRoot(), name).getPath();
        ByteBuffer b = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (short s : samples) {
            b.putShort(s);
        }
        OutputStream out = AudioUtil.openWav(path);
        out.write(b.array());
        out.close();
        AudioUtil.finishWav(path, 44100, 2);
        return path;
    }

    private static ByteBuffer read(String path) throws Exception {
        return ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    }

    private static short[] samples(String path) throws Exception {
        ByteBuffer b = read(path);
        // The count skips the 44-byte header, so a 60-byte file gives (60 - 44) / 2 = 8 shorts.
        short[] s = new short[(b.limit() - 44) / 2];
        b.position(44);
        b.asShortBuffer().get(s);
        return s;
    }

    @Test
    public void decodesMp3ToStereoWav() throws Exception {
        String mp3 = new File(getClass().getResource("tone.mp3").toURI()).getPath();
        String out = new File(tmp.getRoot(), "acc001.wav").getPath();
        AudioUtil.decodeMp3(mp3, out);

        ByteBuffer b = read(out);
        assertEquals("RIFF", new String(b.array(), 0, 4));
        assertEquals("WAVE", new String(b.array(), 8, 4));
        // Offsets follow the standard WAV header: the RIFF size at 4 is the file length minus 8,
        // the channel count is at 22, the sample rate at 24, and the data size at 40 is the file
        // length minus 44.
        assertEquals(b.limit() - 8, b.getInt(4));
        assertEquals(2, b.getShort(22));
        assertEquals(44100, b.getInt(24));
        assertEquals(b.limit() - 44, b.getInt(40));
        // 0.2 s of a tone, plus the encoder's padding
        int frames = (b.limit() - 44) / 4;
        // Each frame is 4 bytes (two 16-bit channels); 8820 is 0.2 × 44100, and the upper bound
        // allows three more MP3 frames of 1152 samples.
        assertTrue("frames " + frames, frames >= 8820 && frames <= 8820 + 3 * 1152);
        int peak = 0;
        for (short s : samples(out)) {
            peak = Math.max(peak, Math.abs(s));
        }
        // A peak above 8000 shows the tone came through at level rather than as near silence.
        assertTrue("peak " + peak, peak > 8000);
    }

    @Test
    public void mixScalesAndClipsToSixteenBits() throws Exception {
        String voice = wav("voice.wav", (short) 30000, (short) -30000, (short) 1000, (short) 100);
        String acc = wav("acc.wav", (short) 10000, (short) -10000, (short) 1000);
        String out = new File(tmp.getRoot(), "mix.wav").getPath();
        // Expected values: 30000 × 1.5 + 10000 × 0.5 = 50000 clips to 32767, the negative pair
        // clips to -32768 in the same way, 1000 × 1.5 + 1000 × 0.5 = 2000, and 100 × 1.5 = 150
        // with no accompaniment left.
        AudioUtil.mix(voice, 1.5f, acc, 0.5f, out);
        // the shorter accompaniment ends in silence; the output is as long as the voice
        assertArrayEquals(new short[] { 32767, -32768, 2000, 150 }, samples(out));
        // The data size is 4 samples × 2 bytes = 8.
        assertEquals(8, read(out).getInt(40));
    }

    @Test
    public void tempoChangesLengthNotLevel() throws Exception {
        // One second of stereo: 44100 frames of two shorts, where i / 2 gives both channels of a
        // frame the same 440 Hz value at amplitude 10000.
        short[] tone = new short[44100 * 2];
        for (int i = 0; i < tone.length; i++) {
            tone[i] = (short) (10000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 44100.0));
        }
        String in = wav("in.wav", tone);
        String fast = new File(tmp.getRoot(), "fast.wav").getPath();
        String slow = new File(tmp.getRoot(), "slow.wav").getPath();
        AudioUtil.changeTempo(in, fast, 2f);
        AudioUtil.changeTempo(in, slow, 0.5f);

        // Tempo 2 halves the 44100 frames to 22050 and tempo 0.5 doubles them to 88200, two shorts
        // per frame.
        assertEquals(22050 * 2, samples(fast).length);
        assertEquals(88200 * 2, samples(slow).length);
        int peak = 0;
        for (short s : samples(slow)) {
            peak = Math.max(peak, Math.abs(s));
        }
        // The peak staying near the source amplitude of 10000 shows that tempo changes length
        // only.
        assertTrue("peak " + peak, peak > 8000 && peak < 12000);
    }
}
