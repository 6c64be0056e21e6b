/*
 * Registers a hostile entity type, a blood-stain block with its item, a spawn egg and a guide
 * book, and wires them into creative tabs, entity attributes and client renderers. On the game
 * event bus, a server tick handler runs once per second for each survival or adventure player
 * outside peaceful difficulty. It gives the guide once, raises a one-time day-three alert, may
 * spawn a signal entity when none is near, and builds one abandoned house. Per-player progress
 * lives in entity tags on the player, not in fields here. Chat near a signal entity is forwarded
 * to it, and /signal commands let operators summon the house or the entity.
 */
package com.dalraro.forge;

import com.dalraro.forge.block.BloodStainBlock;
import com.dalraro.forge.client.ModEntityModelLayers;
import com.dalraro.forge.client.SignalModel;
import com.dalraro.forge.client.SignalRenderer;
import com.dalraro.forge.entity.SignalEntity;
import com.dalraro.forge.item.GuideBookItem;
import com.dalraro.forge.item.SignalSpawnEggItem;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("dalraro")
public final class DalraRoForge {
    public static final String MOD_ID = "dalraro";
    public static final String VERSION = "1.10.2";
    /**
     * These deferred registers only create their entries once the constructor attaches them to the
     * mod event bus, so every holder's get() is valid only after registration has run.
     */
    public static final DeferredRegister.Entities ENTITY_TYPES = DeferredRegister.createEntities(MOD_ID);
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MOD_ID);

    /**
     * Hitbox is 1.15 blocks wide and 4.30 tall, and the MONSTER category affects natural spawn
     * caps and peaceful handling.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<SignalEntity>> SIGNAL = ENTITY_TYPES.registerEntityType(
            "signal",
            SignalEntity::new,
            MobCategory.MONSTER,
            builder -> builder.sized(1.15f, 4.30f));

    /**
     * Near-zero strength breaks the block almost at once, and having no collision lets players and
     * mobs walk through it.
     */
    public static final DeferredHolder<Block, Block> BLOOD_STAIN = BLOCKS.register(
            "blood_stain",
            id -> new BloodStainBlock(BlockBehaviour.Properties.of().setId(ResourceKey.create(Registries.BLOCK, id)).strength(0.05f).noOcclusion().noCollision()));

    /**
     * The supplier calls BLOOD_STAIN.get(), which works because the loader registers blocks before
     * items.
     */
    public static final DeferredHolder<Item, Item> BLOOD_STAIN_ITEM = ITEMS.register(
            "blood_stain",
            id -> new BlockItem(BLOOD_STAIN.get(), new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    public static final DeferredHolder<Item, Item> SIGNAL_SPAWN_EGG = ITEMS.register(
            "signal_spawn_egg",
            id -> new SignalSpawnEggItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    public static final DeferredHolder<Item, Item> GUIDE_BOOK = ITEMS.register(
            "failed_guide_book",
            id -> new GuideBookItem(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));

    /**
     * Tag names stored on the player. addTag returns true only when a tag is newly added, so each
     * check-and-mark below is a single test-and-set.
     */
    private static final String GUIDE_GIVEN = "dalraro_guide_given";
    private static final String FIRST_HOUSE_GIVEN = "dalraro_first_house_given";
    private static final String DAY_THREE_ALERTED = "dalraro_day_three_alerted";

    public DalraRoForge(IEventBus modEventBus, ModContainer modContainer) {
        ENTITY_TYPES.register(modEventBus);
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        modEventBus.addListener(this::registerAttributes);
        modEventBus.addListener(this::addCreative);
        NeoForge.EVENT_BUS.register(this);
    }

    /**
     * A living entity type needs this attribute map before instances can be created, so spawning
     * SIGNAL depends on this listener.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(SIGNAL.get(), SignalEntity.createAttributes().build());
    }

    /**
     * The event fires once per tab, so each item is added only to the tab whose key matches.
     */
    public void addCreative(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
            event.accept(SIGNAL_SPAWN_EGG.get());
        }
        if (event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
            event.accept(BLOOD_STAIN_ITEM.get());
        }
        if (event.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
            event.accept(GUIDE_BOOK.get());
        }
    }

    /**
     * Both "house" and "casa" build the same house, and "spawn" places the entity beside the
     * caller; all three need gamemaster permission level.
     */
    @SubscribeEvent
    public void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(Commands.literal("signal")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                .then(Commands.literal("house").executes(context -> summonHouse(context.getSource())))
                .then(Commands.literal("casa").executes(context -> summonHouse(context.getSource())))
                .then(Commands.literal("spawn").executes(context -> summonSignalCommand(context.getSource()))));
    }

    /**
     * The raw chat text goes to the nearest living signal within 64 blocks; with none in range,
     * the message is ignored here.
     */
    @SubscribeEvent
    public void onChat(ServerChatEvent event) {
        if (!(event.getPlayer().level() instanceof ServerLevel level)) {
            return;
        }
        SignalEntity signal = findNearestSignal(level, event.getPlayer(), 64.0);
        if (signal != null) {
            signal.answerPlayerChat(event.getPlayer(), event.getRawText());
        }
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Every player in every dimension is visited on each server tick, and the filter below
        // cuts the work down to one pass per second.
        for (ServerLevel level : event.getServer().getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                // Runs once per second for survival/adventure players outside peaceful
                if (player.tickCount % 20 != 0 || player.isCreative() || player.isSpectator() || level.getDifficulty() == Difficulty.PEACEFUL) {
                    continue;
                }

                // After their first run these two calls do almost nothing, because the tag test
                // fails.
                giveGuide(player);
                updateDayThree(level, player);

                // Scans a 44-block margin, while spawnSignal re-checks with 42. At 0.009 per
                // once-a-second roll, a spawn takes about 111 seconds on average while no signal
                // is near.
                List<SignalEntity> nearbySignals = level.getEntitiesOfClass(SignalEntity.class, player.getBoundingBox().inflate(44.0), Entity::isAlive);
                if (nearbySignals.isEmpty() && level.random.nextDouble() < 0.009) {
                    spawnSignal(level, player);
                }

                // The tag is added only when building reports success. Because the outer gate
                // passes only when tickCount is a multiple of 20, the first attempt happens at
                // tickCount 520, not 500.
                if (!player.entityTags().contains(FIRST_HOUSE_GIVEN) && player.tickCount >= 500) {
                    if (buildAbandonedHouse(level, player.blockPosition())) {
                        player.addTag(FIRST_HOUSE_GIVEN);
                    }
                }
            }
        }
    }

    /**
     * The book goes into the inventory, or is dropped at the player's feet when the inventory has
     * no room.
     */
    private static void giveGuide(ServerPlayer player) {
        if (player.addTag(GUIDE_GIVEN)) {
            ItemStack guide = new ItemStack(GUIDE_BOOK.get());
            if (!player.getInventory().add(guide)) {
                player.drop(guide, false);
            }
            player.displayClientMessage(Component.literal("[LA SEÑAL] La guía está en tu inventario. No abras el libro a solas.").withStyle(ChatFormatting.DARK_RED), false);
        }
    }

    /**
     * Day index is whole 24000-tick days of world time, e.g. day time 72000 gives day 3. The tag
     * limits the alert, mob change and spawn to once per player.
     */
    private static void updateDayThree(ServerLevel level, ServerPlayer player) {
        long day = level.getDayTime() / 24000L;
        if (day >= 3 && player.addTag(DAY_THREE_ALERTED)) {
            player.displayClientMessage(Component.literal("[LA SEÑAL] DÍA 3. LAS CRIATURAS YA NO SON LAS MISMAS.").withStyle(ChatFormatting.DARK_RED), false);
            makeNearbyMobsTurbid(level, player);
            spawnSignal(level, player);
        }
    }

    /**
     * Returns early when a living signal is within 42 blocks, so repeated calls never stack
     * several near one player.
     */
    public static void spawnSignal(ServerLevel level, Player player) {
        if (!level.getEntitiesOfClass(SignalEntity.class, player.getBoundingBox().inflate(42.0), Entity::isAlive).isEmpty()) {
            return;
        }

        // Pick a random surface spot 28-44 blocks away from the player
        int angle = level.random.nextInt(360);
        // Distance lies in [28, 44). For example, angle 0 with distance 30 puts the spot 30 blocks
        // along +X, floored to a block coordinate.
        double distance = 28.0 + level.random.nextDouble() * 16.0;
        int x = (int) Math.floor(player.getX() + Math.cos(Math.toRadians(angle)) * distance);
        int z = (int) Math.floor(player.getZ() + Math.sin(Math.toRadians(angle)) * distance);
        // The heightmap gives the first free height above the surface, ignoring leaves, so the
        // entity stands on terrain rather than in it.
        int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        // Creation can return null, in which case nothing is spawned.
        SignalEntity signal = SIGNAL.get().create(level, EntitySpawnReason.NATURAL);
        if (signal == null) {
            return;
        }
        // Adding 0.5 centres the entity on the chosen block column.
        signal.setPos(x + 0.5, y, z + 0.5);
        signal.setYRot(level.random.nextFloat() * 360.0f);
        signal.setPersistenceRequired();
        // Naturally spawned signals are invulnerable and persistent, unlike the ones the spawn
        // command creates.
        signal.setInvulnerable(true);
        level.addFreshEntity(signal);
        level.playSound(null, BlockPos.containing(signal.position()), net.minecraft.sounds.SoundEvents.ENDERMAN_STARE, net.minecraft.sounds.SoundSource.HOSTILE, 0.8f, 0.35f);
    }

    /**
     * best starts at radius squared, so entities in the corners of the cubic search box, which can
     * lie up to radius times √3 away, are excluded. The result is null when no signal is inside
     * the radius.
     */
    public static SignalEntity findNearestSignal(ServerLevel level, Player player, double radius) {
        List<SignalEntity> entities = level.getEntitiesOfClass(SignalEntity.class, player.getBoundingBox().inflate(radius), Entity::isAlive);
        SignalEntity nearest = null;
        double best = radius * radius;
        for (SignalEntity signal : entities) {
            double distance = signal.distanceToSqr(player);
            if (distance < best) {
                best = distance;
                nearest = signal;
            }
        }
        return nearest;
    }

    public static void makeNearbyMobsTurbid(ServerLevel level, Player player) {
        for (Mob mob : level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(48.0), Entity::isAlive)) {
            if (mob instanceof SignalEntity) {
                continue;
            }
            mob.setGlowingTag(true);
            mob.setTarget(player);
            mob.addEffect(new MobEffectInstance(MobEffects.SPEED, 12000, 1));
            mob.addEffect(new MobEffectInstance(MobEffects.STRENGTH, 12000, 0));
        }
        player.displayClientMessage(Component.literal("[LA SEÑAL] MÍRALOS. TODOS APRENDIERON A ODIARTE.").withStyle(ChatFormatting.DARK_RED), false);
    }

    public static void corruptWorldAround(ServerLevel level, BlockPos center) {
        // The nearest player within 64 blocks of the centre gets hostile mobs; with no player in
        // range, only the terrain changes.
        Player nearby = level.getNearestPlayer(center.getX(), center.getY(), center.getZ(), 64.0, entity -> entity instanceof Player);
        if (nearby != null) {
            makeNearbyMobsTurbid(level, nearby);
        }
        for (int i = 0; i < 28; i++) {
            // nextInt(25) - 12 gives offsets from -12 to 12, so the 28 samples cover a 25x25 area
            // around the centre.
            int x = center.getX() + level.random.nextInt(25) - 12;
            int z = center.getZ() + level.random.nextInt(25) - 12;
            int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // One below the heightmap is the top solid block, which is what the grass or dirt test
            // inspects.
            BlockPos pos = new BlockPos(x, y - 1, z);
            if (level.getBlockState(pos).is(Blocks.GRASS_BLOCK) || level.getBlockState(pos).is(Blocks.DIRT)) {
                level.setBlock(pos, Blocks.SCULK.defaultBlockState(), 3);
            }
            // Samples 0, 3, 6 and so on up to 27 give ten stain attempts, and placeBloodStain
            // shifts up one block when the sampled block is solid.
            if (i % 3 == 0) {
                placeBloodStain(level, pos);
            }
        }
        level.playSound(null, center, net.minecraft.sounds.SoundEvents.WARDEN_EMERGE, net.minecraft.sounds.SoundSource.HOSTILE, 1.0f, 0.45f);
    }

    /**
     * A solid, non-replaceable spot moves the target up one block. The stain is placed only where
     * the target is replaceable and the block below has a sturdy top face; otherwise nothing
     * happens.
     */
    public static void placeBloodStain(ServerLevel level, BlockPos position) {
        BlockPos pos = position;
        if (!level.getBlockState(pos).isAir() && !level.getBlockState(pos).canBeReplaced()) {
            pos = pos.above();
        }
        if (level.getBlockState(pos).canBeReplaced() && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)) {
            // VARIANT gets a random value from 0 to 11.
            level.setBlock(pos, BLOOD_STAIN.get().defaultBlockState().setValue(BloodStainBlock.VARIANT, level.random.nextInt(12)), 3);
        }
    }

    /**
     * Centre is a random column within 20 blocks of the given position on X and Z, at surface
     * height. Existing terrain inside the box is overwritten.
     */
    public static boolean buildAbandonedHouse(ServerLevel level, BlockPos around) {
        int x = around.getX() + level.random.nextInt(41) - 20;
        int z = around.getZ() + level.random.nextInt(41) - 20;
        int y = level.getHeight(net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        BlockPos base = new BlockPos(x, y, z);

        // Hollow 11x6x9 box: brick floor, plank walls and roof, air inside
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                for (int dy = 0; dy <= 5; dy++) {
                    BlockPos pos = base.offset(dx, dy, dz);
                    // Examples: dy 0 is brick floor, dy 5 is plank roof, dx 5 or dz 4 is a plank
                    // wall, and (0, 3, 0) is cleared to air.
                    boolean shell = dy == 0 || dy == 5 || Math.abs(dx) == 5 || Math.abs(dz) == 4;
                    if (shell) {
                        level.setBlock(pos, dy == 0 ? Blocks.DEEPSLATE_BRICKS.defaultBlockState() : Blocks.DARK_OAK_PLANKS.defaultBlockState(), 3);
                    } else {
                        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
                    }
                }
            }
        }

        // Places four single black concrete blocks inside the room, two blocks above the floor, at
        // X ±3 and Z ±2.
        for (int dx : new int[]{-3, 3}) {
            for (int dz : new int[]{-2, 2}) {
                level.setBlock(base.offset(dx, 2, dz), Blocks.BLACK_CONCRETE.defaultBlockState(), 3);
            }
        }
        // Doorway in the front wall
        level.setBlock(base.offset(0, 1, -4), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(base.offset(0, 2, -4), Blocks.AIR.defaultBlockState(), 3);

        // These spots lie one above the brick floor, whose sturdy top lets placeBloodStain succeed
        // as long as the cleared air is still there.
        placeBloodStain(level, base.offset(-2, 1, -1));
        placeBloodStain(level, base.offset(1, 1, 1));
        placeBloodStain(level, base.offset(3, 1, -2));
        placeBloodStain(level, base.offset(-3, 1, 2));

        // The sign stands just inside the doorway cut at dz -4, with rotation 0.
        placeSign(level, base.offset(0, 1, -3));
        spawnBody(level, base.offset(-2, 1, 0));
        spawnBody(level, base.offset(2, 1, 1));
        level.playSound(null, base, net.minecraft.sounds.SoundEvents.IRON_DOOR_CLOSE, net.minecraft.sounds.SoundSource.BLOCKS, 0.8f, 0.4f);
        // Reports true once building is done, so the tick handler can tag the player and the
        // command can return 1.
        return true;
    }

    /**
     * The villager has no AI, makes no sound, cannot be damaged and is never despawned, so it
     * stays where it was put. A stain is then attempted at its feet.
     */
    private static void spawnBody(ServerLevel level, BlockPos pos) {
        Villager villager = EntityType.VILLAGER.create(level, EntitySpawnReason.STRUCTURE);
        if (villager == null) {
            return;
        }
        villager.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
        villager.setNoAi(true);
        villager.setSilent(true);
        villager.setInvulnerable(true);
        villager.setPersistenceRequired();
        level.addFreshEntity(villager);
        placeBloodStain(level, pos);
    }

    /**
     * The block entity exists only after setBlock, so the text is written afterwards, to the front
     * face (true). setChanged marks it to be saved.
     */
    private static void placeSign(ServerLevel level, BlockPos pos) {
        level.setBlock(pos, Blocks.OAK_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, 0), 3);
        if (level.getBlockEntity(pos) instanceof SignBlockEntity sign) {
            sign.setText(new net.minecraft.world.level.block.entity.SignText()
                    .setMessage(0, Component.literal("TÚ SERÁS"))
                    .setMessage(1, Component.literal("EL SIGUIENTE")), true);
            sign.setChanged();
        }
    }

    /**
     * getPlayerOrException throws when the command is run from a non-player source such as the
     * console, and Brigadier reports that to the caller.
     */
    private static int summonHouse(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        return buildAbandonedHouse(player.level(), player.blockPosition()) ? 1 : 0;
    }

    /**
     * The entity appears 3 blocks off on X and Z at the player's height, facing the player's yaw.
     * Unlike spawnSignal, there is no proximity check, invulnerability or sound.
     */
    private static int summonSignalCommand(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        SignalEntity signal = SIGNAL.get().create(player.level(), EntitySpawnReason.COMMAND);
        if (signal == null) {
            return 0;
        }
        signal.setPos(player.getX() + 3.0, player.getY(), player.getZ() + 3.0);
        signal.setYRot(player.getYRot());
        signal.setPersistenceRequired();
        player.level().addFreshEntity(signal);
        return 1;
    }

    private static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Runs only on the client: the model layer is registered first, and the renderer then builds
     * SignalRenderer instances for the entity type.
     */
    @EventBusSubscriber(modid = MOD_ID, value = Dist.CLIENT)
    public static final class ClientEvents {
        @SubscribeEvent
        public static void registerLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
            event.registerLayerDefinition(ModEntityModelLayers.SIGNAL, SignalModel::createBodyLayer);
        }

        @SubscribeEvent
        public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(SIGNAL.get(), SignalRenderer::new);
        }
    }
}
