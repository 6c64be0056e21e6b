/*
 * Sets up a mod channel with two server-to-client messages. One carries the story's completed flag
 * to SignalStoryClient; the other carries no data and triggers CaveScreamer on the client.
 * register must run before sync or caveScare sends anything, and each send targets a single
 * player.
 */
package com.dalraro.network;

import com.dalraro.client.CaveScreamer;
import com.dalraro.client.SignalStoryClient;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class SignalNetwork {
    /**
     * Client and server must report this exact string or the channel refuses the connection, so it
     * has to change whenever a message layout changes.
     */
    private static final String VERSION = "2";
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation("dalraro", "story"), () -> VERSION, VERSION::equals, VERSION::equals);

    private record StoryState(boolean completed) {}
    private record CaveScare() {}

    public static void register() {
        // Message ids follow registration order, so StoryState gets 0 and CaveScare gets 1;
        // reordering the builders changes the ids on the wire.
        int id = 0;
        CHANNEL.messageBuilder(StoryState.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> buffer.writeBoolean(message.completed))
                .decoder(buffer -> new StoryState(buffer.readBoolean()))
                .consumerMainThread((message, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> SignalStoryClient.setCompleted(message.completed)))
                .add();
        CHANNEL.messageBuilder(CaveScare.class, id, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((message, buffer) -> {})
                .decoder(buffer -> new CaveScare())
                .consumerMainThread((message, context) -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                        () -> () -> CaveScreamer.trigger(false)))
                .add();
    }

    public static void sync(ServerPlayer player, boolean completed) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new StoryState(completed));
    }

    public static void caveScare(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CaveScare());
    }

    private SignalNetwork() {}
}
