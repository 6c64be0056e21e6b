// Host stand-in for the client half of the game connection: mirrors the server's level, entities and player into the client's copies and handles packets.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

final class ClientSide {
    private final Host host;
    private final Minecraft minecraft;
    private final Map<Entity, Entity> mirrors = new IdentityHashMap<>();
    private final Map<UUID, String> tabList = new LinkedHashMap<>();
    private ServerPlayer player;
    private ClientLevel level;
    private LocalPlayer local;

    ClientSide(Host host, Minecraft minecraft) {
        this.host = host;
        this.minecraft = minecraft;
    }

    void join(ServerPlayer serverPlayer) {
        boolean first = local == null;
        player = serverPlayer;
        openLevel(serverPlayer.m_9236_());
        if (first) {
            minecraft.joinWorld(level, local);
            tabList.put(serverPlayer.m_20148_(), serverPlayer.m_36316_().getName());
            HostLog.print("[tab] + " + serverPlayer.m_36316_().getName());
        }
    }

    private void openLevel(Level serverLevel) {
        for (Entity copy : mirrors.values()) { copy.m_142687_(Entity.RemovalReason.DISCARDED); }
        mirrors.clear();
        level = new ClientLevel(serverLevel.m_46472_(), host.seed(), serverLevel.hasFlatGround());
        local = new LocalPlayer(level, player.m_20183_(), player.m_146908_(), player.m_36316_(),
                new ClientPacketListener(host::serverCommand, host::serverChat));
        copyPlayer();
        level.addEntity(local);
        if (minecraft.f_91074_ != null) {
            minecraft.f_91073_ = level;
            minecraft.f_91074_ = local;
            minecraft.m_91118_(local);
        }
    }

    /**
     * Copies the server player's level, time, weather, difficulty and entities straight into the
     * client objects on each call, where the game's client learns them only from packets; a mirror
     * whose server entity was not seen in this pass is dropped at the end.
     */
    void sync() {
        if (player == null) { return; }
        if (player.m_9236_().m_46472_() != level.m_46472_()) { openLevel(player.m_9236_()); }
        ServerLevel from = player.m_284548_();
        level.setGameTime(from.m_46467_());
        level.setDayTime(from.m_46468_());
        level.setRaining(from.m_46471_());
        level.setDifficulty(from.m_46791_());
        copyPlayer();
        Map<Entity, Entity> stale = new IdentityHashMap<>(mirrors);
        for (Entity entity : from.entities()) {
            if (entity == player || entity.m_213877_()) { continue; }
            Entity copy = stale.remove(entity);
            if (copy == null) {
                copy = entity.m_6095_().m_20615_(level);
                if (copy == null) { continue; }
                copy.m_20084_(entity.m_20148_());
                copyEntity(entity, copy);
                if (!level.addEntity(copy)) { continue; }
                mirrors.put(entity, copy);
            } else {
                copyEntity(entity, copy);
            }
        }
        stale.forEach((entity, copy) -> {
            copy.m_142687_(entity.m_213877_() && entity.m_146911_() != null ? entity.m_146911_() : Entity.RemovalReason.DISCARDED);
            level.removeEntity(copy);
            mirrors.remove(entity);
        });
    }

