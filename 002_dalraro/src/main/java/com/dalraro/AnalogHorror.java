/*
 * Registers the mod's entity types, blocks, items and creative tab on the mod event bus, then
 * listens on the Forge bus for player ticks, chat, deaths and command registration to drive the
 * horror events. onPlayerTick runs a pipeline once every 20 ticks for each server player: guide
 * book, SurvivalRule, day corruption, structure building, then natural FailedEntity and
 * SignalEntity spawns. Per-player flags and cooldowns live in each player's persistent data, with
 * cooldowns stored as absolute game times compared against the level's current time. Spawns go
 * through findSpawnPosition behind the player, and every structure builder writes its blocks
 * through placeStructureBlock. Most entry points return early once SignalProgress.isCompleted
 * reports the world as finished.
 */
package com.dalraro;

import com.dalraro.audio.HorrorSounds;
import com.dalraro.block.BlackPortalBlock;
import com.dalraro.block.BloodStainBlock;
import com.dalraro.chat.SignalChatRules;
import com.dalraro.compat.HorrorBodiesCompat;
import com.dalraro.entity.CaveWatcherEntity;
import com.dalraro.entity.FailedEntity;
import com.dalraro.entity.SignalEntity;
import com.dalraro.entity.VillagerRemainsEntity;
import com.dalraro.item.GuideBookItem;
import com.dalraro.item.SignalTunerItem;
import com.dalraro.network.SignalNetwork;
import com.dalraro.orbital.OrbitalContent;
import com.dalraro.watcher.WatcherContent;
import com.dalraro.world.AbandonedHouseDetails;
import com.dalraro.world.BackroomsBuilder;
import com.dalraro.world.SignalProgress;
import com.dalraro.world.SurvivalRule;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * The annotation takes MODID as the mod id, so changing MODID changes every registry id and
 * resource location built from it below.
 */
@Mod(AnalogHorror.MODID)
public class AnalogHorror {
    public static final String MODID = "dalraro";
    public static final String VERSION = "1.10.5-OFICIAL";
    public static final String DISPLAY_VERSION = "1.10.5 OFICIAL";

    /**
     * Keys under which one-shot flags and cooldown times are stored in a player's persistent data;
     * renaming one means values saved under the old name are no longer read, so the guide, first
     * house or first encounter would repeat.
     */
    private static final String FIRST_ENCOUNTER_KEY = "dalraro_first_encounter";
    private static final String FIRST_STRUCTURE_KEY = "dalraro_first_structure";
    private static final String GUIDE_GIVEN_KEY = "dalraro_guide_given";
    /**
     * Holds an absolute game time (current time plus 4800 ticks), not a remaining duration;
     * onPlayerTick compares it against the level's m_46467_ value.
     */
    private static final String STRUCTURE_COOLDOWN_KEY = "dalraro_structure_cooldown";
    /**
     * Same absolute-time scheme as the structure cooldown, set by onServerChat to the current time
     * plus 20 ticks times CHAT_RESPONSE_COOLDOWN_SECONDS.
     */
    private static final String CHAT_COOLDOWN_KEY = "dalraro_chat_cooldown";
    /**
     * One-shot flag so the two day-corruption chat lines reach each player once rather than on
     * every check.
     */
    private static final String DAY_CORRUPTION_ALERT_KEY = "dalraro_day_corruption_alert";
    /**
     * Mob-side key: makeNearbyMobsTurbid sets it to true on each affected mob and stores an expiry
     * game time under the same key with "_until" appended.
     */
    public static final String TURBID_MOB_KEY = "dalraro_turbid_mob";

