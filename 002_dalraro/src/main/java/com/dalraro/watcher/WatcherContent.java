package com.dalraro.watcher;

import com.dalraro.AnalogHorror;
import com.dalraro.Config;
import com.dalraro.entity.CaveWatcherEntity;
import com.dalraro.world.CaveLair;
import com.dalraro.world.SignalProgress;

import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the cave watcher entity and its spawn egg, and spawns it near players both naturally
 * and through the /signal command. validHabitat decides where a natural spawn may happen, and
 * freeSpawn checks that a 4.2 by 3.6 box fits at a spot. spawnNear samples positions around a
 * player using both checks. The event bus calls natural on each player tick, which keeps a
 * per-player cooldown in persistent data, and calls commands at registration, which also exposes
 * CaveLair's escape and revisit helpers.
 */
@Mod.EventBusSubscriber(modid = "dalraro")
public final class WatcherContent {
    public static final RegistryObject<EntityType<CaveWatcherEntity>> WATCHER =
            AnalogHorror.ENTITY_TYPES.register("cave_watcher", () -> EntityType.Builder.<CaveWatcherEntity>m_20704_(
                    CaveWatcherEntity::new, MobCategory.MONSTER).m_20699_(4.2F, 3.6F).m_20702_(12).m_20717_(2).m_20712_("dalraro:cave_watcher"));
    public static final RegistryObject<Item> EGG = AnalogHorror.ITEMS.register("cave_watcher_spawn_egg",
            () -> new ForgeSpawnEggItem(WATCHER, 0x161216, 0xA8907B, new Item.Properties()));
    /**
     * This key in the player's persistent data holds the game time before which no natural spawn
     * is tried for that player.
     */
    private static final String COOLDOWN = "dalraro_watcher_next";

    /**
     * Calling it only forces the class to load, which runs the static registrations above.
     */
    public static void register() {}

