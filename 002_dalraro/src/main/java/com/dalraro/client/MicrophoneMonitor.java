/*
 * Measures microphone loudness on a daemon thread and sends a fixed chat line when it is loud.
 * Each tick call opens the line and starts the reader when the config allows it and no reader is
 * alive, while stop or a config switch closes the line. The volatile line, worker and running
 * fields are shared across threads. A reader keeps going only while line still equals the line it
 * was started with.
 */
package com.dalraro.client;

import com.dalraro.Config;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.TargetDataLine;

import net.minecraft.client.Minecraft;

/**
 * 설정에서 켠 경우 마이크 입력의 평균 음량만 측정하고, 기준을 넘으면 "signal voice" 채팅을 보낸다.
 * 장치가 없거나 열 수 없으면 조용히 건너뛴다.
 */
public final class MicrophoneMonitor {
    /**
     * 16 kHz, 16-bit signed, mono, little-endian.
     */
    private static final AudioFormat FORMAT = new AudioFormat(16_000F, 16, 1, true, false);
    /**
     * 1024 bytes is 512 samples, 32 ms at this rate; the line buffer is twice that.
     */
    private static final int BUFFER_SIZE = 1_024;
    private static final int VOLUME_THRESHOLD = 900;

    private static volatile TargetDataLine line;
    private static volatile Thread worker;
    private static volatile boolean running;
    private static volatile long nextVoiceSignalAt;

    private MicrophoneMonitor() {
    }

    /**
     * An unsupported format just returns and is retried on the next call; a failed open clears
     * line and worker.
     */
    public static synchronized void tick() {
        if (!Config.ENABLE_MICROPHONE.get()) {
            stop();
            return;
        }
        if (worker != null && worker.isAlive()) {
            return;
        }
        try {
            DataLine.Info info = new DataLine.Info(TargetDataLine.class, FORMAT);
            if (!AudioSystem.isLineSupported(info)) {
                return;
            }
            TargetDataLine opened = (TargetDataLine) AudioSystem.getLine(info);
            opened.open(FORMAT, BUFFER_SIZE * 2);
            opened.start();
            line = opened;
            running = true;
            worker = new Thread(() -> readVolume(opened), "dalraro-microphone");
            worker.setDaemon(true);
            worker.start();
        } catch (Exception ignored) {
            line = null;
            worker = null;
        }
    }

    /**
     * Clearing line ends the reader loop, because line no longer equals its source.
     */
    public static synchronized void stop() {
        running = false;
        TargetDataLine current = line;
        line = null;
        worker = null;
        if (current != null) {
            current.stop();
            current.close();
        }
    }

    private static void readVolume(TargetDataLine source) {
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            while (running && line == source) {
                int read = source.read(buffer, 0, buffer.length);
                // Fewer than two bytes hold no full sample.
                if (read <= 1) {
                    continue;
                }
                long total = 0;
                for (int index = 0; index + 1 < read; index += 2) {
                    // Little-endian: bytes 0x34, 0x12 give 0x1234 = 4660, and the cast to short
                    // restores the sign.
                    int sample = (short) ((buffer[index + 1] << 8) | (buffer[index] & 0xFF));
                    total += Math.abs(sample);
                }
                // A full 1024-byte read averages over 512 samples; the max avoids dividing by
                // zero.
                long average = total / Math.max(1, read / 2);
                long now = System.currentTimeMillis();
                // 신호는 3.5초에 한 번까지만 보낸다.
                if (average >= VOLUME_THRESHOLD && now >= nextVoiceSignalAt) {
                    nextVoiceSignalAt = now + 3_500L;
                    // Sends on the client thread, and only if the player still exists.
                    Minecraft.m_91087_().execute(() -> {
                        if (Minecraft.m_91087_().f_91074_ != null) {
                            Minecraft.m_91087_().f_91074_.f_108617_.m_246623_("signal voice");
                        }
                    });
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Clears the shared state only if this reader still owns line, so a newer line is not
            // wiped; the source is closed either way.
            synchronized (MicrophoneMonitor.class) {
                if (line == source) {
                    line = null;
                    running = false;
                }
            }
            source.close();
        }
    }
}
