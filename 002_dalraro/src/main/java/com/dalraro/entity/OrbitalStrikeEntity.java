/*
 * Schedules a delayed area strike. fire validates a target point and spawns the entity there with
 * the owner's UUID. Each server update raises the synced AGE. Before IMPACT_TICK it draws a
 * warning ring of 40 particles every 5 ages; at IMPACT_TICK it strikes once, and at IMPACT_TICK+30
 * it is removed. The impacted flag is saved with AGE, so a reload never repeats the strike.
 */
package com.dalraro.entity;

import com.dalraro.Config;
import com.dalraro.orbital.OrbitalContent;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Delayed strike: after a ring warning it kills living entities in range and may break nearby blocks for its owner. */
public final class OrbitalStrikeEntity extends Entity {
    public static final int IMPACT_TICK = 100;
    public static final double RADIUS = 24.0;
    private static final EntityDataAccessor<Integer> AGE =
            SynchedEntityData.m_135353_(OrbitalStrikeEntity.class, EntityDataSerializers.f_135028_);
    private UUID ownerId;
    private boolean impacted;

    public OrbitalStrikeEntity(EntityType<?> type, Level level) {
        super(type, level);
        f_19811_ = true;
        // Only the server starts at age 0; clients keep the default -1 until the synced value
        // arrives.
        if (!level.f_46443_) f_19804_.m_135381_(AGE, 0);
    }

    @Override protected void m_8097_() { f_19804_.m_135372_(AGE, -1); }
    public int strikeAge() { return f_19804_.m_135370_(AGE); }
    @Override protected void m_7378_(CompoundTag tag) {
        // A negative stored age is clamped to 0.
        f_19804_.m_135381_(AGE, Math.max(0, tag.m_128451_("StrikeAge"))); impacted = tag.m_128471_("Impacted");
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
    }
    @Override protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("StrikeAge", strikeAge()); tag.m_128379_("Impacted", impacted);
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
    /**
     * Accepts any squared distance under 512*512, which is 262144.
     */
    @Override public boolean m_6783_(double distance) { return distance < 512 * 512; }

    public static boolean fire(ServerLevel level, Player owner, Vec3 target) {
        // Rejects an owner in another level, a non-finite target, a target more than 301 units
        // from the owner's eye (squared 90601), or a block position that fails the level's loaded,
        // border or m_151570_ checks.
        if (owner.m_9236_() != level || !Double.isFinite(target.m_82556_()) || owner.m_146892_().m_82557_(target) > 301 * 301
                || !level.m_46805_(BlockPos.m_274446_(target)) || !level.m_6857_().m_61937_(BlockPos.m_274446_(target))
                || level.m_151570_(BlockPos.m_274446_(target))) return false;
        OrbitalStrikeEntity strike = OrbitalContent.STRIKE.get().m_20615_(level);
        if (strike == null) return false;
        // Reports false if the level refuses the spawn.
        strike.ownerId = owner.m_20148_(); strike.m_146884_(target); return level.m_7967_(strike);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // Age goes up before the checks, so the first update sees 1 and impact comes on the 100th.
        int age = strikeAge() + 1; f_19804_.m_135381_(AGE, age);
        // Rings appear at ages 5, 10, and so on up to 95, which is 19 rings.
        if (age < IMPACT_TICK && age % 5 == 0) for (int i = 0; i < 40; i++) {
            double angle = Math.PI * 2 * i / 40; level.m_8767_(ParticleTypes.f_123810_, m_20185_() + Math.cos(angle) * RADIUS, m_20186_() + .2,
                    m_20189_() + Math.sin(angle) * RADIUS, 1, 0, .15, 0, 0);
        }
        if (age >= IMPACT_TICK && !impacted) { impacted = true; impact(level); }
        if (age >= IMPACT_TICK + 30) m_146870_();
    }

    private void impact(ServerLevel level) {
        Entity owner = ownerId == null ? null : level.m_8791_(ownerId);
        DamageSource source = new DamageSource(level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(OrbitalContent.DAMAGE), this, owner);
        // The query box is a cube; the next line trims it to a sphere by skipping squared
        // distances over 576 (24²).
        for (LivingEntity e : level.m_6443_(LivingEntity.class, new AABB(m_20182_(), m_20182_()).m_82400_(RADIUS), LivingEntity::m_6084_)) {
            // Players passing m_7500_ or m_5833_ are spared.
            if ((e instanceof Player p && (p.m_7500_() || p.m_5833_())) || e.m_20182_().m_82557_(m_20182_()) > RADIUS * RADIUS) continue;
            e.m_6469_(source, 100_000f);
        }
        // Block breaking needs the config flag, an owner that resolves to a Player in this level,
        // and the game rule. An owner who cannot be found still gets credit for damage as null,
        // but breaks nothing.
        if (Config.ORBITAL_BREAK_BLOCKS.get() && owner instanceof Player player && level.m_46469_().m_46207_(GameRules.f_46132_)) {
            // Scans a 9×5×9 box from 3 below to 1 above, then keeps only positions within a
            // squared distance of 16 of the centre. It skips blocks the owner may not modify and
            // any block with a block entity.
            for (BlockPos p : BlockPos.m_121940_(m_20183_().m_7918_(-4, -3, -4), m_20183_().m_7918_(4, 1, 4))) {
                if (p.m_123331_(m_20183_()) > 16 || !level.m_46805_(p) || !level.m_6857_().m_61937_(p)
                        || !level.m_7966_(player, p) || !player.m_36204_(p, Direction.UP, ItemStack.f_41583_)
                        || level.m_7702_(p) != null) continue;
                BlockState state = level.m_8055_(p);
                // Skips blocks where m_60795_ holds or whose m_60800_ value is negative.
                if (state.m_60795_() || state.m_60800_(level, p) < 0) continue;
                level.m_46953_(p, false, player);
            }
        }
        level.m_8767_(ParticleTypes.f_123812_, m_20185_(), m_20186_() + 2, m_20189_(), 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123810_, m_20185_(), m_20186_() + 1, m_20189_(), 100, 10, 5, 10, .15);
    }
}
