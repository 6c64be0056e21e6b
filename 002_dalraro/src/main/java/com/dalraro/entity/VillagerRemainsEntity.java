/*
 * Carries a variant number, kept to 0 or 1, in synced entity data and saves and loads it under the
 * "Variant" tag. Once every 20 ticks on the server it hands itself to HorrorBodiesCompat. Damage
 * from a player removes it, and all other damage is refused.
 */
package com.dalraro.entity;

import com.dalraro.compat.HorrorBodiesCompat;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public final class VillagerRemainsEntity extends Entity {
    /**
     * Synced entity data slot, so a variant set on the server is also seen on clients.
     */
    private static final EntityDataAccessor<Integer> VARIANT =
            SynchedEntityData.m_135353_(VillagerRemainsEntity.class, EntityDataSerializers.f_135028_);

    public VillagerRemainsEntity(EntityType<? extends VillagerRemainsEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    @Override protected void m_8097_() {
        // Registers the slot with default 0, which must happen before getVariant or setVariant
        // touch VARIANT.
        f_19804_.m_135372_(VARIANT, 0);
    }

    public int getVariant() {
        return f_19804_.m_135370_(VARIANT);
    }

    public void setVariant(int variant) {
        // floorMod folds every input into 0..1, negatives included: 3 gives 1, -1 gives 1, 2 gives
        // 0.
        f_19804_.m_135381_(VARIANT, Math.floorMod(variant, 2));
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Every second on the server, let the compat layer swap out outdated body entities
        if (!m_9236_().f_46443_ && f_19797_ % 20 == 0) {
            HorrorBodiesCompat.replaceOldBody(this);
        }
    }

    @Override protected void m_7378_(CompoundTag tag) {
        // Loading goes through setVariant, so a saved value outside 0..1 is folded back into
        // range, and a missing key reads as 0.
        setVariant(tag.m_128451_("Variant"));
    }

    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Variant", getVariant());
    }

    /**
     * These five overrides return fixed answers or have empty bodies, so none of them reads or
     * changes this entity's state.
     */
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_6063_() { return false; }
    @Override public boolean m_6087_() { return true; }
    @Override public void m_5997_(double x, double y, double z) {}
    @Override public void m_7334_(Entity entity) {}

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only damage whose source entity is a player counts. Removal runs on the server alone,
        // while returning true on both sides reports the hit as taken.
        if (source.m_7639_() instanceof Player) {
            if (!m_9236_().f_46443_) m_146870_();
            return true;
        }
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses Forge's spawn packet so the modded entity type is also created on the client.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
