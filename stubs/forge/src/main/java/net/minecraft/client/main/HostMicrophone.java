// Host stand-in for a sound card's capture device: javax.sound lists it only while -Dhost.microphone=loud|quiet is set; its line hears a steady tone that loud.
package net.minecraft.client.main;

import java.lang.reflect.Proxy;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

public final class HostMicrophone extends MixerProvider {
    private static final Mixer.Info INFO = new Mixer.Info("Host microphone", "host", "stand-in capture device", "1") {};

    @Override
    public Mixer.Info[] getMixerInfo() {
        // The device is listed while host.microphone is set to any value; read gives the loud tone
        // only for "loud" and the quiet one for every other value.
        return System.getProperty("host.microphone") == null ? new Mixer.Info[0] : new Mixer.Info[] {INFO};
    }

    @Override
    public Mixer getMixer(Mixer.Info info) {
        if (info != INFO || getMixerInfo().length == 0) throw new IllegalArgumentException("No microphone: " + info);
        return (Mixer) device(Mixer.class);
    }

    private static Object device(Class<?> type) {
        boolean[] open = {false};
        AudioFormat[] format = {null};
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> switch (method.getName()) {
            case "getMixerInfo" -> INFO;
            case "isLineSupported" -> TargetDataLine.class.isAssignableFrom(((Line.Info) args[0]).getLineClass());
            case "getLine" -> device(TargetDataLine.class);
            case "getMaxLines" -> 1;
            case "open" -> { open[0] = true; format[0] = args == null ? null : (AudioFormat) args[0]; yield null; }
            case "close" -> { open[0] = false; yield null; }
            case "isOpen" -> open[0];
            case "read" -> open[0] ? read(format[0], (byte[]) args[0], (int) args[1], (int) args[2]) : 0;
            case "equals" -> self == args[0];
            case "hashCode" -> System.identityHashCode(self);
            case "toString" -> INFO.getName();
            // Every method not named above answers false if it returns boolean and null otherwise,
            // where a real capture line reports its format and controls.
            default -> method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    // A 16-bit little-endian square wave; the read takes as long as the audio it returns.
    private static int read(AudioFormat format, byte[] buffer, int offset, int length) throws InterruptedException {
        int amplitude = "loud".equals(System.getProperty("host.microphone")) ? 8000 : 200;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (i / 2) % 2 == 0 ? amplitude : -amplitude;
            buffer[offset + i] = (byte) sample;
            buffer[offset + i + 1] = (byte) (sample >> 8);
        }
        Thread.sleep((long) (length * 1000L / (format.getFrameRate() * format.getFrameSize())));
        return length;
    }
}
