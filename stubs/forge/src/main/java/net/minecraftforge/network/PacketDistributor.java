// Stand-in for Forge 47 net.minecraftforge.network.PacketDistributor: packet targets (here: one player).
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    /**
     * Only the PLAYER target exists here; Forge also defines ALL, SERVER, dimension, near and
     * tracking targets.
     */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> List.of(player), NetworkDirection.PLAY_TO_CLIENT);

    private final Function<T, List<ServerPlayer>> players;
    private final NetworkDirection direction;

    private PacketDistributor(Function<T, List<ServerPlayer>> players, NetworkDirection direction) {
        this.players = players;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> players.apply(input.get()), direction); }

    public static class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> players, NetworkDirection direction) {
            this.players = players;
            this.direction = direction;
        }

        public List<ServerPlayer> players() { return players.get(); }
        public NetworkDirection getDirection() { return direction; }
    }
}