    private static void copyEntity(Entity from, Entity to) {
        to.f_19854_ = to.m_20185_();
        to.f_19855_ = to.m_20186_();
        to.f_19856_ = to.m_20189_();
        to.m_6034_(from.m_20185_(), from.m_20186_(), from.m_20189_());
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_5616_(from.m_6080_());
        to.m_20256_(from.m_20184_());
        to.m_6853_(from.m_20096_());
        to.m_6593_(from.m_7770_());
        to.m_146915_(from.m_142038_());
        to.m_20331_(from.m_20147_());
        to.m_20124_(from.m_20089_());
        to.f_19797_ = Math.max(to.f_19797_, from.f_19797_ - 1);
        to.m_20088_().assignValues(from.m_20088_().values());
        if (from instanceof LivingEntity a && to instanceof LivingEntity b) {
            b.m_21153_(a.m_21223_());
            for (MobEffectInstance have : new ArrayList<>(b.m_21220_())) {
                if (!a.m_21023_(have.m_19544_())) { b.m_21195_(have.m_19544_()); }
            }
            for (MobEffectInstance want : a.m_21220_()) {
                MobEffectInstance have = b.m_21124_(want.m_19544_());
                if (have == null || have.m_19564_() != want.m_19564_() || Math.abs(have.m_19557_() - want.m_19557_()) > 1) {
                    b.m_21195_(want.m_19544_());
                    b.m_7292_(new MobEffectInstance(want.m_19544_(), want.m_19557_(), want.m_19564_(), want.m_19571_(), want.m_19572_(), want.m_19575_()));
                }
            }
        }
    }

    private void copyPlayer() {
        copyEntity(player, local);
        local.m_20260_(player.m_6144_());
        local.f_36077_.f_35934_ = player.f_36077_.f_35934_;
        local.f_36077_.f_35935_ = player.f_36077_.f_35935_;
        local.f_36077_.f_35936_ = player.f_36077_.f_35936_;
        local.f_36077_.f_35937_ = player.f_36077_.f_35937_;
        local.f_36077_.f_35938_ = player.f_36077_.f_35938_;
        local.gameMode = player.f_8941_.m_9290_();
        local.m_36335_().copyFrom(player.m_36335_());
        Inventory server = player.m_150109_();
        Inventory client = local.m_150109_();
        client.f_35977_ = server.f_35977_;
        for (int slot = 0; slot < server.m_6643_(); slot++) {
            ItemStack want = server.m_8020_(slot);
            ItemStack have = client.m_8020_(slot);
            if (want.m_41613_() != have.m_41613_() || !ItemStack.m_150942_(want, have)) { client.m_6836_(slot, want.m_41777_()); }
        }
    }

    void tick() {
        level.tickEntities();
        minecraft.tick();
    }

    /**
     * Runs the held item's use on the client copy only; the game's client also sends each use to
     * the server.
     */
    void useItem(InteractionHand hand) {
        ItemStack held = local.m_21120_(hand);
        if (held.m_41619_()) { return; }
        InteractionResultHolder<ItemStack> result = held.m_41682_(level, local, hand);
        if (result.m_19095_() != held) { local.m_21008_(hand, result.m_19095_()); }
    }

    void releaseItem() {
        if (local.m_6117_()) { local.m_21253_(); }
    }

    CommandSourceStack commandSource() { return new CommandSourceStack(local, local.m_20182_(), null, 4, null); }
    void handle(Packet<?> packet) { minecraft.execute(() -> receive(packet)); }

    /**
     * Only the tab list is kept and titles and subtitles are logged; title animation packets are
     * ignored and every other packet is only described in the log, where the game's client would
     * apply it.
     */
    private void receive(Packet<?> packet) {
        if (packet instanceof ClientboundPlayerInfoUpdatePacket update) {
            if (update.m_246198_().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER)) {
                for (ClientboundPlayerInfoUpdatePacket.Entry entry : update.m_246428_()) {
                    if (tabList.put(entry.profileId(), entry.profile().getName()) == null) { HostLog.print("[tab] + " + entry.profile().getName()); }
                }
            }
        } else if (packet instanceof ClientboundPlayerInfoRemovePacket remove) {
            for (UUID id : remove.profileIds()) {
                String name = tabList.remove(id);
                if (name != null) { HostLog.print("[tab] - " + name); }
            }
        } else if (packet instanceof ClientboundSetTitleTextPacket title) {
            HostLog.print("[title] " + title.text().getString());
        } else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle) {
            HostLog.print("[subtitle] " + subtitle.text().getString());
        } else if (!(packet instanceof ClientboundSetTitlesAnimationPacket)) {
            HostLog.print("[packet] " + packet.describe());
        }
    }

}
