// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity: position, motion, box, riding, NBT, removal and a plain per-tick step.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID f_19820_;
    private Level level;
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    private Vec3 position = Vec3.f_82478_;
    private BlockPos blockPosition = new BlockPos(0, 0, 0);
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;
    private Pose pose = Pose.STANDING;
    private boolean onGround;
    public boolean f_19812_, f_19864_, f_19811_, f_19862_;
    public float f_19789_;
    public int f_19797_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private RemovalReason removalReason;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    private CompoundTag persistentData;
    private final Set<String> tags = new LinkedHashSet<>();
    private Component customName;
    private boolean glowing, noGravity, silent, invulnerable, invisible;
    private int remainingFireTicks;
    private final Set<ServerPlayer> seenBy = new HashSet<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19820_ = new UUID(f_19796_.m_188505_() & ~0xF000L | 0x4000L, f_19796_.m_188505_() & 0x3FFFFFFFFFFFFFFFL | 0x8000000000000000L);
        this.dimensions = type.m_20680_();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.dimensions = m_6972_(pose);
        this.eyeHeight = m_6380_(pose, dimensions);
        this.m_6034_(0.0, 0.0, 0.0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    /**
     * Does nothing, where Minecraft refreshes the dimensions when the synced pose changes.
     */
    public void m_7350_(EntityDataAccessor<?> accessor) {
    }

    public EntityType<?> m_6095_() { return type; }

    public SynchedEntityData m_20088_() { return f_19804_; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return f_19820_; }

    public void m_20084_(UUID uuid) { this.f_19820_ = uuid; }

    public Level m_9236_() { return level; }

    public void m_284127_(Level level) { this.level = level; }

    public MinecraftServer m_20194_() { return level.m_7654_(); }

    public RandomSource m_217043_() { return f_19796_; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    // ---- position and rotation
    public double m_20185_() { return position.f_82479_; }

    public double m_20186_() { return position.f_82480_; }

    public double m_20189_() { return position.f_82481_; }

    public Vec3 m_20182_() { return position; }

    public BlockPos m_20183_() { return blockPosition; }

    public int m_146904_() { return blockPosition.m_123342_(); }

    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        blockPosition = BlockPos.m_274561_(x, y, z);
        bb = dimensions.m_20393_(x, y, z);
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
        m_146867_();
    }

    public void m_146867_() {
        f_19854_ = m_20185_(); f_19855_ = m_20186_(); f_19856_ = m_20189_();
        f_19859_ = yRot; f_19860_ = xRot;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
        for (Entity passenger : passengers) m_7332_(passenger);
    }

    public float m_146908_() { return yRot; }

    public void m_146922_(float yaw) { if (Float.isFinite(yaw)) yRot = yaw; }

    public float m_146909_() { return xRot; }

    /**
     * Clamps pitch to the range -90 to 90, where Minecraft stores any finite value as given; both
     * drop non-finite values.
     */
    public void m_146926_(float pitch) { if (Float.isFinite(pitch)) xRot = Math.max(-90.0F, Math.min(90.0F, pitch)); }

    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(yRot); }

    public void m_5618_(float yaw) {
    }

    public void m_5616_(float yaw) {
    }

    public float m_6080_() { return 0.0F; }

    protected float viewYRot() { return yRot; }

    public Vec3 m_20154_() { return m_20252_(1.0F); }

    /**
     * Ignores partialTick, where Minecraft interpolates between the previous and current rotation.
     */
    public Vec3 m_20252_(float partialTick) {
        double pitch = xRot * Math.PI / 180.0, yaw = -viewYRot() * Math.PI / 180.0;
        double cos = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cos, -Math.sin(pitch), Math.cos(yaw) * cos);
    }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public void m_5997_(double x, double y, double z) {
        deltaMovement = deltaMovement.m_82520_(x, y, z);
        f_19812_ = true;
    }

    /**
     * Unlike Minecraft, does not skip entities without physics before pushing.
     */
    public void m_7334_(Entity other) {
        if (m_20365_(other) || !other.m_6094_() && !m_6094_()) return;
        double dx = other.m_20185_() - m_20185_(), dz = other.m_20189_() - m_20189_();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max < 0.01) return;
        double dist = Math.sqrt(max);
        dx = dx / dist * Math.min(1.0, 1.0 / dist) * 0.05;
        dz = dz / dist * Math.min(1.0, 1.0 / dist) * 0.05;
        if (m_6094_() && !m_20160_()) m_5997_(-dx, 0.0, -dz);
        if (other.m_6094_() && !other.m_20160_()) other.m_5997_(dx, 0.0, dz);
    }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public void m_183634_() { f_19789_ = 0.0F; }

    // ---- dimensions
    public EntityDimensions m_6972_(Pose pose) { return type.m_20680_(); }

    protected float m_6380_(Pose pose, EntityDimensions dims) { return dims.f_20378_ * 0.85F; }

    public Pose m_20089_() { return pose; }

    public void m_20124_(Pose pose) { this.pose = pose; m_6210_(); }

    public void m_6210_() {
        dimensions = m_6972_(pose);
        eyeHeight = m_6380_(pose, dimensions);
        bb = dimensions.m_20393_(m_20185_(), m_20186_(), m_20189_());
    }

    public AABB m_20191_() { return bb; }

    public float m_20206_() { return dimensions.f_20378_; }

    public float m_20205_() { return dimensions.f_20377_; }

    public double m_20188_() { return m_20186_() + eyeHeight; }

    public Vec3 m_146892_() { return new Vec3(m_20185_(), m_20188_(), m_20189_()); }

    public float m_20270_(Entity other) { return (float) Math.sqrt(m_20280_(other)); }

    public double m_20280_(Entity other) { return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_()); }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20238_(Vec3 pos) { return m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    // ---- flags, names, tags, persistent data
    public boolean m_6084_() { return !m_213877_(); }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public boolean m_20067_() { return silent; }

    public boolean m_20147_() { return invulnerable; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public void m_146915_(boolean glowing) { this.glowing = glowing; }

    public boolean m_142038_() { return glowing; }

    /**
     * Nothing here sets the field, so this stays false, while Minecraft sets it through
     * setInvisible.
     */
    public boolean m_20145_() { return invisible; }


    public boolean m_6060_() { return remainingFireTicks > 0 && !type.m_20672_(); }





    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public Component m_7770_() { return customName; }

    public boolean m_8077_() { return customName != null; }

    public void m_6593_(Component name) { customName = name; }

    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }

    /**
     * Returns the bare name, where Minecraft adds team formatting, a hover event and insertion
     * text.
     */
    public Component m_5446_() { return m_7755_(); }

    public void m_213846_(Component message) {
    }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent && sound != null) level.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    public boolean m_6673_(DamageSource source) {
        // Lacks Minecraft's further case of fire damage against a fire-immune entity.
        return m_213877_() || invulnerable && !source.bypassesInvulnerability() && !source.m_269533_();
    }

    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6673_(source)) f_19864_ = true;
        return false;
    }

    public boolean m_5833_() { return false; }

    public boolean m_6097_() { return true; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_6063_() { return false; }

    public float m_6143_() { return 0.0F; }

    public boolean m_6000_(double x, double y, double z) {
        return m_6783_(m_20275_(x, y, z));
    }

    public boolean m_6783_(double distanceSqr) {
        double size = bb.m_82309_() * 64.0;
        if (Double.isNaN(size)) size = 64.0;
        return distanceSqr < size * size;
    }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /**
     * Counts any fluid at the block position, lava included, where Minecraft returns a flag it
     * updates each tick from water touching the bounding box.
     */
    public boolean m_20069_() { return !level.m_6425_(blockPosition).m_76178_(); }


    // ---- riding
    public boolean m_7998_(Entity vehicle, boolean force) {
        // Skips Minecraft's canRide check, its reset of the pose to standing and Forge's mount
        // event.
        if (vehicle == this || vehicle == this.vehicle) return false;
        for (Entity v = vehicle.vehicle; v != null; v = v.vehicle) if (v == this) return false;
        if (!force && !vehicle.m_7310_(this)) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.m_7332_(this);
        return true;
    }

    protected boolean m_7310_(Entity passenger) { return passengers.isEmpty(); }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
        }
    }

    public void m_20153_() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.m_8127_();
    }

    public Entity m_20202_() { return vehicle; }

    public boolean m_20159_() { return vehicle != null; }

    public boolean m_20160_() { return !passengers.isEmpty(); }

    public List<Entity> m_20197_() { return List.copyOf(passengers); }

    public boolean m_20363_(Entity passenger) { return passengers.contains(passenger); }

    public boolean m_20365_(Entity other) {
        for (Entity v = vehicle; v != null; v = v.vehicle) if (v == other) return true;
        for (Entity v = other.vehicle; v != null; v = v.vehicle) if (v == this) return true;
        return false;
    }

    public double m_6048_() { return dimensions.f_20378_ * 0.75; }

    public double m_6049_() { return 0.0; }

    public void m_7332_(Entity passenger) { m_19956_(passenger, Entity::m_6034_); }

    protected void m_19956_(Entity passenger, MoveFunction move) {
        if (m_20363_(passenger)) move.m_20372_(passenger, m_20185_(), m_20186_() + m_6048_() + passenger.m_6049_(), m_20189_());
    }

    @FunctionalInterface
    public interface MoveFunction {
        void m_20372_(Entity entity, double x, double y, double z);
    }

    // ---- removal
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    public void m_6074_() { m_142687_(RemovalReason.KILLED); }

    /**
     * Dismounts and ejects passengers only when the given reason destroys, where Minecraft ejects
     * passengers on every removal and tests the stored first reason.
     */
    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        if (reason.m_146965_()) {
            m_8127_();
            m_20153_();
        }
        for (ServerPlayer player : new ArrayList<>(seenBy)) m_6452_(player);
        seenBy.clear();
    }

    public boolean m_213877_() { return removalReason != null; }

    public RemovalReason m_146911_() { return removalReason; }

    public void m_6457_(ServerPlayer player) {
    }

    public void m_6452_(ServerPlayer player) {
    }

    public enum RemovalReason {
        KILLED(true, false), DISCARDED(true, false), UNLOADED_TO_CHUNK(false, true), UNLOADED_WITH_PLAYER(false, false), CHANGED_DIMENSION(false, false);

        private final boolean destroy, save;

        RemovalReason(boolean destroy, boolean save) { this.destroy = destroy; this.save = save; }

        public boolean m_146965_() { return destroy; }

        public boolean m_146966_() { return save; }
    }

    // ---- ticking
    public void m_8119_() { m_6075_(); }

    /**
     * Leaves out Minecraft's water, lava, fire damage, freezing and portal handling.
     */
    public void m_6075_() {
        m_146867_();
        if (vehicle != null && vehicle.m_213877_()) m_8127_();
        if (vehicle != null) vehicle.m_7332_(this);
        f_19797_++;
        if (remainingFireTicks > 0) remainingFireTicks--;
        if (m_20186_() < level.m_141937_() - 64) m_6088_();
        // Works out tracking inside the tick, where Minecraft's chunk map decides which players
        // see the entity.
        if (!level.f_46443_) updateTracking();
    }

    protected void m_6088_() { m_146870_(); }

    private void updateTracking() {
        // Tests a square around the entity and caps range at ten chunks, where Minecraft tests a
        // circle limited by the server view distance; a type range of 8 gives 128 blocks here.
        int range = Math.min(type.m_20681_(), 10) * 16;
        Set<ServerPlayer> now = new HashSet<>();
        if (!m_213877_()) {
            for (Player p : level.m_6907_()) {
                if (p != this && p instanceof ServerPlayer sp && !sp.m_213877_() && Math.abs(sp.m_20185_() - m_20185_()) <= range
                        && Math.abs(sp.m_20189_() - m_20189_()) <= range) now.add(sp);
            }
        }
        for (ServerPlayer sp : new ArrayList<>(seenBy)) if (!now.contains(sp)) { seenBy.remove(sp); m_6452_(sp); }
        for (ServerPlayer sp : now) if (seenBy.add(sp)) m_6457_(sp);
    }

    protected boolean isSolidAt(BlockPos pos) {
        return !level.m_8055_(pos).m_60812_(level, pos).m_83281_();
    }

    /**
     * Collides against whole solid blocks, steps up at most 0.6 and on a horizontal hit cancels
     * both x and z, where Minecraft collides with block shapes axis by axis so the entity slides
     * along walls.
     */
    protected void move(Vec3 motion) {
        if (f_19811_) {
            m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
            return;
        }
        double x = m_20185_() + motion.f_82479_, y = m_20186_(), z = m_20189_() + motion.f_82481_;
        f_19862_ = false;
        if (motion.f_82479_ != 0.0 || motion.f_82481_ != 0.0) {
            double top = highestSolidTop(x, z, y - 1.0E-6, y + dimensions.f_20378_);
            if (top > y + 0.6 || top > y && !freeAbove(x, z, top)) { x = m_20185_(); z = m_20189_(); f_19862_ = true; }
            else if (top > y) y = top;
        }
        double ny = y + motion.f_82480_;
        double ground = highestSolidTop(x, z, ny - 1.0E-6, y + 1.0E-6);
        boolean landed = motion.f_82480_ <= 0.0 && ground >= ny;
        if (landed) {
            ny = ground;
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        } else if (motion.f_82480_ > 0.0 && highestSolidTop(x, z, y + dimensions.f_20378_, ny + dimensions.f_20378_) > Double.NEGATIVE_INFINITY) {
            ny = y;
            deltaMovement = new Vec3(deltaMovement.f_82479_, 0.0, deltaMovement.f_82481_);
        }
        if (!landed && ny < m_20186_()) f_19789_ += (float) (m_20186_() - ny);
        else if (landed) f_19789_ = 0.0F;
        onGround = landed;
        m_6034_(x, ny, z);
    }

    private double highestSolidTop(double x, double z, double fromY, double toY) {
        double half = dimensions.f_20377_ / 2.0, best = Double.NEGATIVE_INFINITY;
        int x0 = (int) Math.floor(x - half + 1.0E-7), x1 = (int) Math.floor(x + half - 1.0E-7);
        int z0 = (int) Math.floor(z - half + 1.0E-7), z1 = (int) Math.floor(z + half - 1.0E-7);
        int y0 = (int) Math.floor(fromY), y1 = (int) Math.floor(toY - 1.0E-7);
        for (int bx = x0; bx <= x1; bx++)
            for (int bz = z0; bz <= z1; bz++)
                for (int by = y1; by >= y0 && by + 1 > best; by--)
                    if (isSolidAt(new BlockPos(bx, by, bz))) { best = by + 1; break; }
        return best;
    }

    private boolean freeAbove(double x, double z, double feetY) {
        return highestSolidTop(x, z, feetY, feetY + dimensions.f_20378_) == Double.NEGATIVE_INFINITY;
    }

    // ---- saving
    public boolean m_20223_(CompoundTag tag) {
        if (removalReason != null && !removalReason.m_146966_() || m_20159_()) return false;
        return m_20086_(tag);
    }

    /**
     * Unlike Minecraft, always saves, with no check of the removal reason or of whether the type
     * may be saved.
     */
    public boolean m_20086_(CompoundTag tag) {
        tag.m_128359_("id", EntityType.m_20613_(type).toString());
        m_20240_(tag);
        return true;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        ListTag pos = new ListTag();
        pos.add(DoubleTag.m_128500_(m_20185_())); pos.add(DoubleTag.m_128500_(m_20186_())); pos.add(DoubleTag.m_128500_(m_20189_()));
        tag.m_128365_("Pos", pos);
        ListTag motion = new ListTag();
        motion.add(DoubleTag.m_128500_(deltaMovement.f_82479_)); motion.add(DoubleTag.m_128500_(deltaMovement.f_82480_)); motion.add(DoubleTag.m_128500_(deltaMovement.f_82481_));
        tag.m_128365_("Motion", motion);
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.m_128566_(yRot)); rotation.add(FloatTag.m_128566_(xRot));
        tag.m_128365_("Rotation", rotation);
        // Leaves out Minecraft's Air, Fire, TicksFrozen and CustomNameVisible entries.
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        // Always writes zero, where Minecraft saves the remaining cooldown.
        tag.m_128405_("PortalCooldown", 0);
        tag.m_128362_("UUID", f_19820_);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (silent) tag.m_128379_("Silent", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (glowing) tag.m_128379_("Glowing", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        ListTag pos = tag.m_128437_("Pos", 6), motion = tag.m_128437_("Motion", 6), rotation = tag.m_128437_("Rotation", 5);
        // Takes motion and position as stored, without Minecraft's zeroing of motion above 10,
        // clamping to world bounds or rejection of non-finite values.
        if (motion.size() == 3) deltaMovement = new Vec3(motion.m_128772_(0), motion.m_128772_(1), motion.m_128772_(2));
        if (pos.size() == 3) m_6034_(pos.m_128772_(0), pos.m_128772_(1), pos.m_128772_(2));
        if (rotation.size() == 2) { m_146922_(rotation.m_128775_(0)); m_146926_(rotation.m_128775_(1)); }
        m_146867_();
        f_19789_ = tag.m_128457_("FallDistance");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128403_("UUID")) f_19820_ = tag.m_128342_("UUID");
        customName = tag.m_128425_("CustomName", 8) ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        silent = tag.m_128471_("Silent");
        noGravity = tag.m_128471_("NoGravity");
        glowing = tag.m_128471_("Glowing");
        if (tag.m_128425_("Tags", 9)) {
            tags.clear();
            ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < Math.min(list.size(), 1024); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }

    @Override
    public String toString() {
        String name = m_7755_().getString();
        // Omits the level name and removal reason that Minecraft's form includes.
        return getClass().getSimpleName() + "['" + name + "'/" + id + ", x=" + String.format(java.util.Locale.ROOT, "%.2f, y=%.2f, z=%.2f]", m_20185_(), m_20186_(), m_20189_());
    }
}
