// Host stand-in for Minecraft 1.20.1 net.minecraft.client.main.Main: starts the game with the mod and a singleplayer world, then reads console lines.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

public class Main {
    public static void main(String[] args) throws Exception {
        String dir = System.getProperty("dalraro.gameDir", "run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir") && i + 1 < args.length) {
                dir = args[++i];
            } else if (!args[i].startsWith("--")) {
                dir = args[i];
            }
        }
        Host host = Host.start(Path.of(dir));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads console commands until input ends or the game stops running; the game's own Main
        // takes no console input.
        for (String line; host.minecraft().running && (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                try {
                    host.run(line.strip());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    HostLog.print("[host] error: " + e);
                }
            }
        }
        host.stop();
    }
}
