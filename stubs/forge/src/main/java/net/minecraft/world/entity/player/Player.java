// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player: profile, inventory, abilities, cooldowns, stats; fires Forge's player tick.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stat;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public final Abilities f_36077_ = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final GameProfile gameProfile;
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private boolean shiftKeyDown;

    public Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(EntityType.f_20532_, level);
        f_19820_ = profile.getId();
        gameProfile = profile;
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1).m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    public GameProfile m_36316_() { return gameProfile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    public Inventory m_150109_() { return inventory; }

    public Abilities m_150110_() { return f_36077_; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public boolean m_7500_() { return f_36077_.f_35937_; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean sneaking) {
        shiftKeyDown = sneaking;
        m_20124_(sneaking ? Pose.CROUCHING : Pose.STANDING);
    }

    public void m_5661_(Component message, boolean actionBar) {
    }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        if (includeThrowerName) item.m_32052_(m_20148_());
        double yaw = m_146908_() * Math.PI / 180.0, pitch = m_146909_() * Math.PI / 180.0;
        // Vanilla adds a small random spread to this velocity; this stub has none.
        item.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.3, -Math.sin(pitch) * 0.3 + 0.1, Math.cos(yaw) * Math.cos(pitch) * 0.3);
        if (!m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    public void m_5706_(net.minecraft.world.entity.Entity target) {
        if (!target.m_6097_() || target == this) return;
        // Vanilla attacks also scale with attack cooldown and add critical hits, enchantments,
        // knockback and sweeping; this stub deals only the flat attribute value.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }

    /**
     * Vanilla also lets a player without build rights use an item whose adventure-mode tags allow
     * the block; here pos, face and stack are ignored.
     */
    public boolean m_36204_(BlockPos pos, Direction face, ItemStack stack) { return f_36077_.f_35938_; }

    public void m_36246_(Stat<?> stat) { m_36222_(stat, 1); }

    /**
     * Base vanilla Player discards stats and only ServerPlayer records them; this stub keeps a
     * count per stat.
     */
    public void m_36222_(Stat<?> stat, int amount) { stats.merge(stat, amount, Integer::sum); }


    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    @Override
    protected float m_6380_(Pose pose, EntityDimensions dims) { return pose == Pose.CROUCHING ? 1.27F : 1.62F; }

    @Override
    protected float viewYRot() { return m_146908_(); }

    @Override
    public double m_6049_() { return -0.35; }

    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || f_36077_.f_35934_ && !source.bypassesInvulnerability();
    }

    @Override
    public boolean m_142066_() { return !f_36077_.f_35934_ && super.m_142066_(); }

    @Override
    public boolean m_6087_() { return !m_5833_() && super.m_6087_(); }

    @Override
    public void m_8119_() {
        // Vanilla's tick also handles sleeping, food and pose updates, none of which this stub
        // does.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        if (!m_9236_().f_46443_ && shiftKeyDown && m_20159_()) { m_8127_(); shiftKeyDown = false; }
        super.m_8119_();
        f_20885_ = m_146908_();
        cooldowns.m_41518_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        f_36077_.m_35945_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        m_20084_(gameProfile.getId());
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36077_.m_35950_(tag);
    }
}
