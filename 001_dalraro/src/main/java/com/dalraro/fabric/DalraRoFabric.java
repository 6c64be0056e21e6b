/*
 * Registers a tall signal entity type, a blood stain block and its item, a spawn egg and a guide
 * book, then hooks end-of-tick, chat and command events. Once per second, for each eligible
 * player, the tick may give a guide book once, send a one-time day-three alert, roll a chance to
 * spawn a signal near the player, and build one abandoned house after enough ticks. Each one-time
 * step is recorded as a command tag on the player, so it survives relogs and runs again only if
 * the tag is removed. Chat sent within 64 blocks of a living signal is handed to the nearest one
 * to answer. The world-building helpers are public statics that the commands reuse.
 */
package com.dalraro.fabric;

import com.dalraro.fabric.block.BloodStainBlock;
import com.dalraro.fabric.entity.SignalEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_124;
import net.minecraft.class_1267;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1311;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2378;
import net.minecraft.class_2508;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2625;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7471;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8242;
import net.minecraft.server.MinecraftServer;

public final class DalraRoFabric implements ModInitializer {
    /**
     * Namespace for every registry identifier and key built below, so a change renames all
     * registered content.
     */
    public static final String MOD_ID = "dalraro";
    public static final String VERSION = "1.10.2";

    /**
     * Entity type built from the SignalEntity constructor with a 1.15-wide, 4.3-tall hitbox;
     * registerEntity must give the builder its key before it builds.
     */
    public static final class_1299<SignalEntity> SIGNAL = registerEntity("signal", class_1299.class_1300.<SignalEntity>method_5903(SignalEntity::new, class_1311.field_6302).method_17687(1.15F, 4.3F));
    /**
     * The block settings carry a registry key made from the same name as the registration, and the
     * key and the registry id must agree.
     */
    public static final BloodStainBlock BLOOD_STAIN = (BloodStainBlock) RegistryHelper.registerBlock("blood_stain", new BloodStainBlock(class_4970.class_2251.method_9637().method_63500(RegistryHelper.blockKey("blood_stain")).method_9632(0.05F).method_22488().method_9634()));
    /**
     * The block item wraps BLOOD_STAIN, so this line must come after the block field initialises.
     */
    public static final class_1792 BLOOD_STAIN_ITEM = RegistryHelper.registerItem("blood_stain", new class_1747(BLOOD_STAIN, new class_1792.class_1793().method_63686(RegistryHelper.itemKey("blood_stain"))));
    public static final class_1792 SIGNAL_SPAWN_EGG = RegistryHelper.registerItem("signal_spawn_egg", new SignalSpawnEggItem(new class_1792.class_1793().method_63686(RegistryHelper.itemKey("signal_spawn_egg"))));
    public static final class_1792 GUIDE_BOOK = RegistryHelper.registerItem("failed_guide_book", new GuideBookItem(new class_1792.class_1793().method_63686(RegistryHelper.itemKey("failed_guide_book"))));

    /**
     * Command-tag names that mark one-time events per player; renaming one makes existing players
     * receive that event again.
     */
    private static final String GUIDE_GIVEN = "dalraro_guide_given";
    private static final String FIRST_HOUSE_GIVEN = "dalraro_first_house_given";
    private static final String DAY_THREE_ALERTED = "dalraro_day_three_alerted";

