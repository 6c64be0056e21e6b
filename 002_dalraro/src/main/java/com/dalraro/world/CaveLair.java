/*
 * Keeps one lair room per player in saved data, builds rooms on demand in a separate lair
 * dimension, and moves players in and out of them. capture prepares or reuses the player's room,
 * spawns a watcher entity beside the arrival point, stores where the player came from and
 * teleports them in. returnHome reads that stored return point back and falls back to the
 * overworld spawn if the point is unusable. The room map and slot counter always live in the
 * overworld's data storage, so get returns the same instance whichever level is passed. The two
 * event handlers send players home when they right-click an exit block inside the lair and when
 * they log in there.
 */
package com.dalraro.world;

import com.dalraro.entity.CaveWatcherEntity;
import com.dalraro.watcher.WatcherContent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "dalraro")
public final class CaveLair extends SavedData {
    /**
     * Key of the lair dimension; every method compares the player's current level against it to
     * tell "inside the lair" from "outside".
     */
    public static final ResourceKey<Level> DIMENSION = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("dalraro", "guarida"));
    private static final String DATA = "dalraro_cave_lairs";
    /**
     * Maps a player UUID to that player's room tag: Owner and Slot are always set, and
     * rememberReturn adds ReturnDimension, X, Y, Z, Yaw and Pitch. Each player has at most one
     * room.
     */
    private final Map<UUID, CompoundTag> rooms = new HashMap<>();
    /**
     * Next unused grid slot; it only grows, even when a build fails, so a slot is never tried
     * twice.
     */
    private int nextRoom;

    /**
     * Always resolves through the server's overworld storage and creates an empty instance on
     * first use.
     */
    public static CaveLair get(ServerLevel level) {
        return level.m_7654_().m_129783_().m_8895_().m_164861_(CaveLair::load, CaveLair::new, DATA);
    }

    /**
     * A negative NextRoom is clamped to 0, and entries with no Owner UUID or a Slot outside
     * 0..99999 are dropped; if two entries share an owner, the later one wins.
     */
    public static CaveLair load(CompoundTag nbt) {
        CaveLair data = new CaveLair();
        data.nextRoom = Math.max(0, nbt.m_128451_("NextRoom"));
        for (Tag element : nbt.m_128437_("Rooms", 10)) {
            CompoundTag room = (CompoundTag) element;
            if (room.m_128403_("Owner") && room.m_128451_("Slot") >= 0 && room.m_128451_("Slot") < 100000)
                data.rooms.put(room.m_128342_("Owner"), room.m_6426_());
        }
        return data;
    }

    /**
     * Writes a copy of every room tag plus the slot counter.
     */
    @Override public CompoundTag m_7176_(CompoundTag nbt) {
        ListTag list = new ListTag();
        rooms.values().forEach(room -> list.add(room.m_6426_()));
        nbt.m_128365_("Rooms", list);
        nbt.m_128405_("NextRoom", nextRoom);
        return nbt;
    }

    // Rooms are laid out on a grid, 1000 per row, 48 blocks apart.
    public static BlockPos roomCenter(int slot) { return new BlockPos((slot % 1000) * 48, 32, (slot / 1000) * 48); }

    /**
     * Places a 13x9x13 shell (offsets -6..6 horizontally, 0..8 vertically) around center and
     * returns false without touching anything if the level isn't the lair, either corner is
     * outside the world border, or the box leaves the build height. For example, slot 1234 gives
     * center (234*48, 32, 1*48) = (11232, 32, 48).
     */
    public static boolean buildRoom(ServerLevel level, BlockPos center) {
        if (!level.m_46472_().equals(DIMENSION) || !level.m_6857_().m_61937_(center.m_7918_(-6, 0, -6)) || !level.m_6857_().m_61937_(center.m_7918_(6, 8, 6)) || center.m_123342_() < level.m_141937_() || center.m_123342_() + 8 >= level.m_151558_()) return false;
        // The whole volume must be air before anything is placed, so a partly blocked area is
        // never left half built.
        for (int x = -6; x <= 6; x++) for (int y = 0; y <= 8; y++) for (int z = -6; z <= 6; z++) if (!level.m_8055_(center.m_7918_(x, y, z)).m_60795_()) return false;
        for (int x = -6; x <= 6; x++) for (int y = 0; y <= 8; y++) for (int z = -6; z <= 6; z++) {
            // Only the floor (y 0, one block type) and the walls and ceiling (another type) are
            // filled; the interior stays air. Flag 3 updates neighbours and sends the change to
            // clients.
            if (y == 0 || y == 8 || Math.abs(x) == 6 || Math.abs(z) == 6) level.m_7731_(center.m_7918_(x, y, z), (y == 0 ? Blocks.f_152559_ : Blocks.f_152589_).m_49966_(), 3);
        }
        // Decorates four columns at (±4, ±4) inside the room, at heights 1, 2, 4 and 5 to 7.
        for (int x : new int[]{-4, 4}) for (int z : new int[]{-4, 4}) {
            level.m_7731_(center.m_7918_(x, 1, z), Blocks.f_50453_.m_49966_(), 3);
            for (int y = 5; y <= 7; y++) level.m_7731_(center.m_7918_(x, y, z), Blocks.f_50184_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(x, 4, z), Blocks.f_50682_.m_49966_(), 3);
            level.m_7731_(center.m_7918_(x, 2, z), Blocks.f_50033_.m_49966_(), 3);
        }
        // Exit blocks: right-clicking them sends the player home.
        level.m_7731_(center.m_7918_(0, 1, -5), Blocks.f_50723_.m_49966_(), 3);
        // The two stacked blocks sit one block inside the -z wall; exitBlock matches clicks on
        // this block type.
        level.m_7731_(center.m_7918_(0, 2, -5), Blocks.f_50723_.m_49966_(), 3);
        return true;
    }

    /**
     * Returns the player's existing room, or tries up to 4 fresh slots while nextRoom is below
     * 100000. The counter is marked dirty right after a slot is used, so a failed build still
     * advances it. Returns null when every attempt fails or the slots run out.
     */
    private static CompoundTag prepareRoom(ServerPlayer player, ServerLevel lair) {
        CaveLair data = get(lair);
        CompoundTag room = data.rooms.get(player.m_20148_());
        if (room != null) return room;
        for (int attempt = 0; attempt < 4 && data.nextRoom < 100000; attempt++) {
            int slot = data.nextRoom++;
            data.m_77762_();
            if (!buildRoom(lair, roomCenter(slot))) continue;
            room = new CompoundTag();
            room.m_128362_("Owner", player.m_20148_());
            room.m_128405_("Slot", slot);
            data.rooms.put(player.m_20148_(), room);
            data.m_77762_();
            return room;
        }
        return null;
    }

    /**
     * Does nothing when the player is already in the lair, so a stored return point always lies
     * outside it. Records the dimension id, position and rotation.
     */
    private static void rememberReturn(ServerPlayer player, CompoundTag room) {
        if (player.m_284548_().m_46472_().equals(DIMENSION)) return;
        room.m_128359_("ReturnDimension", player.m_284548_().m_46472_().m_135782_().toString());
        room.m_128347_("X", player.m_20185_()); room.m_128347_("Y", player.m_20186_()); room.m_128347_("Z", player.m_20189_());
        room.m_128350_("Yaw", player.m_146908_()); room.m_128350_("Pitch", player.m_146909_());
        get(player.m_284548_()).m_77762_();
        // Writes the storage to disk immediately, so the return point survives a crash before the
        // next autosave.
        player.m_284548_().m_7654_().m_129783_().m_8895_().m_78151_();
    }

    /**
     * Refuses dead, creative or spectator players, players already in the lair, a missing lair
     * level, and a finished story. The return point is stored and the player moved only after the
     * room, the standing space and the watcher all succeed, so a failure leaves the player where
     * they were, though a room may already have been built. For slot 0 the center is (0, 32, 0):
     * the player lands at (0.5, 33, 0.5) and the watcher at (0.5, 33, 1.8) with yaw 180.
     */
    public static boolean capture(ServerPlayer player) {
        ServerLevel source = player.m_284548_();
        ServerLevel lair = source.m_7654_().m_129880_(DIMENSION);
        if (lair == null || source.m_46472_().equals(DIMENSION) || !player.m_6084_() || player.m_7500_() || player.m_5833_() || SignalProgress.isCompleted(source)) return false;
        CompoundTag room = prepareRoom(player, lair);
        if (room == null) return false;
        BlockPos center = roomCenter(room.m_128451_("Slot"));
        // Checks the spot just above the floor at the room center, where the player will stand.
        if (!safePlayerSpace(lair, Vec3.m_82539_(center.m_7494_()))) return false;
        CaveWatcherEntity executioner = WatcherContent.WATCHER.get().m_20615_(lair);
        if (executioner == null) return false;
        executioner.m_7678_(center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 1.8, 180f, 0f);
        // Both the level's check on the watcher and the spawn itself must succeed before the
        // player is moved.
        if (!lair.m_45786_(executioner) || !lair.m_7967_(executioner)) return false;
        rememberReturn(player, room);
        // The player is dismounted first so that only the player is teleported.
        player.m_8127_(); player.m_8999_(lair, center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 0.5, 0f, 0f);
        // Clearing momentum and fall distance stops the arrival from carrying velocity or fall
        // damage into the room.
        player.m_20256_(Vec3.f_82478_); player.f_19789_ = 0f;
        // Hands the watcher the captive's UUID to start its execution behaviour.
        executioner.beginExecution(player.m_20148_());
        player.m_213846_(Component.m_237113_("ESTÁS EN SU GUARIDA. La obsidiana llorosa permite salir. /signal escape").m_130940_(ChatFormatting.RED));
        return true;
    }

    /**
     * A player-sized box (0.6 wide, 1.8 tall) at pos must be inside the world border, free of
     * collisions and liquid, and stand on a block with a sturdy top face.
     */
    private static boolean safePlayerSpace(ServerLevel level, Vec3 pos) {
        if (!level.m_6857_().m_61937_(BlockPos.m_274446_(pos))) return false;
        AABB box = new AABB(pos.f_82479_ - 0.3, pos.f_82480_, pos.f_82481_ - 0.3, pos.f_82479_ + 0.3, pos.f_82480_ + 1.8, pos.f_82481_ + 0.3);
        BlockPos ground = BlockPos.m_274446_(pos).m_7495_();
        return level.m_8055_(ground).m_60783_(level, ground, Direction.UP) && level.m_45772_(box) && !level.m_46855_(box);
    }

    /**
     * Acts only for a live player inside the lair, and returns true whenever it passes that check.
     * The target is the stored dimension if it loads and isn't the lair, otherwise the overworld.
     * The origin, then up to 4 blocks above it, is tested with safePlayerSpace.
     */
    public static boolean returnHome(ServerPlayer player) {
        if (!player.m_284548_().m_46472_().equals(DIMENSION) || !player.m_6084_()) return false;
        MinecraftServer server = player.m_284548_().m_7654_();
        CompoundTag room = get(player.m_284548_()).rooms.get(player.m_20148_());
        ServerLevel target = server.m_129783_();
        Vec3 destination = null;
        // With no room, or an id that can't be parsed, the method goes straight to the spawn
        // fallback.
        ResourceLocation id = room == null ? null : ResourceLocation.m_135820_(room.m_128461_("ReturnDimension"));
        if (id != null) {
            ServerLevel previous = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
            if (previous != null && !previous.m_46472_().equals(DIMENSION)) target = previous;
            Vec3 origin = new Vec3(room.m_128459_("X"), room.m_128459_("Y"), room.m_128459_("Z"));
            // Non-finite coordinates or a point outside the target's border skip the search
            // entirely.
            if (Double.isFinite(origin.f_82479_) && Double.isFinite(origin.f_82480_) && Double.isFinite(origin.f_82481_) && target.m_6857_().m_61937_(BlockPos.m_274446_(origin))) {
                // Loading the chunk first makes the safety checks see the real blocks.
                target.m_46745_(BlockPos.m_274446_(origin));
                for (int dy = 0; dy <= 4 && destination == null; dy++) if (safePlayerSpace(target, origin.m_82520_(0, dy, 0))) destination = origin.m_82520_(0, dy, 0);
            }
        }
        if (destination == null) {
            // The fallback always switches to the overworld, even if a stored dimension was picked
            // above, and lands one block above the heightmap top at the shared spawn.
            target = server.m_129783_(); BlockPos spawn = target.m_220360_(); target.m_46745_(spawn);
            destination = Vec3.m_82539_(target.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawn).m_7494_());
        }
        player.m_8127_();
        // The stored yaw and pitch are kept even when the fallback position is used; with no room
        // both are 0.
        player.m_8999_(target, destination.f_82479_, destination.f_82480_, destination.f_82481_, room == null ? 0 : room.m_128457_("Yaw"), room == null ? 0 : room.m_128457_("Pitch"));
        player.m_20256_(Vec3.f_82478_); player.f_19789_ = 0; return true;
    }

    /**
     * Inside the lair this just returns home. Outside it, the player can re-enter only a room they
     * already own: no room is built and no watcher is spawned, but a fresh return point is stored.
     */
    public static boolean revisit(ServerPlayer player) {
        if (player.m_284548_().m_46472_().equals(DIMENSION)) return returnHome(player);
        ServerLevel lair = player.m_284548_().m_7654_().m_129880_(DIMENSION);
        CompoundTag room = get(player.m_284548_()).rooms.get(player.m_20148_());
        if (lair == null || room == null || !player.m_6084_()) return false;
        BlockPos center = roomCenter(room.m_128451_("Slot")); lair.m_46745_(center);
        if (!safePlayerSpace(lair, Vec3.m_82539_(center.m_7494_()))) return false;
        rememberReturn(player, room); player.m_8127_();
        player.m_8999_(lair, center.m_123341_() + 0.5, center.m_123342_() + 1.0, center.m_123343_() + 0.5, 0f, 0f);
        player.m_213846_(Component.m_237113_("Puedes recuperar tus objetos. Sal con /signal escape o toca la obsidiana llorosa."));
        return true;
    }

    /**
     * The interaction is cancelled only when returnHome actually moved the player, so clicks on
     * the same block type elsewhere behave normally.
     */
    @SubscribeEvent public static void exitBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity() instanceof ServerPlayer player && player.m_284548_().m_46472_().equals(DIMENSION)
                && player.m_284548_().m_8055_(event.getPos()).m_60713_(Blocks.f_50723_) && returnHome(player)) {
            event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    /**
     * Outside the lair returnHome returns false at once, so only players who logged out inside a
     * room are moved.
     */
    @SubscribeEvent public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) returnHome(player);
    }
}