    /**
     * The four deferred registers only collect suppliers here; they create objects after being
     * attached to the mod event bus in the constructor, so get() on any RegistryObject below is
     * valid only once registration has run.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, MODID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
            DeferredRegister.create(Registries.f_279569_, MODID);
    /**
     * Dimension key "dalraro:backrooms"; travelThroughBlackPortal compares the player's current
     * dimension with it to decide which way to send them.
     */
    public static final ResourceKey<Level> BACKROOMS = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation(MODID, "backrooms"));

    /**
     * Built lazily inside the supplier; the id string handed to the last builder call is the same
     * "dalraro:signal" name the type is registered under, and the numeric builder arguments are
     * passed through as they stand.
     */
    public static final RegistryObject<EntityType<SignalEntity>> SIGNAL = ENTITY_TYPES.register("signal",
            () -> EntityType.Builder.m_20704_(SignalEntity::new, MobCategory.MONSTER)
                    .m_20699_(1.15F, 4.3F)
                    .m_20702_(64)
                    .m_20717_(2)
                    .m_20712_(new ResourceLocation(MODID, "signal").toString()));

    /**
     * Same builder pattern as SIGNAL with its own numbers; this type is spawned naturally, by
     * command and in the backrooms.
     */
    public static final RegistryObject<EntityType<FailedEntity>> FAILED_ENTITY = ENTITY_TYPES.register("failed_entity",
            () -> EntityType.Builder.m_20704_(FailedEntity::new, MobCategory.MONSTER)
                    .m_20699_(0.85F, 3.4F)
                    .m_20702_(48)
                    .m_20717_(3)
                    .m_20712_(new ResourceLocation(MODID, "failed_entity").toString()));

    /**
     * Block behind BLACK_PORTAL_ITEM; the properties chain ends with a state function that returns
     * 0 for every state.
     */
    public static final RegistryObject<Block> BLACK_PORTAL = BLOCKS.register("black_portal",
            () -> new BlackPortalBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60913_(50.0F, 1200.0F)
                    .m_60955_()
                    .m_60953_(state -> 0)));

    /**
     * MISC category; spawnAbandonedRemains spawns it only when HorrorBodiesCompat.placeBody
     * returns false.
     */
    public static final RegistryObject<EntityType<VillagerRemainsEntity>> VILLAGER_REMAINS = ENTITY_TYPES.register("villager_remains",
            () -> EntityType.Builder.m_20704_(VillagerRemainsEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.5F)
                    .m_20702_(32)
                    .m_20717_(20)
                    .m_20712_(new ResourceLocation(MODID, "villager_remains").toString()));

    /**
     * Stain block placed by placeBloodStain, placeBloodStainAt, corruptWorldAround and the house
     * builder; BloodStainBlock.surfaceState chooses its state for a given face.
     */
    public static final RegistryObject<Block> BLOOD_STAIN = BLOCKS.register("blood_stain",
            () -> new BloodStainBlock(BlockBehaviour.Properties.m_284310_()
                    .m_60978_(0.05F)
                    .m_60955_()
                    .m_60910_()
                    .m_60977_()));

    /**
     * ForgeSpawnEggItem takes the entity type supplier plus two egg colors, background then
     * highlight, written as RGB hex.
     */
    public static final RegistryObject<Item> SIGNAL_SPAWN_EGG = ITEMS.register("signal_spawn_egg",
            () -> new ForgeSpawnEggItem(SIGNAL, 0x050509, 0xD51B2B, new Item.Properties()));

    public static final RegistryObject<Item> FAILED_ENTITY_SPAWN_EGG = ITEMS.register("failed_entity_spawn_egg",
            () -> new ForgeSpawnEggItem(FAILED_ENTITY, 0x090509, 0x8A0015, new Item.Properties()));

    /**
     * SignalTunerItem holds the tuner's behavior; only its item properties are fixed here.
     */
    public static final RegistryObject<Item> SIGNAL_TUNER = ITEMS.register("signal_tuner",
            () -> new SignalTunerItem(new Item.Properties().m_41487_(1).m_41503_(64)));

    /**
     * The guide is handed out as GuideBookItem.createStack rather than a plain stack, both by
     * giveGuideOnFirstSpawn and by the creative tab.
     */
    public static final RegistryObject<Item> FAILED_GUIDE_BOOK = ITEMS.register("failed_guide_book",
            () -> new GuideBookItem(new Item.Properties().m_41487_(1)));

    /**
     * BLACK_PORTAL.get() runs inside the supplier, so the block is looked up when items register,
     * not when this class loads; BLOOD_STAIN_ITEM below works the same way.
     */
    public static final RegistryObject<Item> BLACK_PORTAL_ITEM = ITEMS.register("black_portal",
            () -> new BlockItem(BLACK_PORTAL.get(), new Item.Properties()));

    public static final RegistryObject<Item> BLOOD_STAIN_ITEM = ITEMS.register("blood_stain",
            () -> new BlockItem(BLOOD_STAIN.get(), new Item.Properties()));

    /**
     * Own creative tab: title from a translation key, icon from the failed-entity egg, and a
     * display callback that adds the mod items, the guide as a prepared stack, any bodies from
     * HorrorBodiesCompat, and one named stain stack per variant.
     */
    public static final RegistryObject<CreativeModeTab> HORROR_TAB = CREATIVE_TABS.register("horror_entities",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.dalraro.horror_entities"))
                    .m_257737_(() -> new ItemStack(FAILED_ENTITY_SPAWN_EGG.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(SIGNAL_SPAWN_EGG.get());
                        output.m_246326_(FAILED_ENTITY_SPAWN_EGG.get());
                        output.m_246326_(WatcherContent.EGG.get());
                        output.m_246326_(SIGNAL_TUNER.get());
                        output.m_246326_(OrbitalContent.RAILGUN.get());
                        output.m_246342_(GuideBookItem.createStack(FAILED_GUIDE_BOOK.get()));
                        output.m_246326_(BLACK_PORTAL_ITEM.get());
                        output.m_246326_(BLOOD_STAIN_ITEM.get());
                        HorrorBodiesCompat.creativeBodies().forEach(output::m_246342_);
                        // Adds 16 extra stain stacks, one per variant index 0 to 15; for variant 7
                        // the stack carries BlockStateTag variant="7" and the name key
                        // block.dalraro.blood_variant.7. The value goes in as a string because
                        // block-state tags keep property values as strings.
                        for (int variant = 0; variant < 16; variant++) {
                            ItemStack stain = new ItemStack(BLOOD_STAIN_ITEM.get());
                            stain.m_41698_("BlockStateTag").m_128359_("variant", Integer.toString(variant));
                            stain.m_41714_(Component.m_237115_("block.dalraro.blood_variant." + variant));
                            output.m_246342_(stain);
                        }
                    })
                    .m_257652_());

    public AnalogHorror(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();
        HorrorBodiesCompat.register();
        SignalNetwork.register();
        OrbitalContent.register(modEventBus);
        WatcherContent.register();
        HorrorSounds.register(modEventBus);

        modEventBus.addListener(this::registerAttributes);
        ENTITY_TYPES.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        modEventBus.addListener(this::addCreative);
        // Registers Config.SPEC as COMMON; every Config value read in this class comes from that
        // spec.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        MinecraftForge.EVENT_BUS.register(this);
    }

    /**
     * Puts the two spawn eggs plus the watcher egg, the tuner and the portal item into three
     * vanilla tabs, each picked by comparing the event's tab key; other tabs are left alone.
     */
    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.f_256731_) {
            event.accept(SIGNAL_SPAWN_EGG);
            event.accept(FAILED_ENTITY_SPAWN_EGG);
            event.accept(WatcherContent.EGG);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(SIGNAL_TUNER);
        }
        if (event.getTabKey() == CreativeModeTabs.f_256788_) {
            event.accept(BLACK_PORTAL_ITEM);
        }
    }

    /**
     * Supplies attribute sets for the three living types spawned from here or WatcherContent; each
     * builder from createAttributes is finished with m_22265_ before being handed to the event.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(SIGNAL.get(), SignalEntity.createAttributes().m_22265_());
        event.put(FAILED_ENTITY.get(), FailedEntity.createAttributes().m_22265_());
        event.put(WatcherContent.WATCHER.get(), CaveWatcherEntity.createAttributes().m_22265_());
    }

    /**
     * Per-player driver for all natural events; everything after the first gate runs once per
     * player per second, so EVENT_CHANCE and STRUCTURE_CHANCE act as chances per run, which
     * matches the "per second" wording of the chance command.
     */
    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {

        // Continues only in the END phase, when the level's f_46443_ flag is false, and when the
        // player's f_19797_ counter is a multiple of 20.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_
                || event.player.f_19797_ % 20 != 0) {
            return;
        }
        // Persistent data and chat below need a ServerPlayer; any other player type is skipped.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // A completed world stops the whole pipeline, including the guide book.
        if (SignalProgress.isCompleted(player.m_284548_())) {
            return;
        }

        // The guide and SurvivalRule run before the creative, spectator, dead and peaceful filter
        // below, so those players still receive them.
        giveGuideOnFirstSpawn(player);
        SurvivalRule.apply(player);

        // From here on, players for whom m_7500_ or m_5833_ is true, for whom m_6084_ is false, or
        // whose level is on PEACEFUL, are skipped.
        if (player.m_7500_() || player.m_5833_() || !player.m_6084_()
                || player.m_9236_().m_46791_() == Difficulty.PEACEFUL) {
            return;
        }

        // The cast relies on the client-side early return above.
        ServerLevel level = (ServerLevel) player.m_9236_();
        // Day corruption runs before the NIGHT_ONLY gate, so it keeps going during the day even
        // when other events are limited to night.
        updateDayCorruption(level, player);
        if (Config.NIGHT_ONLY.get() && !level.m_46462_()) {
            return;
        }

        // The first structure waits until the counter reaches 600 (30 seconds at 20 ticks per
        // second) and applies only while FIRST_STRUCTURE_KEY is not set.
        boolean firstStructure = !player.getPersistentData().m_128471_(FIRST_STRUCTURE_KEY)
                && player.f_19797_ >= 600;
        // A random structure needs the current game time to have reached the stored cooldown time
        // and a draw below STRUCTURE_CHANCE; the draw is made whenever the time check passes, even
        // when firstStructure is already true.
        boolean randomStructure = level.m_46467_()
                >= player.getPersistentData().m_128454_(STRUCTURE_COOLDOWN_KEY)
                && level.f_46441_.m_188500_() < Config.STRUCTURE_CHANCE.get();
        // The first structure is always an abandoned house; later ones go through
        // spawnHorrorStructure's random pick. Nothing is built while ENABLE_STRUCTURES is off, and
        // the flags below change only when a build returns true, so a failed placement is tried
        // again on the next run.
        if (Config.ENABLE_STRUCTURES.get() && (firstStructure || randomStructure)
                && (firstStructure ? spawnAbandonedHouse(level, player) : spawnHorrorStructure(level, player))) {
            // Set after any successful build, so a random structure that succeeds before the 600
            // mark also ends the first-house path.
            player.getPersistentData().m_128379_(FIRST_STRUCTURE_KEY, true);
            // Next random structure no sooner than 20 × 60 × 4 = 4800 ticks from now, four minutes
            // at 20 ticks per second.
            player.getPersistentData().m_128356_(STRUCTURE_COOLDOWN_KEY, level.m_46467_() + 20L * 60L * 4L);
        }
        if (!Config.NATURAL_EVENTS.get()) {
            return;
        }

        // Box around the player grown by 40 blocks on each side, used for both presence checks
        // below.
        AABB nearbyArea = player.m_20191_().m_82400_(40.0D);
        // While any living SignalEntity is inside the box, no natural spawn of either kind happens
        // for this player.
        if (!level.m_6443_(SignalEntity.class, nearbyArea, LivingEntity::m_6084_).isEmpty()) {
            return;
        }

        // A FailedEntity appears with chance 0.012 per run, only if none is alive in the box,
        // using the unforced spawn distances.
        if (Config.NATURAL_EVENTS.get()
                && level.m_6443_(FailedEntity.class, nearbyArea, LivingEntity::m_6084_).isEmpty()
                && level.f_46441_.m_188500_() < 0.012D) {
            spawnFailedEntity(level, player, false);
        }
        // The first encounter waits until the counter reaches 200 (10 seconds) and sets its flag
        // only when spawnSignal succeeds, so a failed placement is retried each run; the return
        // keeps the random roll below from adding a second Signal in the same run.
        if (!player.getPersistentData().m_128471_(FIRST_ENCOUNTER_KEY)
                && player.f_19797_ >= 200
                && spawnSignal(level, player)) {
            player.getPersistentData().m_128379_(FIRST_ENCOUNTER_KEY, true);
            return;
        }
        // Otherwise each run has an EVENT_CHANCE chance of an unforced Signal spawn.
        if (level.f_46441_.m_188500_() < Config.EVENT_CHANCE.get()) {
            spawnSignal(level, player);
        }
    }

    /**
     * Gives the guide at most once per player: if adding it through m_36054_ returns false, the
     * stack is dropped with m_36176_ instead, and the flag is set on either path. A player for
     * whom m_6084_ is false gets it on a later run.
     */
    private static void giveGuideOnFirstSpawn(ServerPlayer player) {
        if (!player.m_6084_() || player.getPersistentData().m_128471_(GUIDE_GIVEN_KEY)) {
            return;
        }
        ItemStack guide = GuideBookItem.createStack(FAILED_GUIDE_BOOK.get());
        if (!player.m_150109_().m_36054_(guide)) {
            player.m_36176_(guide, false);
        }
        player.getPersistentData().m_128379_(GUIDE_GIVEN_KEY, true);
        player.m_213846_(Component.m_237113_("Has recibido la Guía de La Señal. Ábrela con clic derecho.").m_130940_(ChatFormatting.WHITE));
    }

    /**
     * Public entry for random stains at world coordinates: it does nothing in a completed world,
     * when blood is off, or unless m_188503_(4) returns 0. The target cell must pass m_60795_ and
     * the stain's own m_7898_ check; a floor stain facing UP is then set, and when m_188503_(3)
     * also returns 0 one wall mark is tried.
     */
    public static void placeBloodStain(ServerLevel level, double x, double y, double z) {
        if (SignalProgress.isCompleted(level)) {
            return;
        }
        if (!Config.ENABLE_BLOOD_EFFECTS.get() || level.f_46441_.m_188503_(4) != 0) {
            return;
        }
        // The double coordinates become a block position through BlockPos.m_274561_.
        BlockPos position = BlockPos.m_274561_(x, y, z);
        if (!level.m_8055_(position).m_60795_()
                || !BLOOD_STAIN.get().m_7898_(BLOOD_STAIN.get().m_49966_(), level, position)) {
            return;
        }
        level.m_46597_(position, BloodStainBlock.surfaceState(level, position, Direction.UP));
        if (level.f_46441_.m_188503_(3) == 0) {
            // Each iteration tests the same cell above the floor stain with a different horizontal
            // facing, and the break stops at the first state that passes m_60710_, so at most one
            // wall mark is placed.
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos wallMark = position.m_7494_();
                BlockState stain = BloodStainBlock.surfaceState(level, wallMark, direction);
                if (level.m_8055_(wallMark).m_60795_() && stain.m_60710_(level, wallMark)) {
                    level.m_46597_(wallMark, stain);
                    break;
                }
            }
        }
    }

    /**
     * Turns the world's day number into escalating corruption around one player. With m_46468_ at
     * 120000, day is 5; nothing happens until day reaches IntensityProfile.corruptionStartDay for
     * the configured start day and SCARE_INTENSITY. Because this runs only when the counter is a
     * multiple of 20, the 80 and 120 checks fire every fourth and sixth run, and at counter 240
     * both fire.
     */
    private static void updateDayCorruption(ServerLevel level, ServerPlayer player) {
        if (!Config.ENABLE_DAY_CORRUPTION.get()) {
            return;
        }
        // Math.max keeps day at zero or above if the day-time value is negative.
        long day = Math.max(0L, level.m_46468_() / 24000L);
        if (day < IntensityProfile.corruptionStartDay(Config.CORRUPTION_START_DAY.get(),
                Config.SCARE_INTENSITY.get())) {
            return;
        }
        // The flag is set before the two messages, so each player sees the day line once, showing
        // the day on which it first fired.
        if (!player.getPersistentData().m_128471_(DAY_CORRUPTION_ALERT_KEY)) {
            player.getPersistentData().m_128379_(DAY_CORRUPTION_ALERT_KEY, true);
            player.m_213846_(signalMessage("DÍA " + day + ". LOS MOBS YA NO SE COMPORTAN IGUAL."));
            player.m_213846_(signalMessage("LA CORRUPCIÓN ESTÁ ENTRANDO EN EL MUNDO."));
        }
        if (player.f_19797_ % 80 == 0) {
            makeNearbyMobsTurbid(level, player);
        }
        if (player.f_19797_ % 120 == 0) {
            corruptWorldAround(level, player.m_20183_(), false);
        }
    }

    /**
     * Marks each living Mob within 28 blocks of the player, except SignalEntity and FailedEntity,
     * as turbid: the key, an expiry time, m_146915_(true), two 180-tick effects at amplifier 0
     * with their three boolean flags false, and maybe the player as target. The null check returns
     * early when no player is passed.
     */
    public static void makeNearbyMobsTurbid(ServerLevel level, Player player) {
        if (SignalProgress.isCompleted(level)) {
            return;
        }
        if (!Config.ENABLE_CREEPY_MOBS.get()) {
            return;
        }
        if (player == null) {
            return;
        }
        List<Mob> mobs = level.m_6443_(Mob.class, player.m_20191_().m_82400_(28.0D), LivingEntity::m_6084_);
        for (Mob mob : mobs) {
            if (mob instanceof SignalEntity || mob instanceof FailedEntity) {
                continue;
            }
            mob.getPersistentData().m_128379_(TURBID_MOB_KEY, true);
            // Expiry is 360 ticks after now, twice the 180-tick length of the two effects.
            mob.getPersistentData().m_128356_(TURBID_MOB_KEY + "_until", level.m_46467_() + 360L);
            mob.m_146915_(true);
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 180, 0, false, false, false));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 180, 0, false, false, false));
            // A mob with no target always turns on the player; one that already has a target
            // switches only when m_188503_(4) returns 0.
            if (mob.m_5448_() == null || level.f_46441_.m_188503_(4) == 0) {
                mob.m_6710_(player);
            }
            // Each mob may leave a stain through placeBloodStain, which applies its own 1-in-4
            // roll and completion check, plus particles on a separate boolean draw.
            if (Config.ENABLE_BLOOD_EFFECTS.get()) {
                placeBloodStain(level, mob.m_20185_(), mob.m_20186_(), mob.m_20189_());
                if (level.f_46441_.m_188499_()) {
                    level.m_8767_(ParticleTypes.f_123798_, mob.m_20185_(), mob.m_20186_() + 0.8D,
                            mob.m_20189_(), 5, 0.25D, 0.5D, 0.25D, 0.02D);
                }
            }
        }
        // These particles at the player are sent once per call, even when no mob was in range.
        level.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20186_() + 0.4D,
                player.m_20189_(), 12, 2.0D, 0.4D, 2.0D, 0.01D);
    }

    /**
     * Scatters blocks around a center. Violent calls skip the ENABLE_DAY_CORRUPTION gate and make
     * 7 attempts instead of 2. Each attempt offsets x and z by m_188503_(17) − 8 (center x 100
     * with a draw of 3 gives x 95), takes the heightmap top of that column, and writes only if
     * that cell passes m_60795_ and the cell below passes m_60804_; missed attempts are not
     * retried.
     */
    public static void corruptWorldAround(ServerLevel level, BlockPos center, boolean violent) {
        if (SignalProgress.isCompleted(level)) {
            return;
        }
        if (!Config.ENABLE_DAY_CORRUPTION.get() && !violent) {
            return;
        }
        int attempts = violent ? 7 : 2;
        for (int i = 0; i < attempts; i++) {
            int x = center.m_123341_() + level.f_46441_.m_188503_(17) - 8;
            int z = center.m_123343_() + level.f_46441_.m_188503_(17) - 8;
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos position = new BlockPos(x, y, z);
            if (level.m_8055_(position).m_60795_()
                    && level.m_8055_(position.m_7495_()).m_60804_(level, position.m_7495_())) {
                // With blood on, a boolean draw picks a stain with a VARIANT value from
                // m_188503_(16); otherwise the default state of Blocks.f_220855_ is placed.
                if (Config.ENABLE_BLOOD_EFFECTS.get() && level.f_46441_.m_188499_()) {
                    level.m_46597_(position, BLOOD_STAIN.get().m_49966_().m_61124_(BloodStainBlock.VARIANT,
                            level.f_46441_.m_188503_(16)));
                } else {
                    level.m_46597_(position, Blocks.f_220855_.m_49966_());
                }
            }
        }
        // Violent calls use a different particle type and 36 particles instead of 10, and only
        // they play the sound.
        level.m_8767_(violent ? ParticleTypes.f_235898_ : ParticleTypes.f_123762_,
                center.m_123341_() + 0.5D, center.m_123342_() + 1.0D,
                center.m_123343_() + 0.5D, violent ? 36 : 10, 2.0D, 0.8D, 2.0D, 0.02D);
        if (violent) {
            level.m_5594_(null, center, SoundEvents.f_11850_, SoundSource.HOSTILE, 1.0F, 0.38F);
        }
    }

    /**
     * Registers the /signal command tree. orbital, boss and the config branch require
     * source.m_6761_(2); the other subcommands have no requires clause. Each handler acts on the
     * player from m_81375_ and returns 1 on success and 0 on failure, except clear, which returns
     * the number removed.
     */
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.m_82127_("signal")
                .then(Commands.m_82127_("orbital")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // Gives the railgun; if m_36356_ returns false the stack is dropped
                            // with m_36176_ instead.
                            ServerPlayer player = context.getSource().m_81375_();
                            ItemStack gun = new ItemStack(OrbitalContent.RAILGUN.get());
                            if (!player.m_36356_(gun)) {
                                player.m_36176_(gun, false);
                            }
                            return 1;
                        }))
                .then(Commands.m_82127_("boss")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            // Refuses in a completed world with a chat line before searching.
                            ServerPlayer player = context.getSource().m_81375_();
                            ServerLevel level = player.m_284548_();
                            if (SignalProgress.isCompleted(level)) {
                                player.m_213846_(Component.m_237113_("Este mundo ya está libre de La Señal."));
                                return 0;
                            }
                            // Looks for a Signal within 64 blocks, summons one behind the player
                            // if none is found, then searches again to get the new entity; returns
                            // 0 when both fail.
                            SignalEntity boss = findNearestSignal(level, player, 64.0D);
                            if (boss == null && summonSignal(level, player)) {
                                boss = findNearestSignal(level, player, 64.0D);
                            }
                            if (boss == null) {
                                return 0;
                            }
                            boss.corruptIntoFinalForm(player);
                            return 1;
                        }))
                .then(Commands.m_82127_("scare").executes(context -> {
                    // Same forced summon as summon below, but the feedback goes through m_5661_
                    // with true instead of a chat line.
                    ServerPlayer player = context.getSource().m_81375_();
                    ServerLevel level = (ServerLevel) player.m_9236_();
                    if (summonSignal(level, player)) {
                        player.m_5661_(Component.m_237113_("La señal está detrás de ti."), true);
                        return 1;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("summon").executes(context -> {
                    // Forced Signal spawn at 5 to 7 blocks behind the player, with a chat line on
                    // success.
                    ServerPlayer player = context.getSource().m_81375_();
                    if (summonSignal((ServerLevel) player.m_9236_(), player)) {
                        player.m_213846_(signalMessage("LA FRECUENCIA SE HA ABIERTO."));
                        return 1;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("failed").executes(context -> {
                    // Forced FailedEntity spawn; spawnFailedEntity already sends its own warning
                    // when chat messages are on, so success can produce two lines.
                    ServerPlayer player = context.getSource().m_81375_();
                    if (summonFailedEntity((ServerLevel) player.m_9236_(), player)) {
                        player.m_213846_(failedMessage("HE DEJADO UN CARTEL CERCA DE TI."));
                        return 1;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("monster").executes(context -> {
                    // Same find-or-summon pattern as boss, without the permission gate or the
                    // completion check, ending in transformIntoMonster.
                    ServerPlayer player = context.getSource().m_81375_();
                    ServerLevel level = (ServerLevel) player.m_9236_();
                    SignalEntity signal = findNearestSignal(level, player, 64.0D);
                    if (signal == null && summonSignal(level, player)) {
                        signal = findNearestSignal(level, player, 64.0D);
                    }
                    if (signal != null) {
                        signal.transformIntoMonster(player);
                        return 1;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("corrupt").executes(context -> {
                    // Like boss without its permission gate or completion check; spawnSignal still
                    // refuses in a completed world, but a Signal already within 64 blocks is
                    // corrupted regardless.
                    ServerPlayer player = context.getSource().m_81375_();
                    ServerLevel level = (ServerLevel) player.m_9236_();
                    SignalEntity signal = findNearestSignal(level, player, 64.0D);
                    if (signal == null && summonSignal(level, player)) {
                        signal = findNearestSignal(level, player, 64.0D);
                    }
                    if (signal != null) {
                        signal.corruptIntoFinalForm(player);
                        return 1;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("structure").executes(context -> {
                    // Builds one of the four random structures near the player, ignoring the
                    // cooldown and the first-structure flag; spawnHorrorStructure sends its own
                    // line when chat messages are on, so success can produce two messages.
                    ServerPlayer player = context.getSource().m_81375_();
                    if (spawnHorrorStructure((ServerLevel) player.m_9236_(), player)) {
                        player.m_213846_(signalMessage("LA ESTRUCTURA HA SIDO ENCONTRADA."));
                        return 1;
                    }
                    player.m_213846_(signalMessage("NO HAY UN LUGAR SEGURO PARA CONSTRUIRLA."));
                    return 0;
                }))
                .then(Commands.m_82127_("house").executes(context -> {
                    // Builds the abandoned house near the player, ignoring the cooldown and
                    // FIRST_STRUCTURE_KEY.
                    ServerPlayer player = context.getSource().m_81375_();
                    if (spawnAbandonedHouse((ServerLevel) player.m_9236_(), player)) {
                        player.m_213846_(signalMessage("LA CASA ABANDONADA YA ESTÁ CERCA."));
                        return 1;
                    }
                    player.m_213846_(signalMessage("NO ENCUENTRO UN LUGAR SEGURO PARA LA CASA."));
                    return 0;
                }))
                .then(Commands.m_82127_("casa").executes(context -> {
                    // Same body as house; a change to one must be copied to the other.
                    ServerPlayer player = context.getSource().m_81375_();
                    if (spawnAbandonedHouse((ServerLevel) player.m_9236_(), player)) {
                        player.m_213846_(signalMessage("LA CASA ABANDONADA YA ESTÁ CERCA."));
                        return 1;
                    }
                    player.m_213846_(signalMessage("NO ENCUENTRO UN LUGAR SEGURO PARA LA CASA."));
                    return 0;
                }))
                .then(Commands.m_82127_("backrooms").executes(context -> travelThroughBlackPortal(context.getSource().m_81375_()) ? 1 : 0))
                .then(Commands.m_82127_("voice").executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    // Uses a 24-block radius instead of the 64 used by the other subcommands.
                    SignalEntity signal = findNearestSignal((ServerLevel) player.m_9236_(), player, 24.0D);
                    if (signal != null) {
                        signal.hearVoice(player);
                        return 1;
                    }
                    player.m_213846_(signalMessage("NO HAY NADIE CERCA. PERO LA FRECUENCIA TE OYÓ."));
                    return 0;
                }))
                .then(Commands.m_82127_("clear").executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    // Calls m_146870_ on each living Signal and FailedEntity within 64 blocks; the
                    // count is copied into result because the feedback lambda can only capture an
                    // effectively final local.
                    int removed = 0;
                    for (SignalEntity signal : player.m_9236_().m_6443_(
                            SignalEntity.class, player.m_20191_().m_82400_(64.0D), Entity::m_6084_)) {
                        signal.m_146870_();
                        removed++;
                    }
                    for (FailedEntity failed : player.m_9236_().m_6443_(
                            FailedEntity.class, player.m_20191_().m_82400_(64.0D), Entity::m_6084_)) {
                        failed.m_146870_();
                        removed++;
                    }
                    int result = removed;
                    context.getSource().m_288197_(() -> Component.m_237113_("Frecuencias disipadas: " + result), false);
                    return removed;
                }))
                .then(Commands.m_82127_("config")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("events")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            // Each config leaf writes straight into its Config
                                            // entry. The argument types bound the input (chances 0
                                            // to 1, lifetime 10 to 180 seconds, intensity 0 to
                                            // 100), so out-of-range values are rejected by the
                                            // parser before any handler runs.
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.NATURAL_EVENTS.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Eventos naturales: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("stalking")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_STALKING.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Acecho y teletransporte: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("darkness")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_DARKNESS_AURA.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Oscuridad tras el jugador: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("fear")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_FEAR_EFFECTS.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Efectos de miedo: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("chat")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_CHAT_MESSAGES.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Mensajes de La Señal: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("structures")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_STRUCTURES.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Estructuras de miedo: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("chance")
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                        .executes(context -> {
                                            double value = DoubleArgumentType.getDouble(context, "value");
                                            Config.EVENT_CHANCE.set(value);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Probabilidad por segundo: " + value), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("structureChance")
                                .then(Commands.m_82129_("value", DoubleArgumentType.doubleArg(0.0D, 1.0D))
                                        .executes(context -> {
                                            double value = DoubleArgumentType.getDouble(context, "value");
                                            Config.STRUCTURE_CHANCE.set(value);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Probabilidad de estructuras: " + value), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("nightOnly")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.NIGHT_ONLY.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Solo de noche: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("lifetime")
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(10, 180))
                                        .executes(context -> {
                                            int seconds = IntegerArgumentType.getInteger(context, "seconds");
                                            Config.SIGNAL_LIFETIME_SECONDS.set(seconds);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Duración de La Señal: " + seconds + " s"), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("creepyMobs")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_CREEPY_MOBS.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Mobs inquietantes: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("screamers")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_SCREAMERS.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Sustos repentinos: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("intensity")
                                .then(Commands.m_82129_("value", IntegerArgumentType.integer(0, 100))
                                        .executes(context -> {
                                            int value = IntegerArgumentType.getInteger(context, "value");
                                            Config.SCARE_INTENSITY.set(value);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Intensidad de sustos: " + value + "/100"), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("blood")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_BLOOD_EFFECTS.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Efectos de sangre: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("dayCorruption")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_DAY_CORRUPTION.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Corrupción por días: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("microphone")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> {
                                            boolean enabled = BoolArgumentType.getBool(context, "enabled");
                                            Config.ENABLE_MICROPHONE.set(enabled);
                                            context.getSource().m_288197_(
                                                    () -> Component.m_237113_("Detector de voz local: " + enabled), false);
                                            return 1;
                                        })))
                        .then(Commands.m_82127_("status").executes(context -> {
                            // Prints every setting on one gray line, including tuner,
                            // corruptionStartDay and stalkingPhase, which have no setter
                            // subcommand here.
                            context.getSource().m_288197_(() -> Component.m_237113_(
                                    "eventos=" + Config.NATURAL_EVENTS.get()
                                            + " | chance=" + Config.EVENT_CHANCE.get()
                                            + " | acecho=" + Config.ENABLE_STALKING.get()
                                            + " | oscuridad=" + Config.ENABLE_DARKNESS_AURA.get()
                                            + " | miedo=" + Config.ENABLE_FEAR_EFFECTS.get()
                                            + " | chat=" + Config.ENABLE_CHAT_MESSAGES.get()
                                            + " | estructuras=" + Config.ENABLE_STRUCTURES.get()
                                            + " | structureChance=" + Config.STRUCTURE_CHANCE.get()
                                            + " | tuner=" + Config.ENABLE_TUNER.get()
                                            + " | nightOnly=" + Config.NIGHT_ONLY.get()
                                            + " | lifetime=" + Config.SIGNAL_LIFETIME_SECONDS.get()
                                            + " | creepyMobs=" + Config.ENABLE_CREEPY_MOBS.get()
                                            + " | screamers=" + Config.ENABLE_SCREAMERS.get()
                                            + " | blood=" + Config.ENABLE_BLOOD_EFFECTS.get()
                                            + " | dayCorruption=" + Config.ENABLE_DAY_CORRUPTION.get()
                                            + " | corruptionStartDay=" + Config.CORRUPTION_START_DAY.get()
                                            + " | microphone=" + Config.ENABLE_MICROPHONE.get()
                                            + " | intensity=" + Config.SCARE_INTENSITY.get()
                                            + " | stalkingPhase=" + Config.STALKING_PHASE_SECONDS.get()
                            ).m_130940_(ChatFormatting.GRAY), false);
                            return 1;
                        }))));
    }

    /**
     * Routes a chat line to a nearby Signal or FailedEntity, or may spawn a Signal when the line
     * names it. The text is lower-cased with Locale.ROOT so the lower-case keywords match
     * regardless of case, and a per-player cooldown blocks every reaction until its game time
     * passes.
     */
    @SubscribeEvent
    public void onServerChat(ServerChatEvent event) {
        if (SignalProgress.isCompleted(event.getPlayer().m_284548_())) {
            return;
        }
        if (!Config.ENABLE_CHAT_MESSAGES.get()) {
            return;
        }
        String text = event.getRawText().toLowerCase(Locale.ROOT);
        // Substring checks, so "hola" also counts inside a longer word; the result is only used
        // once no Signal is in range.
        boolean calledSignal = text.contains("señal") || text.contains("senal")
                || text.contains("signal") || text.contains("quien")
                || text.contains("quién") || text.contains("hola");
        ServerPlayer player = event.getPlayer();
        ServerLevel level = (ServerLevel) player.m_9236_();
        // While the cooldown is active nothing runs, including the friend-answer path.
        if (level.m_46467_() < player.getPersistentData().m_128454_(CHAT_COOLDOWN_KEY)) {
            return;
        }

        // Nearest Signal within the default 24-block radius.
        SignalEntity nearest = findNearestSignal(level, player);
        boolean insult = SignalChatRules.isInsult(text);
        String words = SignalChatRules.spacedWords(text);
        // Yes and no words are matched with spaces on both sides against the output of
        // SignalChatRules.spacedWords, so " si " does not match inside a text like " casi ".
        boolean affirmative = words.contains(" si ") || words.contains(" sí ")
                || words.contains(" acepto ") || words.contains(" amigo ");
        boolean negative = words.contains(" no ") || words.contains(" rechazo ")
                || words.contains(" no quiero ");

        // With a Signal in range every message gets a reaction, keyword or not, and sets the
        // cooldown. While the Signal has asked for friendship and is neither friendly nor
        // corrupted, negative wins over affirmative, so "si no" is a rejection; otherwise insults
        // go to onInsult and everything else to answerPlayerChat.
        if (nearest != null) {
            if (nearest.hasAskedFriend() && !nearest.isFriendly() && !nearest.isCorrupted()) {
                if (negative) {
                    nearest.rejectFriend(player);
                } else if (affirmative) {
                    nearest.acceptFriend(player);
                } else if (insult) {
                    nearest.onInsult(player);
                } else {
                    nearest.answerPlayerChat(player, text);
                }
            } else if (insult) {
                nearest.onInsult(player);
            } else {
                nearest.answerPlayerChat(player, text);
            }
            // Cooldown end = now + 20 × CHAT_RESPONSE_COOLDOWN_SECONDS; with 5 seconds at time
            // 1000, chat is ignored until time 1100.
            player.getPersistentData().m_128356_(CHAT_COOLDOWN_KEY,
                    level.m_46467_() + 20L * Config.CHAT_RESPONSE_COOLDOWN_SECONDS.get());
            return;
        }

        // Without a Signal in range, only lines with a keyword, an insult or a yes/no word go
        // further.
        if (!calledSignal && !insult && !affirmative && !negative) {
            return;
        }

        if (nearest == null) {
            // A FailedEntity within 24 blocks answers instead and sets the same cooldown.
            FailedEntity failed = findNearestFailed(level, player, 24.0D);
            if (failed != null) {
                failed.answerChat(player);
                player.getPersistentData().m_128356_(CHAT_COOLDOWN_KEY,
                        level.m_46467_() + 20L * Config.CHAT_RESPONSE_COOLDOWN_SECONDS.get());
                return;
            }
            // Only señal, senal or signal can spawn one; hola or quien alone cannot. It also needs
            // NATURAL_EVENTS, a true boolean draw and a successful unforced spawn, and the
            // cooldown is set only when all three hold.
            if (text.contains("señal") || text.contains("senal") || text.contains("signal")) {
                if (Config.NATURAL_EVENTS.get() && level.f_46441_.m_188499_() && spawnSignal(level, player)) {
                    player.m_213846_(signalMessage("TE ESCUCHÉ."));
                    player.getPersistentData().m_128356_(CHAT_COOLDOWN_KEY,
                            level.m_46467_() + 20L * Config.CHAT_RESPONSE_COOLDOWN_SECONDS.get());
                }
            }
            return;
        }

    }

    /**
     * Substring checks against a fixed list of Spanish insults, with and without accents, so a
     * longer word containing one also counts.
     */
    private static boolean isInsult(String text) {
        return text.contains("idiota") || text.contains("imbecil")
                || text.contains("imbécil") || text.contains("estupido")
                || text.contains("estúpido") || text.contains("maldito")
                || text.contains("cabron") || text.contains("cabrón")
                || text.contains("basura") || text.contains("inutil")
                || text.contains("inútil") || text.contains("bobo");
    }

    /**
     * Reacts to a regular Signal's death on the server; final-boss deaths, completed worlds and
     * every other entity are ignored. It sends particles and a sound at the body and, with chat
     * messages on, a line to each player in that level whose m_20280_ to the Signal is below 36.0.
     */
    @SubscribeEvent
    public void onSignalDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof SignalEntity signal)
                || !(signal.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (signal.isFinalBoss() || SignalProgress.isCompleted(level)) {
            return;
        }

        level.m_8767_(ParticleTypes.f_123762_, signal.m_20185_(), signal.m_20186_() + 1.0D,
                signal.m_20189_(), 24, 0.4D, 0.8D, 0.4D, 0.02D);
        level.m_5594_(null, signal.m_20183_(), SoundEvents.f_11852_,
                SoundSource.HOSTILE, 0.8F, 0.35F);
        if (Config.ENABLE_CHAT_MESSAGES.get()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.m_20280_(signal) < 36.0D) {
                    player.m_213846_(signalMessage("LA TRANSMISIÓN NO HA TERMINADO."));
                }
            }
        }
    }

    /**
     * Moves the player between the backrooms and the level keyed by Level.f_46428_, chosen by
     * whether they are in the backrooms now. On entry it builds the backrooms if needed and lands
     * at (0, 4, 0); on exit it lands in the destination's m_220360_ column at the heightmap Y. Yaw
     * and pitch are kept, and false comes back when the player has no server or the destination
     * level is missing.
     */
    public static boolean travelThroughBlackPortal(ServerPlayer player) {
        if (player.m_20194_() == null) {
            return false;
        }
        boolean entering = !player.m_9236_().m_46472_().equals(BACKROOMS);
        ServerLevel destination = entering
                ? player.m_20194_().m_129880_(BACKROOMS)
                : player.m_20194_().m_129880_(Level.f_46428_);
        if (destination == null) {
            player.m_213846_(signalMessage("LA DIMENSIÓN NO RESPONDE. REINICIA EL MUNDO Y PRUEBA OTRA VEZ."));
            return false;
        }

        float yaw = player.m_146908_();
        float pitch = player.m_146909_();
        BlockPos arrival;
        if (entering) {
            BackroomsBuilder.ensureBuilt(destination);
            // Fixed arrival cell; spawnBackroomsWatcher uses the same (0, 4, 0) as its center.
            arrival = new BlockPos(0, 4, 0);
        } else {
            BlockPos spawn = destination.m_220360_();
            int safeY = destination.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    spawn.m_123341_(), spawn.m_123343_());
            arrival = new BlockPos(spawn.m_123341_(), safeY, spawn.m_123343_());
        }
        // The +0.5 offsets put the player in the middle of the block rather than on its corner.
        player.m_8999_(destination, arrival.m_123341_() + 0.5D, arrival.m_123342_(),
                arrival.m_123343_() + 0.5D, yaw, pitch);
        // m_183634_ runs after the move, so it applies to the player already in the destination.
        player.m_183634_();
        playPortalSounds(destination, arrival);
        destination.m_8767_(ParticleTypes.f_123762_, arrival.m_123341_() + 0.5D,
                arrival.m_123342_() + 1.0D, arrival.m_123343_() + 0.5D, 32, 0.7D, 1.0D, 0.7D, 0.02D);

        // The watcher spawn runs on every entry whether or not chat messages are on.
        if (entering) {
            if (Config.ENABLE_CHAT_MESSAGES.get()) {
                player.m_213846_(signalMessage("BIENVENIDO A LOS PASILLOS AMARILLOS."));
                player.m_213846_(signalMessage("NO CONFÍES EN LAS CASAS. ALGUNA ESTÁ OCUPADA."));
            }
            spawnBackroomsWatcher(destination, player);
        } else if (Config.ENABLE_CHAT_MESSAGES.get()) {
            player.m_213846_(signalMessage("HAS VUELTO. PERO ALGO TE SIGUIÓ."));
        }
        return true;
    }

    /**
     * Three layered sounds at the arrival cell, each with its own volume and low pitch.
     */
    private static void playPortalSounds(ServerLevel level, BlockPos position) {
        level.m_5594_(null, position, SoundEvents.f_11689_.m_203334_(), SoundSource.HOSTILE, 1.4F, 0.18F);
        level.m_5594_(null, position, SoundEvents.f_11852_, SoundSource.HOSTILE, 1.0F, 0.32F);
        level.m_5594_(null, position, SoundEvents.f_11850_, SoundSource.HOSTILE, 0.55F, 0.42F);
    }

    /**
     * Places one FailedEntity at (9.5, 4, 9.5) with yaw 225, aimed at the newcomer, unless a
     * living one is already within 48 blocks of (0, 4, 0), so repeated entries do not stack them
     * there. Creepy mobs must be on and the world not completed.
     */
    private static void spawnBackroomsWatcher(ServerLevel level, ServerPlayer player) {
        if (SignalProgress.isCompleted(level)) {
            return;
        }
        if (!Config.ENABLE_CREEPY_MOBS.get()) {
            return;
        }
        BlockPos center = new BlockPos(0, 4, 0);
        if (!level.m_6443_(FailedEntity.class, new AABB(center).m_82400_(48.0D),
                LivingEntity::m_6084_).isEmpty()) {
            return;
        }
        FailedEntity watcher = FAILED_ENTITY.get().m_20615_(level);
        if (watcher == null) {
            return;
        }
        watcher.m_7678_(9.5D, 4.0D, 9.5D, 225.0F, 0.0F);
        watcher.m_6710_(player);
        level.m_7967_(watcher);
        level.m_8767_(ParticleTypes.f_123762_, watcher.m_20185_(), watcher.m_20186_() + 1.0D,
                watcher.m_20189_(), 18, 0.35D, 0.8D, 0.35D, 0.02D);
    }

    /**
     * Unforced spawn: 10 + m_188503_(9) blocks behind the player in findSpawnPosition, with a
     * fallback at 7 blocks.
     */
    public static boolean spawnSignal(ServerLevel level, ServerPlayer player) {
        return spawnSignal(level, player, false);
    }

    /**
     * Forced spawn used by commands: 5 + m_188503_(3) blocks behind, with a fallback at 4.
     */
    public static boolean summonSignal(ServerLevel level, ServerPlayer player) {
        return spawnSignal(level, player, true);
    }

    public static boolean summonFailedEntity(ServerLevel level, ServerPlayer player) {
        return spawnFailedEntity(level, player, true);
    }

    /**
     * Default 24-block radius used by onServerChat.
     */
    public static SignalEntity findNearestSignal(ServerLevel level, ServerPlayer player) {
        return findNearestSignal(level, player, 24.0D);
    }

    /**
     * Linear scan over living Signals in the player's box grown by radius, keeping the smallest
     * m_20280_; ties keep the first found and an empty list returns null. The box is a cuboid, so
     * an entity near a corner can lie farther than radius.
     */
    public static SignalEntity findNearestSignal(ServerLevel level, ServerPlayer player, double radius) {
        List<SignalEntity> signals = level.m_6443_(SignalEntity.class, player.m_20191_().m_82400_(radius),
                LivingEntity::m_6084_);
        SignalEntity nearest = null;
        double distance = Double.MAX_VALUE;
        for (SignalEntity signal : signals) {
            double candidateDistance = player.m_20280_(signal);
            if (candidateDistance < distance) {
                nearest = signal;
                distance = candidateDistance;
            }
        }
        return nearest;
    }

    /**
     * Same nearest-by-m_20280_ scan as findNearestSignal, for FailedEntity; null when none is
     * alive in range.
     */
    private static FailedEntity findNearestFailed(ServerLevel level, ServerPlayer player, double radius) {
        List<FailedEntity> failedEntities = level.m_6443_(FailedEntity.class, player.m_20191_().m_82400_(radius),
                LivingEntity::m_6084_);
        FailedEntity nearest = null;
        double distance = Double.MAX_VALUE;
        for (FailedEntity failed : failedEntities) {
            double candidateDistance = player.m_20280_(failed);
            if (candidateDistance < distance) {
                nearest = failed;
                distance = candidateDistance;
            }
        }
        return nearest;
    }

    /**
     * Every Signal line starts with "[SEÑAL] " and is dark red.
     */
    private static Component signalMessage(String message) {
        return Component.m_237113_("[SEÑAL] " + message).m_130940_(ChatFormatting.DARK_RED);
    }

    /**
     * Same style as signalMessage with the FailedEntity prefix.
     */
    private static Component failedMessage(String message) {
        return Component.m_237113_("[ENTIDAD FALLIDA] " + message).m_130940_(ChatFormatting.DARK_RED);
    }

    /**
     * Spawns a FailedEntity behind the player facing back at them. The look vector keeps only its
     * x and z parts; for a look of (0, −1, 0) that leaves (0, 0, 0), m_82556_ gives 0 < 0.01, so
     * it becomes (0, 0, 1) and behind is (0, 0, −1). Unlike spawnSignal it sets no target, and it
     * sends a warning whenever chat messages are on.
     */
    private static boolean spawnFailedEntity(ServerLevel level, ServerPlayer player, boolean forced) {
        if (SignalProgress.isCompleted(level)) {
            return false;
        }

        Vec3 look = new Vec3(player.m_20154_().f_82479_, 0.0D, player.m_20154_().f_82481_);
        if (look.m_82556_() < 0.01D) {
            look = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            look = look.m_82541_();
        }
        Vec3 behind = look.m_82490_(-1.0D);
        BlockPos spawnPos = findSpawnPosition(level, player, behind, forced);
        if (spawnPos == null) {
            return false;
        }

        FailedEntity failed = FAILED_ENTITY.get().m_20615_(level);
        if (failed == null) {
            return false;
        }

        // Yaw is the player's plus 180 degrees so the entity faces the player.
        failed.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5D, player.m_146908_() + 180.0F, 0.0F);
        level.m_7967_(failed);
        level.m_8767_(ParticleTypes.f_123762_, failed.m_20185_(), failed.m_20186_() + 1.0D,
                failed.m_20189_(), 16, 0.35D, 0.8D, 0.35D, 0.02D);
        level.m_5594_(null, spawnPos, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.65F, 0.55F);
        if (Config.ENABLE_CHAT_MESSAGES.get()) {
            player.m_213846_(failedMessage("NO MIRES DETRÁS DE TI."));
        }
        return true;
    }

    /**
     * Spawns a Signal behind the player, aimed at them. Behind is the negated flat look; when it
     * is nearly zero it becomes (0, 0, 1) directly, so this fallback points toward positive z, the
     * opposite of spawnFailedEntity's. Particles and a sound are played but no chat line is sent.
     */
    private static boolean spawnSignal(ServerLevel level, ServerPlayer player, boolean forced) {
        if (SignalProgress.isCompleted(level)) {
            return false;
        }

        Vec3 look = player.m_20154_();
        Vec3 behind = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_);
        if (behind.m_82556_() < 0.01D) {
            behind = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            behind = behind.m_82541_();
        }

        BlockPos spawnPos = findSpawnPosition(level, player, behind, forced);
        if (spawnPos == null) {
            return false;
        }

        SignalEntity signal = SIGNAL.get().m_20615_(level);
        if (signal == null) {
            return false;
        }

        signal.m_7678_(spawnPos.m_123341_() + 0.5D, spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5D, player.m_146908_() + 180.0F, 0.0F);
        // The target is set before the entity is added to the level with m_7967_.
        signal.m_6710_(player);
        level.m_7967_(signal);
        level.m_8767_(ParticleTypes.f_123762_, signal.m_20185_(), signal.m_20186_() + 1.0D,
                signal.m_20189_(), 18, 0.35D, 0.8D, 0.35D, 0.02D);
        level.m_5594_(null, spawnPos, SoundEvents.f_11852_,
                SoundSource.HOSTILE, 0.7F, 0.45F);
        return true;
    }

    /**
     * Tries up to 12 random sites on a ring: angle from a draw times 2π, distance 28 +
     * m_188503_(29). With angle 0 and a draw of 10 the distance is 38, so x = m_14107_(player x +
     * 38) and z = m_14107_(player z). The site's Y is the heightmap top and must pass
     * isSafeGroundPosition and isStructureAreaClear; false comes back when all 12 fail, and no
     * chat line is sent.
     */
    private static boolean spawnAbandonedHouse(ServerLevel level, ServerPlayer player) {
        if (SignalProgress.isCompleted(level)) {
            return false;
        }
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            double distance = 28.0D + level.f_46441_.m_188503_(29);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos center = new BlockPos(x, y, z);
            if (!isSafeGroundPosition(level, center) || !isStructureAreaClear(level, center)) {
                continue;
            }

            buildAbandonedHouse(level, center);
            level.m_8767_(ParticleTypes.f_123762_, center.m_123341_() + 0.5D, center.m_123342_() + 1.0D,
                    center.m_123343_() + 0.5D, 36, 2.4D, 0.9D, 2.4D, 0.015D);
            level.m_5594_(null, center, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.9F, 0.42F);
            return true;
        }
        return false;
    }

    /**
     * Same ring search as spawnAbandonedHouse with 10 attempts and distance 32 + m_188503_(41). A
     * draw of 0, 1 or 2 picks the shrine, relay or cross; any other value builds the abandoned
     * house. Only this path sends the built-near-you line.
     */
    private static boolean spawnHorrorStructure(ServerLevel level, ServerPlayer player) {
        if (SignalProgress.isCompleted(level)) {
            return false;
        }

        for (int attempt = 0; attempt < 10; attempt++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            double distance = 32.0D + level.f_46441_.m_188503_(41);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos center = new BlockPos(x, y, z);
            if (!isSafeGroundPosition(level, center) || !isStructureAreaClear(level, center)) {
                continue;
            }

            switch (level.f_46441_.m_188503_(4)) {
                case 0 -> buildSignalShrine(level, center);
                case 1 -> buildDeadRelay(level, center);
                case 2 -> buildBlackTapeCross(level, center);
                default -> buildAbandonedHouse(level, center);
            }
            level.m_8767_(ParticleTypes.f_123762_, center.m_123341_() + 0.5D, center.m_123342_() + 1.0D,
                    center.m_123343_() + 0.5D, 28, 2.2D, 0.8D, 2.2D, 0.015D);
            level.m_5594_(null, center, SoundEvents.f_11852_, SoundSource.HOSTILE, 0.8F, 0.45F);
            if (Config.ENABLE_CHAT_MESSAGES.get()) {
                player.m_213846_(signalMessage("ALGO FUE CONSTRUIDO CERCA DE TI."));
            }
            return true;
        }
        return false;
    }

    /**
     * Checks 11 × 11 × 7 = 847 cells, x and z from −5 to 5 and y from 0 to 6 above center; each
     * must pass m_60795_ or m_247087_. It first rejects a center below m_141937_ or one whose top
     * row would reach m_151558_. Cells the house uses outside this box, such as the roof at y 7
     * and the steps at z −5, are still guarded one by one in placeStructureBlock.
     */
    static boolean isStructureAreaClear(ServerLevel level, BlockPos center) {
        if (center.m_123342_() < level.m_141937_()
                || center.m_123342_() + 6 >= level.m_151558_()) {
            return false;
        }
        for (int x = -5; x <= 5; x++) {
            for (int z = -5; z <= 5; z++) {
                for (int y = 0; y <= 6; y++) {
                    BlockPos position = center.m_7918_(x, y, z);
                    if (!level.m_8055_(position).m_60795_()
                            && !level.m_8055_(position).m_247087_()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a 7 × 7 ring at ground level (the 24 cells where |x| or |z| is 3), a four-high column
     * at center capped at y 5, four corner blocks at (±2, 1, ±2), and four blocks one level up at
     * distance 2 along m_122013_, m_122020_, m_122030_ and m_122025_, two of each kind.
     */
    private static void buildSignalShrine(ServerLevel level, BlockPos center) {
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                if (Math.abs(x) == 3 || Math.abs(z) == 3) {
                    placeStructureBlock(level, center.m_7918_(x, 0, z), Blocks.f_50734_.m_49966_());
                }
            }
        }
        for (int y = 1; y <= 4; y++) {
            placeStructureBlock(level, center.m_6630_(y), Blocks.f_50723_.m_49966_());
        }
        placeStructureBlock(level, center.m_6630_(5), Blocks.f_220855_.m_49966_());
        for (BlockPos offset : List.of(new BlockPos(2, 1, 2), new BlockPos(-2, 1, 2),
                new BlockPos(2, 1, -2), new BlockPos(-2, 1, -2))) {
            placeStructureBlock(level, center.m_121955_(offset), Blocks.f_50682_.m_49966_());
        }
        placeStructureBlock(level, center.m_122013_(2).m_7494_(), Blocks.f_50174_.m_49966_());
        placeStructureBlock(level, center.m_122020_(2).m_7494_(), Blocks.f_50174_.m_49966_());
        placeStructureBlock(level, center.m_122030_(2).m_7494_(), Blocks.f_50033_.m_49966_());
        placeStructureBlock(level, center.m_122025_(2).m_7494_(), Blocks.f_50033_.m_49966_());
    }

    /**
     * Builds a 5 × 5 ring (the 16 cells where |x| or |z| is 2), a five-high column whose y 3 block
     * differs from the rest, a cap at y 6, and four side blocks in the shrine's pattern.
     */
    private static void buildDeadRelay(ServerLevel level, BlockPos center) {
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (Math.abs(x) == 2 || Math.abs(z) == 2) {
                    placeStructureBlock(level, center.m_7918_(x, 0, z), Blocks.f_152589_.m_49966_());
                }
            }
        }
        for (int y = 1; y <= 5; y++) {
            placeStructureBlock(level, center.m_6630_(y),
                    y == 3 ? Blocks.f_152498_.m_49966_() : Blocks.f_50183_.m_49966_());
        }
        placeStructureBlock(level, center.m_6630_(6), Blocks.f_50261_.m_49966_());
        placeStructureBlock(level, center.m_122013_(2).m_7494_(), Blocks.f_50139_.m_49966_());
        placeStructureBlock(level, center.m_122020_(2).m_7494_(), Blocks.f_50139_.m_49966_());
        placeStructureBlock(level, center.m_122030_(2).m_7494_(), Blocks.f_50184_.m_49966_());
        placeStructureBlock(level, center.m_122025_(2).m_7494_(), Blocks.f_50184_.m_49966_());
    }

    /**
     * Two seven-cell arms at ground level along x and z share the center cell (13 distinct cells).
     * The later row at y 1 from x −2 to 2 crosses the column's lowest block, and whether it
     * replaces it depends on placeStructureBlock's check.
     */
    private static void buildBlackTapeCross(ServerLevel level, BlockPos center) {
        for (int x = -3; x <= 3; x++) {
            placeStructureBlock(level, center.m_7918_(x, 0, 0), Blocks.f_50730_.m_49966_());
            placeStructureBlock(level, center.m_7918_(0, 0, x), Blocks.f_50730_.m_49966_());
        }
        for (int y = 1; y <= 4; y++) {
            placeStructureBlock(level, center.m_6630_(y), Blocks.f_50723_.m_49966_());
        }
        for (int x = -2; x <= 2; x++) {
            placeStructureBlock(level, center.m_7918_(x, 1, 0), Blocks.f_50088_.m_49966_());
        }
        placeStructureBlock(level, center.m_6630_(5), Blocks.f_50682_.m_49966_());
        placeStructureBlock(level, center.m_122013_(2).m_7494_(), Blocks.f_220855_.m_49966_());
        placeStructureBlock(level, center.m_122020_(2).m_7494_(), Blocks.f_220855_.m_49966_());
        placeStructureBlock(level, center.m_122030_(2).m_7494_(), Blocks.f_50033_.m_49966_());
        placeStructureBlock(level, center.m_122025_(2).m_7494_(), Blocks.f_50033_.m_49966_());
    }

    /**
     * Builds a 9 × 7 house around center in a fixed order: floor, walls, roof, entrance,
     * furnishings, stains, remains, sign, then AbandonedHouseDetails.decorate. The walls leave a
     * two-high gap at (0, 1..2, −3) that buildHouseEntrance fills with the door, so the entrance
     * must follow the walls. HorrorBodiesCompat.available picks one of two layouts that move the
     * f_50078_ and f_50682_ blocks and both remains.
     */
    static void buildAbandonedHouse(ServerLevel level, BlockPos center) {
        // Floor of 63 cells; the border, where |x| is 4 or |z| is 3, uses one block and the inner
        // 7 × 5 area another.
        for (int x = -4; x <= 4; x++) {
            for (int z = -3; z <= 3; z++) {
                placeStructureBlock(level, center.m_7918_(x, 0, z),
                        Math.abs(x) == 4 || Math.abs(z) == 3
                                ? Blocks.f_50079_.m_49966_() : Blocks.f_50745_.m_49966_());
            }
        }
        // Front and back walls at z ±3 for y 1 to 3; at y 2 the cells with |x| 1 get the window
        // block, and the end columns and top row get a different block from the rest.
        for (int y = 1; y <= 3; y++) {
            for (int x = -4; x <= 4; x++) {
                for (int z : new int[] {-3, 3}) {
                    // Skips x 0 on the front wall for y 1 and 2, leaving the doorway gap.
                    if (x == 0 && z == -3 && y <= 2) {
                        continue;
                    }
                    if (y == 2 && Math.abs(x) == 1) {
                        placeStructureBlock(level, center.m_7918_(x, y, z), Blocks.f_152498_.m_49966_());
                    } else {
                        placeStructureBlock(level, center.m_7918_(x, y, z),
                                (Math.abs(x) == 4 || y == 3
                                        ? Blocks.f_50004_ : Blocks.f_50741_).m_49966_());
                    }
                }
            }
            // Side walls at x ±4 for z −2 to 2, with one window at y 2, z 0.
            for (int z = -2; z <= 2; z++) {
                for (int x : new int[] {-4, 4}) {
                    placeStructureBlock(level, center.m_7918_(x, y, z),
                            (y == 2 && z == 0
                                    ? Blocks.f_152498_ : y == 3
                                    ? Blocks.f_50004_ : Blocks.f_50741_).m_49966_());
                }
            }
        }

        buildHouseRoof(level, center);
        buildHouseEntrance(level, center);
        // Bed foot at (−2, 1, −2), head one step along m_122029_, facing EAST.
        placeHouseBed(level, center.m_7918_(-2, 1, -2));
        boolean originalBodies = HorrorBodiesCompat.available();
        placeStructureBlock(level, originalBodies ? center.m_7918_(1, 1, -2)
                : center.m_7918_(2, 1, 1), Blocks.f_50078_.m_49966_());
        placeStructureBlock(level, originalBodies ? center.m_7918_(0, 1, 2)
                : center.m_7918_(-2, 1, 1), Blocks.f_50682_.m_49966_());
        placeStructureBlock(level, center.m_7918_(2, 1, -1), Blocks.f_50033_.m_49966_());
        // Two chests facing into the room, both on the abandoned_house loot table, each with its
        // own display name.
        placeHouseChest(level, center.m_7918_(-3, 1, 1), Direction.EAST, "Suministros olvidados");
        placeHouseChest(level, center.m_7918_(3, 1, -1), Direction.WEST, "Pertenencias del siguiente");
        // Seven fixed floor stains; placeBloodStainAt has no random roll, so each appears whenever
        // blood is on and its cell passes the checks.
        placeBloodStainAt(level, center.m_7918_(-2, 1, -1));
        placeBloodStainAt(level, center.m_7918_(-1, 1, 0));
        placeBloodStainAt(level, center.m_7918_(1, 1, 1));
        placeBloodStainAt(level, center.m_7918_(3, 1, -2));
        placeBloodStainAt(level, center.m_7918_(-3, 1, 2));
        placeBloodStainAt(level, center.m_7918_(0, 1, 4));
        placeBloodStainAt(level, center.m_7918_(4, 1, 0));
        // Up to four wall marks at y 2, z 2 facing NORTH, at x −3, −1, 1 and 3, each only if the
        // cell passes m_60795_ and the state passes m_60710_.
        if (Config.ENABLE_BLOOD_EFFECTS.get()) {
            for (int dx : new int[] {-3, -1, 1, 3}) {
                BlockPos mark = center.m_7918_(dx, 2, 2);
                BlockState state = BloodStainBlock.surfaceState(level, mark, Direction.NORTH);
                if (level.m_8055_(mark).m_60795_() && state.m_60710_(level, mark)) {
                    level.m_46597_(mark, state);
                }
            }
        }
        // Two remains with variants 0 and 1 and yaws 0 and 180; their z shifts by one between the
        // two layouts.
        spawnAbandonedRemains(level, center.m_7918_(-2, 1, originalBodies ? 0 : -1), 0.0F, 0);
        spawnAbandonedRemains(level, center.m_7918_(2, 1, originalBodies ? 1 : 2), 180.0F, 1);
        // The warning sign stands on the porch row at z −4, x −2, which buildHouseEntrance laid
        // before this call.
        placeWarningSign(level, center.m_7918_(-2, 1, -4));
        AbandonedHouseDetails.decorate(level, center);
    }

    /**
     * Gable ends at x ±4 narrow with height: y 4 spans z −2..2, y 5 spans −1..1 and y 6 only z 0,
     * so 5 + 3 + 1 = 9 cells per end. The slope spans x −5 to 5 and z −4 to 4 at y = 7 − |z|
     * except the ridge: z −3 lands at y 4 with a stair facing SOUTH, z 3 at y 4 facing NORTH, and
     * z 0 at y 6 as a TOP slab.
     */
    private static void buildHouseRoof(ServerLevel level, BlockPos center) {
        for (int x : new int[] {-4, 4}) {
            for (int y = 4; y <= 6; y++) {
                for (int z = y - 6; z <= 6 - y; z++) {
                    placeStructureBlock(level, center.m_7918_(x, y, z),
                            (y == 6 ? Blocks.f_152559_ : Blocks.f_50741_).m_49966_());
                }
            }
        }
        for (int x = -5; x <= 5; x++) {
            for (int z = -4; z <= 4; z++) {
                // z of ±1 also gives y 6, so the ridge slab sits level with its two neighbours.
                int y = z == 0 ? 6 : 7 - Math.abs(z);
                BlockState roof = z == 0
                        ? Blocks.f_152561_.m_49966_().m_61124_(SlabBlock.f_56353_, SlabType.TOP)
                        : Blocks.f_152560_.m_49966_().m_61124_(StairBlock.f_56841_,
                        z < 0 ? Direction.SOUTH : Direction.NORTH);
                placeStructureBlock(level, center.m_7918_(x, y, z), roof);
            }
        }
    }

    /**
     * Lays the porch row at z −4, three steps at z −5 facing SOUTH, two-high posts at x ±3, and
     * lanterns at x ±2 with f_153459_ set true, then fits the door into the wall gap.
     */
    private static void buildHouseEntrance(ServerLevel level, BlockPos center) {
        for (int x = -3; x <= 3; x++) {
            placeStructureBlock(level, center.m_7918_(x, 0, -4), Blocks.f_50079_.m_49966_());
        }
        for (int x = -1; x <= 1; x++) {
            placeStructureBlock(level, center.m_7918_(x, 0, -5),
                    Blocks.f_50633_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.SOUTH));
        }
        for (int x : new int[] {-3, 3}) {
            for (int y = 1; y <= 2; y++) {
                placeStructureBlock(level, center.m_7918_(x, y, -4), Blocks.f_50483_.m_49966_());
            }
        }
        for (int x : new int[] {-2, 2}) {
            placeStructureBlock(level, center.m_7918_(x, 2, -4),
                    Blocks.f_50682_.m_49966_().m_61124_(LanternBlock.f_153459_, true));
        }
        BlockPos lower = center.m_7918_(0, 1, -3);
        BlockState door = Blocks.f_50488_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.SOUTH);
        // The door goes in only if both cells pass m_247087_ and the state passes m_60710_;
        // otherwise the gap stays open. Both halves are written first, lower with flag 2 and upper
        // with flag 3, and m_46672_ runs on the lower cell only after both exist.
        if (level.m_8055_(lower).m_247087_() && level.m_8055_(lower.m_7494_()).m_247087_()
                && door.m_60710_(level, lower)) {
            level.m_7731_(lower, door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER), 2);
            level.m_7731_(lower.m_7494_(), door.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
            level.m_46672_(lower, Blocks.f_50488_);
        }
    }

    /**
     * Same two-cell pattern as the door: both cells must pass m_247087_, foot and head are written
     * with flags 2 and 3, then m_46672_ runs on the foot; if either cell fails, neither half is
     * written.
     */
    private static void placeHouseBed(ServerLevel level, BlockPos foot) {
        BlockPos head = foot.m_122029_();
        if (!level.m_8055_(foot).m_247087_() || !level.m_8055_(head).m_247087_()) {
            return;
        }
        BlockState bed = Blocks.f_50028_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.EAST);
        level.m_7731_(foot, bed.m_61124_(BedBlock.f_49440_, BedPart.FOOT), 2);
        level.m_7731_(head, bed.m_61124_(BedBlock.f_49440_, BedPart.HEAD), 3);
        level.m_46672_(foot, Blocks.f_50028_);
    }

    /**
     * Places one chest facing the given direction. It stops if the cell fails m_247087_, if
     * m_7731_ returns false, or if the block entity is not a ChestBlockEntity; otherwise it sets
     * the loot table "dalraro:chests/abandoned_house" with a seed from m_188505_, sets the display
     * name and calls m_6596_.
     */
    private static void placeHouseChest(ServerLevel level, BlockPos position,
                                        Direction facing, String name) {
        if (!level.m_8055_(position).m_247087_()) {
            return;
        }
        BlockState state = Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, facing);
        if (!level.m_7731_(position, state, 3)
                || !(level.m_7702_(position) instanceof ChestBlockEntity chest)) {
            return;
        }
        chest.m_59626_(new ResourceLocation(MODID, "chests/abandoned_house"),
                level.f_46441_.m_188505_());
        chest.m_58638_(Component.m_237113_(name));
        chest.m_6596_();
    }

    /**
     * HorrorBodiesCompat.placeBody is tried first with the yaw turned into a Direction by
     * Direction.m_122364_; only when it returns false does a VillagerRemainsEntity appear at the
     * block center with that yaw and variant.
     */
    private static void spawnAbandonedRemains(ServerLevel level, BlockPos position,
                                              float rotation, int variant) {
        if (HorrorBodiesCompat.placeBody(level, position, variant, Direction.m_122364_(rotation))) {
            return;
        }
        VillagerRemainsEntity remains = VILLAGER_REMAINS.get().m_20615_(level);
        if (remains == null) {
            return;
        }
        remains.m_7678_(position.m_123341_() + 0.5D, position.m_123342_(),
                position.m_123343_() + 0.5D, rotation, 0.0F);
        remains.setVariant(variant);
        level.m_7967_(remains);
    }

    /**
     * Needs the cell to pass m_60795_ and the cell below to pass m_60804_. The sign gets value 8
     * for f_56987_, two lines on rows 0 and 1, red color and m_277132_(true); after the text is
     * set, m_7260_ is called with the same state as old and new.
     */
    private static void placeWarningSign(ServerLevel level, BlockPos position) {
        if (!level.m_8055_(position).m_60795_()
                || !level.m_8055_(position.m_7495_()).m_60804_(level, position.m_7495_())) {
            return;
        }
        BlockState signState = Blocks.f_50095_.m_49966_()
                .m_61124_(StandingSignBlock.f_56987_, 8);
        if (!level.m_7731_(position, signState, 3)) {
            return;
        }
        if (level.m_7702_(position) instanceof SignBlockEntity sign) {
            SignText text = sign.m_277142_()
                    .m_276913_(0, Component.m_237113_("TÚ SERÁS"))
                    .m_276913_(1, Component.m_237113_("EL SIGUIENTE"))
                    .m_276901_(DyeColor.RED)
                    .m_277132_(true);
            sign.m_276956_(text, true);
            level.m_7260_(position, signState, signState, 3);
        }
    }

    /**
     * Roll-free variant of placeBloodStain used by the house: no completion check, no 1-in-4 draw
     * and no wall mark, only the blood setting and the two cell checks.
     */
    private static void placeBloodStainAt(ServerLevel level, BlockPos position) {
        if (Config.ENABLE_BLOOD_EFFECTS.get()
                && level.m_8055_(position).m_60795_()
                && BLOOD_STAIN.get().m_7898_(BLOOD_STAIN.get().m_49966_(), level, position)) {
            level.m_46597_(position, BloodStainBlock.surfaceState(level, position, Direction.UP));
        }
    }

    /**
     * The gate for every structure block: a write happens only when the current block passes
     * m_60795_ or m_247087_, so other blocks stay in place and a structure on uneven ground can
     * come out incomplete.
     */
    private static void placeStructureBlock(ServerLevel level, BlockPos position, BlockState state) {
        if (level.m_8055_(position).m_60795_() || level.m_8055_(position).m_247087_()) {
            level.m_46597_(position, state);
        }
    }

    /**
     * Looks for a spawn cell about distance blocks along behind, with a small sideways shift. Each
     * of 12 attempts first tries the heightmap top of its column, then scans from the player's Y +
     * 5 down to Y − 7 (13 cells) so spots under cover can be found. If none fit, one cell 4 or 7
     * blocks behind at the player's Y is accepted when merely open, without the ground check;
     * otherwise null comes back.
     */
    private static BlockPos findSpawnPosition(ServerLevel level, ServerPlayer player,
                                              Vec3 behind, boolean forced) {
        // (−z, 0, x) is perpendicular to behind in the horizontal plane and has the same length.
        Vec3 sidewaysDirection = new Vec3(-behind.f_82481_, 0.0D, behind.f_82479_);
        int playerY = Mth.m_14107_(player.m_20186_());

        for (int attempt = 0; attempt < 12; attempt++) {
            double distance = forced ? 5.0D + level.f_46441_.m_188503_(3) : 10.0D + level.f_46441_.m_188503_(9);
            // A draw of 0.75 gives 0.5, shifting the candidate half a step sideways; a draw of
            // 0.25 gives −0.5, the other way.
            double sidewaysAmount = (level.f_46441_.m_188500_() - 0.5D) * 2.0D;
            Vec3 candidate = player.m_20182_().m_82549_(behind.m_82490_(distance))
                    .m_82549_(sidewaysDirection.m_82490_(sidewaysAmount));
            int x = Mth.m_14107_(candidate.f_82479_);
            int z = Mth.m_14107_(candidate.f_82481_);
            int surfaceY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos surfacePosition = new BlockPos(x, surfaceY, z);
            if (isSafeGroundPosition(level, surfacePosition)) {
                return surfacePosition;
            }

            for (int offset = 5; offset >= -7; offset--) {
                BlockPos localPosition = new BlockPos(x, playerY + offset, z);
                if (isSafeGroundPosition(level, localPosition)) {
                    return localPosition;
                }
            }
        }

        Vec3 fallback = player.m_20182_().m_82549_(behind.m_82490_(forced ? 4.0D : 7.0D));
        BlockPos fallbackPosition = new BlockPos(Mth.m_14107_(fallback.f_82479_), playerY,
                Mth.m_14107_(fallback.f_82481_));
        return isOpenPosition(level, fallbackPosition) ? fallbackPosition : null;
    }

    /**
     * Rejects cells no higher than one above m_141937_, cells whose block below fails m_60804_,
     * and cells that fail isOpenPosition.
     */
    private static boolean isSafeGroundPosition(ServerLevel level, BlockPos position) {
        return position.m_123342_() > level.m_141937_() + 1
                && level.m_8055_(position.m_7495_()).m_60804_(level, position.m_7495_())
                && isOpenPosition(level, position);
    }

    /**
     * The cell and the two above it must each pass m_60795_; the same three-cell column is checked
     * whichever entity will use it.
     */
    private static boolean isOpenPosition(ServerLevel level, BlockPos position) {
        for (int offset = 0; offset < 3; offset++) {
            if (!level.m_8055_(position.m_6630_(offset)).m_60795_()) {
                return false;
            }
        }
        return true;
    }
}
