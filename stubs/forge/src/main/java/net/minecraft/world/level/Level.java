// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level: a plain world: block states per position over flat ground (or void), block entities, entities, time, weather and light.
package net.minecraft.world.level;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import net.minecraft.client.main.HostLog;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final int SURFACE_Y = 63;

    public final RandomSource f_46441_;
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final boolean flatGround;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, Integer> columnTop = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    protected final Set<BlockPos> randomTickers = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<String, Integer> placed = new LinkedHashMap<>(), removed = new LinkedHashMap<>();
    private final WorldBorder border = new WorldBorder();
    /**
     * Each level owns its rules here; in Minecraft every dimension of a server shares one set.
     */
    protected GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;
    private static RegistryAccess dataRegistries;
    private RegistryAccess registryAccess = dataRegistries();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime, dayTime;
    private boolean raining;
    private int updateDepth;

    protected Level(ResourceKey<Level> dimension, boolean clientSide, long seed, boolean flatGround) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.f_46441_ = RandomSource.m_216335_(seed);
        this.flatGround = flatGround;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public MinecraftServer m_7654_() { return null; }
    public WorldBorder m_6857_() { return border; }
    public GameRules m_46469_() { return gameRules; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public DamageSources m_269111_() { return damageSources; }
    public Difficulty m_46791_() { return difficulty; }
    public long m_46467_() { return gameTime; }
    public long m_46468_() { return dayTime; }
    /**
     * Fixed at 63 in every dimension; Minecraft's Nether uses 32.
     */
    public int m_5736_() { return SURFACE_Y; }
    public boolean m_46471_() { return raining; }
    public boolean m_46462_() { return m_7445_() >= 4; }
    public boolean m_46461_() { return !m_46462_(); }
    public int m_7445_() {
        double angle = (dayTime / 24000.0 - 0.25) - Math.floor(dayTime / 24000.0 - 0.25);
        double timeOfDay = (angle * 2.0 + 0.5 - Math.cos(angle * Math.PI) / 2.0) / 3.0;
        double light = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(timeOfDay * Math.PI * 2.0)));
        // Rain is all or nothing and thunder is ignored; Minecraft fades rain in and darkens the
        // sky further while it thunders.
        return (int) ((1.0 - light * (raining ? 11.0 / 16.0 : 1.0)) * 11.0);
    }

    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
    public void setDayTime(long time) { this.dayTime = time; }
    public void setGameTime(long time) { this.gameTime = time; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public boolean hasFlatGround() { return flatGround; }

    // ---- blocks
    private static long column(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    public BlockState groundState(int y) {
        if (!flatGround || y > SURFACE_Y || y < m_141937_()) return Blocks.f_50016_.m_49966_();
        if (y == m_141937_()) return Blocks.f_50752_.m_49966_();
        return (y == SURFACE_Y ? Blocks.f_50440_ : y >= SURFACE_Y - 3 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }

    @Override public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        BlockState state = blocks.get(pos.m_121878_());
        return state != null ? state : groundState(pos.m_123342_());
    }

    @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    @Override public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos); }
    public Map<BlockPos, BlockEntity> blockEntities() { return blockEntities; }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    /**
     * Always sets air, where Minecraft's Level leaves the removed block's fluid in its place.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3 | (moving ? 64 : 0)); }
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        SoundEvent sound = state.m_60827_().breakSound();
        m_6263_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, SoundSource.BLOCKS, 1.0F, 0.8F);
        // The drop flag and breaker are ignored and air always remains; Minecraft can drop loot
        // and leaves the block's fluid, so waterlogged blocks become water.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }
    /**
     * Does nothing here; Minecraft's Level tells the six adjacent blocks that this one changed.
     */
    public void m_46672_(BlockPos pos, Block block) {}
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        long key = pos.m_121878_();
        if (state == groundState(pos.m_123342_())) blocks.remove(key); else blocks.put(key, state);
        if (!state.m_60795_()) columnTop.merge(column(pos.m_123341_(), pos.m_123343_()), pos.m_123342_(), Math::max);
        if (state.m_60791_() > 0) lightSources.add(pos); else lightSources.remove(pos);
        if (state.m_60823_()) randomTickers.add(pos); else randomTickers.remove(pos);
        if (old.m_60734_() != state.m_60734_()) {
            BlockEntity oldEntity = blockEntities.remove(pos);
            if (oldEntity != null) oldEntity.m_7651_();
            count(old.m_60795_() ? null : removed, old);
            count(state.m_60795_() ? null : placed, state);
        }
        BlockEntity entity = blockEntities.get(pos);
        if (entity != null) entity.setBlockState(state);
        else if (state.m_60734_() instanceof EntityBlock eb) {
            entity = eb.m_142194_(pos, state);
            if (entity != null) { entity.m_142339_(this); blockEntities.put(pos, entity); }
        }
        // Only the 16 flag bit is read; neither block's place or remove hook runs, and other bits
        // Minecraft acts on change nothing here.
        if ((flags & 16) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (Direction d : Direction.values()) {
                    BlockPos np = pos.m_121945_(d);
                    BlockState neighbor = m_8055_(np);
                    BlockState updated = neighbor.m_60728_(d.m_122424_(), state, this, np, pos);
                    if (updated != neighbor) m_7731_(np, updated, flags & ~1);
                }
            } finally { updateDepth--; }
        }
        return true;
    }

    private void count(Map<String, Integer> into, BlockState state) {
        if (into == null) return;
        ResourceLocation id = state.m_60734_().id();
        into.merge(id == null ? state.m_60734_().toString() : id.toString(), 1, Integer::sum);
    }

    public Map<String, Integer> drainPlacedBlocks() { Map<String, Integer> m = new LinkedHashMap<>(placed); placed.clear(); return m; }
    public Map<String, Integer> drainRemovedBlocks() { Map<String, Integer> m = new LinkedHashMap<>(removed); removed.clear(); return m; }

    // ---- saved with the world: the states that differ from the ground, by id and properties, with their block entities' data
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ListTag writeBlocks() {
        ListTag list = new ListTag();
        blocks.forEach((key, state) -> {
            CompoundTag tag = new CompoundTag(), properties = new CompoundTag();
            tag.m_128356_("Pos", key);
            tag.m_128359_("Name", state.m_60734_().id().toString());
            state.values().forEach((property, value) -> properties.m_128359_(property.m_61708_(), ((Property) property).m_6940_((Comparable) value)));
            tag.m_128365_("Properties", properties);
            BlockEntity entity = blockEntities.get(BlockPos.m_122022_(key));
            if (entity != null) { CompoundTag data = new CompoundTag(); entity.save(data); tag.m_128365_("BlockEntity", data); }
            list.add(tag);
        });
        return list;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void readBlocks(ListTag list) {
        for (Tag saved : list) {
            CompoundTag tag = (CompoundTag) saved, properties = tag.m_128469_("Properties");
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(tag.m_128461_("Name")));
            BlockState state = block.m_49966_();
            for (String name : properties.m_128431_()) {
                Property property = block.m_49965_().m_61081_(name);
                state = state.m_61124_(property, (Comparable) property.m_6215_(properties.m_128461_(name)).orElseThrow());
            }
            BlockPos pos = BlockPos.m_122022_(tag.m_128454_("Pos"));
            m_7731_(pos, state, 16);
            BlockEntity entity = blockEntities.get(pos);
            if (entity != null) entity.load(tag.m_128469_("BlockEntity"));
        }
        placed.clear();
        removed.clear();
    }

    public boolean m_46805_(BlockPos pos) { return !m_151570_(pos) && border.m_61937_(pos); }
    public boolean m_46749_(BlockPos pos) { return m_46805_(pos); }
    public boolean m_46832_(BlockPos from, BlockPos to) { return from.m_123342_() < m_151558_() && to.m_123342_() >= m_141937_() && border.m_61937_(from) && border.m_61937_(to); }
    /**
     * A new chunk object on every call, never a cached one as in Minecraft.
     */
    public LevelChunk m_46745_(BlockPos pos) { return new LevelChunk(this, pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public boolean m_7966_(Player player, BlockPos pos) { return border.m_61937_(pos); }

    // ---- heights and light
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = Math.max(columnTop.getOrDefault(column(x, z), Integer.MIN_VALUE), flatGround ? SURFACE_Y : Integer.MIN_VALUE);
        top = Math.min(top, m_151558_() - 1);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = top; y >= m_141937_(); y--) if (type.m_64299_().test(m_8055_(cursor.m_122178_(x, y, z)))) return y + 1;
        return m_141937_();
    }
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }

    public boolean m_45527_(BlockPos pos) {
        int top = Math.max(columnTop.getOrDefault(column(pos.m_123341_(), pos.m_123343_()), Integer.MIN_VALUE), flatGround ? SURFACE_Y : Integer.MIN_VALUE);
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = pos.m_123342_() + 1; y <= top; y++) {
            BlockState s = m_8055_(cursor.m_122178_(pos.m_123341_(), y, pos.m_123343_()));
            if (!s.m_60795_() && s.m_60815_()) return false;
        }
        return true;
    }
    /**
     * Only 15 or 0; Minecraft's light engine spreads sky light sideways and dims it through partly
     * transparent blocks.
     */
    public int skyLight(BlockPos pos) { return m_45527_(pos) ? 15 : 0; }
    public int blockLight(BlockPos pos) {
        int light = 0;
        // Falls with m_123333_ distance to each source straight through any blocks; Minecraft's
        // light spreads only through blocks that let it pass.
        for (BlockPos source : lightSources) light = Math.max(light, m_8055_(source).m_60791_() - source.m_123333_(pos));
        return light;
    }
    public int m_45524_(BlockPos pos, int darken) { return Math.max(blockLight(pos), skyLight(pos) - darken); }
    public int m_46803_(BlockPos pos) { return m_45524_(pos, m_7445_()); }
    public boolean m_46758_(BlockPos pos) {
        // Biome is not consulted; Minecraft also requires the biome at this spot to rain rather
        // than snow or stay dry.
        return raining && m_45527_(pos) && m_5452_(Heightmap.Types.MOTION_BLOCKING, pos).m_123342_() <= pos.m_123342_();
    }

    // ---- collisions
    public boolean m_45772_(AABB box) { return m_45756_(null, box); }
    public boolean m_45786_(Entity entity) { return m_45756_(entity, entity.m_20191_()); }
    /**
     * Only block shapes count; Minecraft's check also counts hard-collision entities such as boats
     * and, for an entity, the world border.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        return forEachBlockIn(box, (pos, state) -> {
            VoxelShape shape = state.m_60812_(this, pos);
            for (AABB part : shape.m_83299_()) if (part.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82381_(box)) return true;
            return false;
        });
    }
    public boolean m_46855_(AABB box) { return !forEachBlockIn(box, (pos, state) -> !state.m_60819_().m_76178_()); }

    private boolean forEachBlockIn(AABB box, BiFunction<BlockPos, BlockState, Boolean> blocked) {
        int x0 = (int) Math.floor(box.f_82288_), x1 = (int) Math.floor(box.f_82291_), y0 = (int) Math.floor(box.f_82289_), y1 = (int) Math.floor(box.f_82292_);
        int z0 = (int) Math.floor(box.f_82290_), z1 = (int) Math.floor(box.f_82293_);
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            BlockPos pos = new BlockPos(x, y, z);
            if (blocked.apply(pos, m_8055_(pos))) return false;
        }
        return true;
    }

    // ---- entities
    public boolean m_7967_(Entity entity) { return addEntity(entity); }
    public boolean addEntity(Entity entity) {
        if (entity == null || entity.m_213877_() || entities.contains(entity)) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }
    public void removeEntity(Entity entity) { entities.remove(entity); }
    public List<Entity> entities() { return List.copyOf(entities); }

    public void tickEntities() {
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_() && e.m_9236_() == this) e.m_8119_();
        entities.removeIf(e -> e.m_213877_() || e.m_9236_() != this);
    }

    public void tick() {
        gameTime++;
        if (gameRules.m_46207_(GameRules.f_46140_)) dayTime++;
        tickEntities();
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities)
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> !e.m_5833_()); }
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }
    public Entity entityByUuid(UUID id) { for (Entity e : entities) if (e.m_20148_().equals(id)) return e; return null; }

    // ---- sounds and particles
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
    /**
     * Distance is ignored: the server prints if any player exists, the client if except is
     * non-null; Minecraft reaches only nearby players other than except, and a client plays only
     * when except is its own player.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (f_46443_ ? except != null : !m_6907_().isEmpty()) printSound(sound, volume, pitch);
    }
    public void m_245747_(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch, delayed);
    }
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
        if (f_46443_) printSound(sound, volume, pitch);
    }
    protected static void printSound(SoundEvent sound, float volume, float pitch) {
        HostLog.print("[sound] " + sound.m_11660_() + " volume=" + volume + " pitch=" + pitch);
    }
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (f_46443_) printParticle(particle, x, y, z, 1);
    }
    protected static void printParticle(ParticleOptions particle, double x, double y, double z, int count) {
        HostLog.print(String.format(Locale.ROOT, "[particle] %s x%d at %.1f %.1f %.1f", particle.m_5942_(), count, x, y, z));
    }

    /**
     * Only damage types are loaded, once per process and shared by every level, keeping message_id
     * and exhaustion; Minecraft's registries come from the world's data packs and its DamageType
     * also has scaling, effects and a death-message type.
     */
    private static synchronized RegistryAccess dataRegistries() {
        if (dataRegistries != null) return dataRegistries;
        RegistryAccess.Simple access = new RegistryAccess.Simple();
        MappedRegistry<DamageType> damageTypes = access.getOrCreate(Registries.f_268580_);
        try {
            for (URL root : java.util.Collections.list(Level.class.getClassLoader().getResources("data"))) {
                Path dir = root.getProtocol().equals("jar") ? FileSystems.newFileSystem(root.toURI(), Map.of()).getPath("/data") : Path.of(root.toURI());
                try (var files = Files.walk(dir)) {
                    for (Path f : files.filter(f -> f.getParent().getFileName().toString().equals("damage_type") && f.toString().endsWith(".json")).toList()) {
                        JsonObject json = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                        String name = f.getFileName().toString();
                        damageTypes.register(new ResourceLocation(dir.relativize(f).getName(0).toString(), name.substring(0, name.length() - 5)),
                                new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0F));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read data pack registries", e);
        }
        return dataRegistries = access;
    }

    // ---- height range
    @Override public int m_141928_() { return 384; }
    /**
     * This and the 384 height above are fixed for every dimension; Minecraft's Nether and End span
     * only y 0 to 255.
     */
    @Override public int m_141937_() { return -64; }
}
