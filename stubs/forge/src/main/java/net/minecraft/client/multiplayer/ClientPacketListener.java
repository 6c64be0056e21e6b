// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientPacketListener: sends the player's chat and commands to the server.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import net.minecraft.client.main.HostLog;

public class ClientPacketListener {
    private final Consumer<String> commandSender;
    private final Consumer<String> chatSender;

    public ClientPacketListener(Consumer<String> commandSender, Consumer<String> chatSender) {
        this.commandSender = commandSender;
        this.chatSender = chatSender;
    }

    /**
     * Only logs the command and hands it to the given consumer; Minecraft sends a command packet
     * to the server instead.
     */
    public void m_246623_(String command) {
        HostLog.print("[command] /" + command);
        commandSender.accept(command);
    }

    public void sendChat(String message) {
        chatSender.accept(message);
    }
}