    @Override
    public void onInitialize() {
        // Default attributes must be registered for the living entity type before any signal is
        // created.
        FabricDefaultAttributeRegistry.register(SIGNAL, SignalEntity.createAttributes());
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40205).register(entries -> entries.method_45421(SIGNAL_SPAWN_EGG));
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40195).register(entries -> entries.method_45421(BLOOD_STAIN_ITEM));
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41060).register(entries -> entries.method_45421(GUIDE_BOOK));

        ServerTickEvents.END_SERVER_TICK.register(DalraRoFabric::serverTick);
        ServerMessageEvents.CHAT_MESSAGE.register(DalraRoFabric::onChatMessage);
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, environment) -> registerCommands(dispatcher));
    }

    /**
     * Takes the plain text content of the chat message; nothing happens if no living signal is
     * within 64 blocks of the sender.
     */
    private static void onChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params) {
        String text = message.comp_928().comp_929();
        SignalEntity signal = findNearestSignal(sender.method_51469(), sender, 64.0D);
        if (signal != null) signal.answerPlayerChat(sender, text);
    }

    private static void serverTick(MinecraftServer server) {
        for (class_3218 level : server.method_3738()) {
            for (class_3222 player : level.method_18456()) {
                // Once per second, skipping creative, spectators and peaceful worlds.
                if (player.field_6012 % 20 != 0 || player.method_68878() || player.method_7325() || player.method_51469().method_8407() == class_1267.field_5801) continue;
                giveGuide(player);
                updateDayThree(level, player);
                // When no living signal is within 44 blocks, each once-per-second check has a 0.9%
                // chance to spawn one, which works out to about one spawn every 111 seconds on
                // average.
                if (level.method_8390(SignalEntity.class, player.method_5829().method_1014(44.0D), class_1297::method_5805).isEmpty() && level.field_9229.method_43058() < 0.009D) spawnSignal(level, player);
                // The tag is checked first, so the house is built at most once per player, after
                // 500 ticks of age; buildAbandonedHouse returns true, so the tag is set on the
                // first attempt.
                if (!player.method_5752().contains(FIRST_HOUSE_GIVEN) && player.field_6012 >= 500 && buildAbandonedHouse(level, player.method_24515())) player.method_5780(FIRST_HOUSE_GIVEN);
            }
        }
    }

    private static void giveGuide(class_3222 player) {
        // Adding the tag returns true only when the tag was newly added, so the book and the
        // message are given once; if the inventory is full, the book is dropped for the player.
        if (player.method_5780(GUIDE_GIVEN)) {
            class_1799 guide = new class_1799(GUIDE_BOOK);
            if (!player.method_31548().method_7394(guide)) player.method_7328(guide, false);
            player.method_7353(class_2561.method_43470("[LA SEÑAL] La guía está en tu inventario. No abras el libro a solas.").method_27692(class_124.field_1079), false);
        }
    }

    private static void updateDayThree(class_3218 level, class_3222 player) {
        // Level time divided by 24000 ticks per day; for example, a time of 72000 gives day 3,
        // which is the first day to trigger.
        long day = level.method_8532() / 24000L;
        if (day >= 3L && player.method_5780(DAY_THREE_ALERTED)) {
            player.method_7353(class_2561.method_43470("[LA SEÑAL] DÍA 3. LAS CRIATURAS YA NO SON LAS MISMAS.").method_27692(class_124.field_1079), false);
            makeNearbyMobsTurbid(level, player);
            spawnSignal(level, player);
        }
    }

    public static void spawnSignal(class_3218 level, class_1657 player) {
        // Gives up when a living signal is already within 42 blocks, so repeated calls do not
        // stack spawns.
        if (!level.method_8390(SignalEntity.class, player.method_5829().method_1014(42.0D), class_1297::method_5805).isEmpty()) return;
        // Picks a random whole-degree bearing and a distance between 28 and 44 blocks; at 90
        // degrees and distance 30, x stays close to the player and z moves 30 blocks.
        int angle = level.field_9229.method_43048(360);
        double dist = 28.0D + level.field_9229.method_43058() * 16.0D;
        int x = (int) Math.floor(player.method_23317() + Math.cos(Math.toRadians(angle)) * dist);
        int z = (int) Math.floor(player.method_23321() + Math.sin(Math.toRadians(angle)) * dist);
        // Y is the top of the heightmap column at that x and z, and the +0.5 offsets centre the
        // entity on the block.
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        SignalEntity signal = SIGNAL.method_5883(level, class_3730.field_16459);
        if (signal == null) return;
        signal.method_5814(x + 0.5D, y, z + 0.5D);
        signal.method_36456(level.field_9229.method_43057() * 360.0F);
        signal.method_5971();
        signal.method_5684(true);
        level.method_8649(signal);
        level.method_8396(null, class_2338.method_49638(signal.method_73189()), class_3417.field_14967, class_3419.field_15251, 0.8F, 0.35F);
    }

    public static SignalEntity findNearestSignal(class_3218 level, class_1657 player, double range) {
        SignalEntity best = null;
        // The comparison uses squared distances against range squared, which trims the box search
        // to a sphere; a signal at exactly range is excluded, and null means none was found.
        double bestDistance = range * range;
        for (SignalEntity signal : level.method_8390(SignalEntity.class, player.method_5829().method_1014(range), class_1297::method_5805)) {
            double distance = signal.method_5858(player);
            if (distance < bestDistance) { bestDistance = distance; best = signal; }
        }
        return best;
    }

    public static void makeNearbyMobsTurbid(class_3218 level, class_1657 player) {
        // Every living mob in a 48-block box except signals is made aggressive toward the player
        // and given two effects lasting 12000 ticks, which is 10 minutes at 20 ticks per second;
        // the first effect is at amplifier 1.
        for (class_1308 mob : level.method_8390(class_1308.class, player.method_5829().method_1014(48.0D), class_1297::method_5805)) {
            if (mob instanceof SignalEntity) continue;
            mob.method_5834(true);
            mob.method_5980(player);
            mob.method_6092(new class_1293(class_1294.field_5904, 20 * 600, 1));
            mob.method_6092(new class_1293(class_1294.field_5910, 20 * 600, 0));
        }
        // The warning is sent even when no mobs were found.
        player.method_7353(class_2561.method_43470("[LA SEÑAL] MÍRALOS. TODOS APRENDIERON A ODIARTE.").method_27692(class_124.field_1079), false);
    }

    public static void corruptWorldAround(class_3218 level, class_2338 center) {
        // Only the nearest player within 64 blocks is affected, and the mob step is skipped when
        // nobody is near.
        class_1657 nearby = level.method_8604(center.method_10263(), center.method_10264(), center.method_10260(), 64.0D, entity -> entity instanceof class_1657);
        if (nearby != null) makeNearbyMobsTurbid(level, nearby);
        // 28 random columns inside a 25x25 square, because nextInt(25)-12 gives -12..12; the block
        // just under the surface is swapped only when it matches one of two block types.
        for (int i = 0; i < 28; i++) {
            int x = center.method_10263() + level.field_9229.method_43048(25) - 12;
            int z = center.method_10260() + level.field_9229.method_43048(25) - 12;
            int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
            class_2338 pos = new class_2338(x, y - 1, z);
            if (level.method_8320(pos).method_27852(class_2246.field_10219) || level.method_8320(pos).method_27852(class_2246.field_10566)) level.method_8652(pos, class_2246.field_37568.method_9564(), 3);
            // Iterations 0, 3, …, 27 try a stain, which makes 10 attempts, and placeBloodStain may
            // reject each one.
            if (i % 3 == 0) placeBloodStain(level, pos);
        }
        level.method_8396(null, center, class_3417.field_38067, class_3419.field_15251, 1.0F, 0.45F);
    }

    public static void placeBloodStain(class_3218 level, class_2338 pos) {
        class_2338 target = pos;
        // A solid, non-replaceable target moves up one block, which lets callers pass a floor
        // position.
        if (!level.method_8320(target).method_26215() && !level.method_8320(target).method_45474()) target = target.method_10084();
        // Places only into a replaceable spot above a block whose top face is sturdy, and chooses
        // one of 12 variants at random (0..11).
        if (level.method_8320(target).method_45474() && level.method_8320(target.method_10074()).method_26206(level, target.method_10074(), class_2350.field_11036)) {
            level.method_8652(target, BLOOD_STAIN.method_9564().method_11657(BloodStainBlock.VARIANT, level.field_9229.method_43048(12)), 3);
        }
    }

    public static boolean buildAbandonedHouse(class_3218 level, class_2338 around) {
        // The house origin is a surface column within ±20 blocks of the given position, and no
        // terrain check is made before overwriting.
        int x = around.method_10263() + level.field_9229.method_43048(41) - 20;
        int z = around.method_10260() + level.field_9229.method_43048(41) - 20;
        int y = level.method_8624(class_2902.class_2903.field_13203, x, z);
        class_2338 base = new class_2338(x, y, z);
        // Fills an 11x9x6 box: the floor is at dy 0, the walls and roof use another block, and
        // every inner cell is set to air, which clears the terrain inside.
        for (int dx = -5; dx <= 5; dx++) for (int dz = -4; dz <= 4; dz++) for (int dy = 0; dy <= 5; dy++) {
            class_2338 pos = base.method_10069(dx,dy,dz);
            boolean shell = dy == 0 || dy == 5 || Math.abs(dx) == 5 || Math.abs(dz) == 4;
            if (shell) level.method_8652(pos, dy == 0 ? class_2246.field_28900.method_9564() : class_2246.field_10075.method_9564(), 3);
            else level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        }
        // Four blocks at height 2, set at (±3, ±2) inside the shell.
        for (int dx : new int[]{-3,3}) for (int dz : new int[]{-2,2}) level.method_8652(base.method_10069(dx,2,dz), class_2246.field_10458.method_9564(), 3);
        // These two lines cut a two-high doorway in the dz = -4 wall, and the sign sits one block
        // inside it.
        level.method_8652(base.method_10069(0,1,-4), class_2246.field_10124.method_9564(), 3);
        level.method_8652(base.method_10069(0,2,-4), class_2246.field_10124.method_9564(), 3);
        placeBloodStain(level, base.method_10069(-2,1,-1));
        placeBloodStain(level, base.method_10069(1,1,1));
        placeBloodStain(level, base.method_10069(3,1,-2));
        placeBloodStain(level, base.method_10069(-3,1,2));
        placeSign(level, base.method_10069(0,1,-3));
        spawnBody(level, base.method_10069(-2,1,0));
        spawnBody(level, base.method_10069(2,1,1));
        level.method_8396(null, base, class_3417.field_14819, class_3419.field_15245, 0.8F, 0.4F);
        return true;
    }

    private static void spawnBody(class_3218 level, class_2338 pos) {
        // A villager is spawned at the block centre with yaw 0 and several flags applied before
        // spawning, and a blood stain is then placed at its feet.
        class_1646 villager = class_1299.field_6077.method_5883(level, class_3730.field_16474);
        if (villager == null) return;
        villager.method_5814(pos.method_10263() + 0.5D, pos.method_10264(), pos.method_10260() + 0.5D);
        villager.method_36456(0.0F);
        villager.method_5977(true);
        villager.method_5803(true);
        villager.method_5684(true);
        villager.method_5971();
        level.method_8649(villager);
        placeBloodStain(level, pos);
    }

    private static void placeSign(class_3218 level, class_2338 pos) {
        // Standing sign with rotation 0; the block entity exists only after the state is set,
        // hence the instanceof check.
        class_2680 state = class_2246.field_10121.method_9564().method_11657(class_2508.field_11559, 0);
        level.method_8652(pos, state, 3);
        if (level.method_8321(pos) instanceof class_2625 sign) {
            sign.method_49840(new class_8242().method_49857(0, class_2561.method_43470("TÚ SERÁS")).method_49857(1, class_2561.method_43470("EL SIGUIENTE")), true);
            sign.method_5431();
        }
    }

    private static void registerCommands(CommandDispatcher<class_2168> dispatcher) {
        // /signal house and /signal casa both build a house, and /signal spawn summons a signal;
        // all of them sit behind the shown permission requirement.
        dispatcher.register(class_2170.method_9247("signal")
            .requires(class_2170.method_71774(class_2170.field_31839))
            .then(class_2170.method_9247("house").executes(context -> summonHouse(context.getSource())))
            .then(class_2170.method_9247("casa").executes(context -> summonHouse(context.getSource())))
            .then(class_2170.method_9247("spawn").executes(context -> summonSignalCommand(context.getSource()))));
    }

    private static int summonHouse(class_2168 source) throws CommandSyntaxException {
        // Getting the player throws CommandSyntaxException when the source is not a player, so
        // these commands fail for the console.
        class_3222 player = source.method_9207();
        return buildAbandonedHouse(player.method_51469(), player.method_24515()) ? 1 : 0;
    }

    private static int summonSignalCommand(class_2168 source) throws CommandSyntaxException {
        class_3222 player = source.method_9207();
        // Unlike spawnSignal, this skips the proximity check and places the signal 3 blocks off on
        // both x and z, facing the player's yaw.
        SignalEntity signal = SIGNAL.method_5883(player.method_51469(), class_3730.field_16462);
        if (signal == null) return 0;
        signal.method_5814(player.method_23317() + 3.0D, player.method_23318(), player.method_23321() + 3.0D);
        signal.method_36456(player.method_36454());
        signal.method_5971();
        player.method_51469().method_8649(signal);
        return 1;
    }

    private static <T extends class_1297> class_1299<T> registerEntity(String name, class_1299.class_1300<T> builder) {
        class_2960 id = class_2960.method_60655(MOD_ID, name);
        class_5321<class_1299<?>> key = class_5321.method_29179(class_7924.field_41266, id);
        return RegistryHelper.registerEntity(key, builder.method_5905(key));
    }

    /**
     * Registration shortcuts that put every id and key under MOD_ID.
     */
    private static final class RegistryHelper {
        private static class_2248 registerBlock(String name, class_2248 block) { return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(MOD_ID, name), block); }
        private static class_5321<class_2248> blockKey(String name) { return class_5321.method_29179(class_7924.field_41254, class_2960.method_60655(MOD_ID, name)); }
        private static class_5321<class_1792> itemKey(String name) { return class_5321.method_29179(class_7924.field_41197, class_2960.method_60655(MOD_ID, name)); }
        private static class_1792 registerItem(String name, class_1792 item) { return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(MOD_ID, name), item); }
        private static <T extends class_1297> class_1299<T> registerEntity(class_5321<class_1299<?>> key, class_1299<T> type) { return class_2378.method_39197(class_7923.field_41177, key, type); }
    }
}