    public static boolean validHabitat(ServerLevel level, BlockPos pos) {
        // Only overworld positions in loaded chunks with a light level of at most 7 qualify.
        if (!level.m_46472_().equals(Level.f_46428_) || !level.m_46805_(pos) || level.m_46803_(pos) > 7) return false;
        // Under open sky only at night; otherwise a covered spot below sea level with the tagged blocks overhead.
        if (level.m_45527_(pos)) return level.m_46462_();
        // Covered spots must also lie below sea level.
        if (pos.m_123342_() >= level.m_5736_()) return false;
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos.m_123341_(), pos.m_123343_());
        // The motion-blocking surface must be at least 6 blocks higher, for example a position at
        // y 40 needs the surface at y 46 or above.
        if (surface < pos.m_123342_() + 6) return false;
        // Scans 3 to 16 blocks straight up for a tagged block; one directly 1 or 2 blocks above
        // does not count.
        for (int y = 3; y <= 16; y++) if (level.m_8055_(pos.m_6630_(y)).m_204336_(BlockTags.f_13061_)) return true;
        return false;
    }

    public static boolean freeSpawn(ServerLevel level, BlockPos pos) {
        // Rejects unloaded positions, spots outside the world border, the lowest layer, and spots
        // where rising 3 blocks would reach the build limit.
        if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos)
                || pos.m_123342_() < level.m_141937_() + 1 || pos.m_123342_() + 3 >= level.m_151558_()) return false;
        // The block underneath must offer a sturdy top face.
        if (!level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), Direction.UP)) return false;
        // The box is centred on the block, 4.2 wide and 3.6 tall, which matches the size given to
        // WATCHER.
        AABB box = new AABB(pos.m_123341_() + 0.5D - 2.1D, pos.m_123342_(), pos.m_123343_() + 0.5D - 2.1D,
                pos.m_123341_() + 0.5D + 2.1D, pos.m_123342_() + 3.6D, pos.m_123343_() + 0.5D + 2.1D);
        // Every chunk under the box must be loaded, and the box must hold no liquid and nothing
        // that collides.
        return level.m_46832_(BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_), BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))
                && !level.m_46855_(box) && level.m_45772_(box);
    }

    public static boolean spawnNear(ServerPlayer player, boolean manual) {
        ServerLevel level = player.m_284548_();
        // Nothing spawns when the watcher is disabled, after the story is completed, on peaceful,
        // or inside the lair dimension.
        if (!Config.ENABLE_CAVE_WATCHER.get() || SignalProgress.isCompleted(level)
                || level.m_46791_() == Difficulty.PEACEFUL || level.m_46472_().equals(CaveLair.DIMENSION)) return false;
        // Up to 32 random columns are tried, and the first spot that passes wins.
        for (int i = 0; i < 32; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            // Manual spawns land 5 to 9 blocks away and natural ones 16 to 27 blocks away.
            int radius = manual ? 5 + level.f_46441_.m_188503_(5) : 16 + level.f_46441_.m_188503_(12);
            int x = player.m_20183_().m_123341_() + (int) (Math.cos(angle) * radius);
            int z = player.m_20183_().m_123343_() + (int) (Math.sin(angle) * radius);
            BlockPos column = new BlockPos(x, player.m_20183_().m_123342_(), z);
            if (!level.m_46805_(column)) continue;
            // Under open sky the scan starts at the column's surface, otherwise 5 blocks below the
            // player, and then climbs 10 blocks; a player underground at y 30 gets y 25 to 35
            // scanned.
            int base = level.m_45527_(player.m_20183_()) ? level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) : column.m_123342_() - 5;
            for (int dy = 0; dy <= 10; dy++) {
                BlockPos pos = new BlockPos(x, base + dy, z);
                // Manual spawns skip the habitat test but still need free room.
                if ((!manual && !validHabitat(level, pos)) || !freeSpawn(level, pos)) continue;
                CaveWatcherEntity watcher = WATCHER.get().m_20615_(level);
                if (watcher == null) return false;
                // The watcher is placed at the block centre, with its yaw turned 180 degrees from
                // the player's.
                watcher.m_7678_(x + 0.5D, pos.m_123342_(), z + 0.5D, player.m_146908_() + 180.0F, 0.0F);
                if (manual) watcher.m_21530_();
                // This returns on the first fitting spot, so a failed add is not retried
                // elsewhere.
                return level.m_7967_(watcher);
            }
        }
        return false;
    }

    @SubscribeEvent
    public static void natural(TickEvent.PlayerTickEvent event) {
        // Runs on the server at tick end, every 100 ticks once the player has lived 1200 ticks,
        // and skips creative, spectator and dead players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player.f_19797_ % 100 != 0 || player.f_19797_ < 1_200 || player.m_7500_() || player.m_5833_()
                || !player.m_6084_() || !Config.NATURAL_EVENTS.get() || !Config.ENABLE_CAVE_WATCHER.get()) return;
        ServerLevel level = player.m_284548_();
        // The player must stand in habitat, be past their cooldown and have no watcher within 64
        // blocks; the attempt then passes a 16 percent roll.
        if (SignalProgress.isCompleted(level) || !validHabitat(level, player.m_20183_()) || level.m_46467_()
                < player.getPersistentData().m_128454_(COOLDOWN) || !level.m_45976_(CaveWatcherEntity.class,
                player.m_20191_().m_82400_(64.0D)).isEmpty() || level.f_46441_.m_188501_() > 0.16F) return;
        // The 4800-tick cooldown is set only after a successful spawn, so a failed attempt may
        // retry 100 ticks later.
        if (spawnNear(player, false)) player.getPersistentData().m_128356_(COOLDOWN, level.m_46467_() + 4_800L);
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // /signal watcher needs permission level 2 and forces a manual spawn; escape and guarida
        // act on the calling player, and each returns 1 on success and 0 otherwise.
        event.getDispatcher().register(Commands.m_82127_("signal")
                .then(Commands.m_82127_("watcher").requires(source -> source.m_6761_(2))
                        .executes(context -> {
                            boolean spawned = spawnNear(context.getSource().m_81375_(), true);
                            context.getSource().m_288197_(() -> Component.m_237113_(spawned
                                    ? "El Vigía está cerca." : "No hay espacio seguro, el Vigía está desactivado o este mundo ya terminó."), false);
                            return spawned ? 1 : 0;
                        }))
                .then(Commands.m_82127_("escape")
                        .executes(context -> CaveLair.returnHome(context.getSource().m_81375_()) ? 1 : 0))
                .then(Commands.m_82127_("guarida").executes(context -> {
                    ServerPlayer player = context.getSource().m_81375_();
                    boolean visited = CaveLair.revisit(player);
                    if (!visited) player.m_213846_(Component.m_237113_("Todavía no conoces una guarida. /signal escape permite salir de ella."));
                    return visited ? 1 : 0;
                })));
    }

    private WatcherContent() {}
}
