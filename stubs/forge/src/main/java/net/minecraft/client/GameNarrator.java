// Stand-in for Minecraft 1.20.1 net.minecraft.client.GameNarrator: speaks lines by printing them.
package net.minecraft.client;

import net.minecraft.client.main.HostLog;

public class GameNarrator {
    public void m_93319_(String text) {
        HostLog.print("[narrator] " + text);
    }
}
