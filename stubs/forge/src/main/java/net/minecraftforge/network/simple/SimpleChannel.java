// Stand-in for Forge 47 net.minecraftforge.network.simple.SimpleChannel: indexed messages encoded, decoded and handled through a real buffer.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.main.HostLog;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getVersion() { return version; }
    public int messageCount() { return byType.size(); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        for (Message<?> m : byType.values()) {
            if (m.index() == index) { throw new IllegalArgumentException("Message index " + index + " already used on " + name); }
        }
        byType.put(type, new Message<>(index, encoder, decoder, handler));
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> entry = (Message<M>) byType.get(message.getClass());
        if (entry == null) { throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name); }
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            if (entry.encoder() != null) { entry.encoder().accept(message, buffer); }
            // Prints a line for every delivered message, which Forge's SimpleChannel does not do.
            HostLog.print("[packet] " + name + " " + message.getClass().getSimpleName());
            M decoded = entry.decoder().apply(buffer);
            NetworkEvent.Context context = new NetworkEvent.Context(target.getDirection(),
                    target.getDirection() == NetworkDirection.PLAY_TO_SERVER ? player : null);
            entry.handler().accept(decoded, () -> context);
        }
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }


        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.consumer = (message, context) -> {
                context.get().enqueueWork(() -> handler.accept(message, context));
                context.get().setPacketHandled(true);
            };
            return this;
        }

        public void add() {
            if (decoder == null || consumer == null) {
                throw new IllegalStateException("Message " + type.getName() + " needs a decoder and a consumer");
            }
            channel.registerMessage(index, type, encoder, decoder, consumer);
        }
    }
}
