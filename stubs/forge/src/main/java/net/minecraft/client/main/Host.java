// Host stand-in: the game client and its integrated server in one process, with the mod loaded; the API the console (Main) and the tests use.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;

public final class Host {
    public static final String PLAYER_NAME = "Player";
    private static Host current;

    private final Path gameDir;
    private final Path worldDir;
    private Minecraft minecraft;
    private ModLoader mod;
    private MinecraftServer server;
    private ServerPlayer player;
    private ClientSide client;
    private final CommandDispatcher<CommandSourceStack> clientCommands = new CommandDispatcher<>();
    private boolean running;
    private long seed;
    private int deadTicks;

    private Host(Path gameDir) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        this.worldDir = this.gameDir.resolve("saves").resolve("world");
    }

    public static synchronized Host start(Path gameDir) {
        if (current != null && current.running) { current.stop(); }
        Host host = new Host(gameDir);
        current = host;
        host.boot();
        return host;
    }

    private void boot() {
        try {
            Files.createDirectories(worldDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        minecraft = new Minecraft(gameDir.toFile());
        mod = ModLoader.get();
        mod.modBus.post(new EntityRenderersEvent.RegisterRenderers());
        minecraft.m_91290_().createRenderers();
        mod.modBus.post(new RegisterColorHandlersEvent.Block(minecraft.m_91298_()));
        HostLog.print("[load] entity renderers: " + EntityRenderers.providers().keySet().stream().map(Host::typeName).sorted()
                .collect(Collectors.joining(", ")) + "; block colors: " + ForgeRegistries.BLOCKS.getValues().stream()
                .filter(minecraft.m_91298_()::has).map(b -> String.valueOf(ForgeRegistries.BLOCKS.getKey(b))).collect(Collectors.joining(", ")));
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            Path file = gameDir.resolve("config").resolve(config.getFileName());
            boolean existed = Files.exists(file);
            config.getSpec().load(file);
            HostLog.print("[config] " + config.getType() + " " + gameDir.relativize(file) + (existed ? " loaded" : " written with defaults"));
        }
        minecraft.disconnectHandler = this::stop;
        minecraft.worldLauncher = () -> {
            if (!running) {
                openWorld();
                running = true;
            }
        };
        openWorld();
        running = true;
    }

    private void openWorld() {
        CompoundTag data = readNbt(worldDir.resolve("level.dat"));
        // A world without a saved Seed gets the dalraro.seed system property or a fixed default,
        // not a random seed as in the game, so every new world starts alike.
        seed = data.m_128441_("Seed") ? data.m_128454_("Seed") : Long.getLong("dalraro.seed", 20200101L);
        RandomSource.SEEDS.setSeed(seed);
        server = new MinecraftServer(worldDir);
        // Only the overworld and the mod's dimensions are created; the game also always has the
        // nether and the end.
        List<ResourceLocation> dimensions = new ArrayList<>(List.of(Level.f_46428_.m_135782_()));
        dimensions.addAll(mod.dimensions);
        for (ResourceLocation id : dimensions) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            Path folder = key == Level.f_46428_ ? worldDir : worldDir.resolve("dimensions").resolve(id.m_135827_()).resolve(id.m_135815_());
            ServerLevel level = new ServerLevel(server, key, seed, key == Level.f_46428_, folder.resolve("data").toFile());
            // Times and rain are read per dimension from a Levels compound in level.dat; the
            // game's level.dat nests its values under Data and shares one clock and weather across
            // dimensions, so its files do not match this layout.
            CompoundTag saved = data.m_128469_("Levels").m_128469_(id.toString());
            level.setGameTime(saved.m_128454_("GameTime"));
            level.setDayTime(saved.m_128441_("DayTime") ? saved.m_128454_("DayTime") : 0L);
            level.setRaining(saved.m_128471_("Raining"));
            level.setDifficulty(data.m_128441_("Difficulty") ? Difficulty.values()[data.m_128451_("Difficulty")] : Difficulty.NORMAL);
            server.addLevel(level);
        }
        for (ServerLevel level : server.m_129785_()) {
            try { level.loadBlocks(); level.loadEntities(); } catch (IOException e) { throw new UncheckedIOException(e); }
        }
        HostLog.print("[world] " + gameDir.relativize(worldDir) + ": " + dimensions.stream().map(Object::toString).collect(Collectors.joining(", ")));
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
        CompoundTag saved = readNbt(worldDir.resolve("playerdata").resolve(id + ".dat"));
        ServerLevel level = server.m_129783_();
        if (saved.m_128441_("Dimension")) {
            ServerLevel savedLevel = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(saved.m_128461_("Dimension"))));
            level = savedLevel != null ? savedLevel : level;
        }
        player = new ServerPlayer(server, level, new GameProfile(id, PLAYER_NAME));
        if (saved.m_128441_("Pos")) {
            player.m_20258_(saved);
        } else {
            BlockPos spawn = level.m_220360_();
            // A new player stands exactly on the world spawn, without the game's random spread
            // within the spawn radius.
            player.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, 0.0F, 0.0F);
        }
        client = new ClientSide(this, minecraft);
        player.f_8906_ = new ServerGamePacketListenerImpl(player, client::handle);
        level.addEntity(player);
        server.m_6846_().add(player);
        client.join(player);
        HostLog.print("[chat] " + PLAYER_NAME + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(clientCommands));
        client.sync();
    }

    private static CompoundTag readNbt(Path file) {
        try {
            return Files.exists(file) ? NbtIo.m_128937_(file.toFile()) : new CompoundTag();
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + file, e);
        }
    }

    private static void writeNbt(CompoundTag tag, Path file) {
        try {
            Files.createDirectories(file.getParent());
            NbtIo.m_128944_(tag, file.toFile());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write " + file, e);
        }
    }

    public void save() {
        server.saveAll();
        CompoundTag data = new CompoundTag();
        data.m_128356_("Seed", seed);
        data.m_128405_("Difficulty", server.m_129783_().m_46791_().ordinal());
        CompoundTag levels = new CompoundTag();
        for (ServerLevel level : server.m_129785_()) {
            CompoundTag tag = new CompoundTag();
            tag.m_128356_("GameTime", level.m_46467_());
            tag.m_128356_("DayTime", level.m_46468_());
            tag.m_128379_("Raining", level.m_46471_());
            levels.m_128365_(level.m_46472_().m_135782_().toString(), tag);
        }
        data.m_128365_("Levels", levels);
        writeNbt(data, worldDir.resolve("level.dat"));
        writeNbt(player.m_20240_(new CompoundTag()), worldDir.resolve("playerdata").resolve(player.m_20148_() + ".dat"));
    }

    public synchronized void stop() {
        if (!running) { return; }
        running = false;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save();
        minecraft.disconnectToTitle();
        minecraft.tick();
        server.m_6846_().remove(player);
        player.m_9236_().removeEntity(player);
        HostLog.print("[host] saved " + gameDir.relativize(worldDir) + " and stopped");
    }

    public long seed() { return seed; }
    public boolean running() { return running; }
    public ServerPlayer player() { return player; }
    public ServerLevel level() { return player.m_284548_(); }
    public Minecraft minecraft() { return minecraft; }
    public List<String> lines() { return HostLog.lines(); }

    public void tick(int ticks) {
        for (int i = 0; i < ticks && running; i++) {
            client.sync(); // the client ticks on what the server sent before this tick, a tick behind as in the game
            server.tickServer();
            respawnIfDead();
            client.tick();
        }
        if (running) { client.sync(); }
    }

    private void respawnIfDead() {
        if (!player.m_21224_() && !player.m_213877_()) {
            deadTicks = 0;
            return;
        }
        // The player respawns by itself 20 ticks after death; in the game the server waits for the
        // client's respawn request from the death screen.
        if (++deadTicks < 20) { return; }
        deadTicks = 0;
        ServerPlayer old = player;
        ServerLevel overworld = server.m_129783_();
        BlockPos spawn = overworld.m_220360_();
        old.m_9236_().removeEntity(old);
        server.m_6846_().remove(old);
        // Respawn is always at the overworld spawn; the game first tries the player's bed or
        // respawn anchor and spreads the point like a new spawn.
        player = new ServerPlayer(server, overworld, old.m_36316_());
        player.m_9015_(old, false);
        player.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_(), spawn.m_123343_() + 0.5D, 0.0F, 0.0F);
        player.f_8906_ = new ServerGamePacketListenerImpl(player, client::handle);
        overworld.addEntity(player);
        server.m_6846_().add(player);
        client.join(player);
        HostLog.print("[host] respawned at " + spawn.m_123341_() + " " + spawn.m_123342_() + " " + spawn.m_123343_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
    }

    public synchronized String run(String line) {
        int before = HostLog.lines().size();
        Snapshot snapshot = new Snapshot();
        try {
            execute(line.strip());
        } catch (CommandSyntaxException e) {
            HostLog.print("[host] " + e.getMessage());
        }
        if (running) { HostLog.print(snapshot.changes()); }
        List<String> all = HostLog.lines();
        return String.join("\n", all.subList(Math.min(before, all.size()), all.size()));
    }

    private void execute(String line) throws CommandSyntaxException {
        String[] words = line.split("\\s+");
        String verb = line.startsWith("/") ? "/" : words[0].toLowerCase(Locale.ROOT);
        if (!running && !List.of("press", "screenshot", "quit").contains(verb)) {
            HostLog.print("[host] no world is open: press a button of the screen");
            return;
        }
        switch (verb) {
            case "/" -> command(line.substring(1));
            case "tick" -> tick(words.length > 1 ? number(words[1], 0, 1_000_000) : 1);
            case "look" -> look(words);
            case "use" -> use(words.length > 1 ? number(words[1], 0, 72_000) : 0, words.length > 2 && words[2].equalsIgnoreCase("hold"));
            case "useon" -> useOn(words);
            case "attack" -> attack();
            case "jump" -> { player.m_6862_(true); tick(1); player.m_6862_(false); }
            case "sneak" -> player.m_20260_(words.length > 1 && words[1].equalsIgnoreCase("on"));
            case "select" -> { player.m_150109_().f_35977_ = number(words.length > 1 ? words[1] : "", 1, 9) - 1; client.sync(); }
            case "pause" -> minecraft.m_91152_(new PauseScreen(true));
            case "press" -> {
                String label = line.substring(5).strip();
                if (minecraft.f_91080_ == null || !minecraft.f_91080_.pressButton(label)) {
                    HostLog.print("[host] no button \"" + label + "\" on " + (minecraft.f_91080_ == null ? "the game view" : minecraft.f_91080_.getClass().getSimpleName()));
                }
            }
            case "screenshot" -> {
                try {
                    minecraft.saveScreenshot(gameDir.resolve(words.length > 1 ? words[1] : "screenshot.png"));
                } catch (IOException e) {
                    HostLog.print("[host] screenshot failed: " + e.getMessage());
                }
            }
            case "see" -> HostLog.print(see());
            case "quit" -> { stop(); minecraft.m_91395_(); }
            default -> chat(line);
        }
    }

    private static int number(String text, int min, int max) throws CommandSyntaxException {
        try {
            int value = Integer.parseInt(text);
            if (value < min || value > max) { throw new CommandSyntaxException("Number " + value + " out of range " + min + ".." + max); }
            return value;
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Not a number: " + text);
        }
    }

    private static float decimal(String text) throws CommandSyntaxException {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Not a number: " + text);
        }
    }

    private void command(String command) {
        String root = command.split(" ", 2)[0];
        if (clientCommands.getRoot().getChild(root) != null) {
            Commands.run(clientCommands, client.commandSource(), command);
            return;
        }
        minecraft.f_91074_.f_108617_.m_246623_(command);
    }

    void serverCommand(String command) { server.performCommand(player, command); }
    private void chat(String text) { minecraft.f_91074_.f_108617_.sendChat(text); }

    void serverChat(String text) {
        Component message = Component.m_237113_("<" + PLAYER_NAME + "> " + text);
        ServerChatEvent event = new ServerChatEvent(player, text, message);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ServerPlayer online : server.m_6846_().m_11314_()) { online.m_213846_(event.getMessage()); }
        }
    }

    private void look(String[] words) throws CommandSyntaxException {
        if (words.length < 3) { throw new CommandSyntaxException("Usage: look <yaw> <pitch>"); }
        player.m_146922_(decimal(words[1]));
        player.m_5616_(player.m_146908_());
        player.m_146926_(decimal(words[2]));
        client.sync();
    }

    private void use(int holdTicks, boolean keep) {
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ItemStack held = player.m_21120_(hand);
        if (player.m_6117_()) { // still held after "use N hold": hold on
            tick(holdTicks);
        } else {
            if (held.m_41619_()) {
                HostLog.print("[host] nothing in hand");
                return;
            }
            if (player.m_36335_().m_41519_(held.m_41720_())) {
                HostLog.print("[host] " + ForgeRegistries.ITEMS.getKey(held.m_41720_()) + " is cooling down");
                return;
            }
            client.useItem(hand);
            // Unlike the game's server, creative mode does not put back the stack's count or
            // damage after use here.
            InteractionResultHolder<ItemStack> result = held.m_41682_(player.m_9236_(), player, hand);
            if (result.m_19095_() != held) { player.m_21008_(hand, result.m_19095_()); }
            if (player.m_6117_()) { tick(holdTicks); }
        }
        if (player.m_6117_() && !keep) { player.m_21253_(); }
        if (!keep) { client.releaseItem(); }
        client.sync();
    }

    private void useOn(String[] words) throws CommandSyntaxException {
        if (words.length < 4) { throw new CommandSyntaxException("Usage: useon <x> <y> <z>"); }
        // No reach or build-height check is made, so any block can be used from anywhere; the
        // game's server refuses blocks far from the player.
        BlockPos pos = new BlockPos(number(words[1], -30_000_000, 30_000_000), number(words[2], -2048, 2048), number(words[3], -30_000_000, 30_000_000));
        Vec3 eye = player.m_146892_();
        Vec3 center = Vec3.m_82512_(pos);
        Direction face = null;
        double best = 0.0D;
        for (Direction d : Direction.values()) {
            double toward = (eye.f_82479_ - center.f_82479_) * d.m_122429_() + (eye.f_82480_ - center.f_82480_) * d.m_122430_()
                    + (eye.f_82481_ - center.f_82481_) * d.m_122431_();
            if (toward > 0.5D && player.m_9236_().m_8055_(pos.m_121945_(d)).m_60795_() && (face == null || toward > best)) {
                face = d;
                best = toward;
            }
        }
        if (face == null) {
            Vec3 toEye = eye.m_82546_(center);
            face = Direction.m_122366_(toEye.f_82479_, toEye.f_82480_, toEye.f_82481_);
        }
        Vec3 hitAt = center.m_82520_(face.m_122429_() * 0.5D, face.m_122430_() * 0.5D, face.m_122431_() * 0.5D);
        BlockHitResult hit = new BlockHitResult(hitAt, face, pos, false);
        InteractionHand hand = InteractionHand.MAIN_HAND;
        ServerLevel level = player.m_284548_();
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            HostLog.print("[host] use on " + blockName(level.m_8055_(pos)) + ": " + event.getCancellationResult());
            return;
        }
        BlockState state = level.m_8055_(pos);
        // The block's own use runs even while the player sneaks holding an item; the game skips it
        // then and tries only the item.
        InteractionResult result = state.m_60664_(level, player, hand, hit);
        if (!result.m_19077_()) {
            ItemStack held = player.m_21120_(hand);
            if (!held.m_41619_()) { result = held.m_41661_(new UseOnContext(player, hand, hit)); }
        }
        HostLog.print("[host] use on " + blockName(state) + " at " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + ": " + result);
        if (result.m_19077_() && level.m_7702_(pos) instanceof BaseContainerBlockEntity box) { HostLog.print("[screen] " + box.m_7755_().getString() + ": " + contents(box)); }
        client.sync();
    }

    private static String contents(Container container) {
        List<String> items = new ArrayList<>();
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack stack = container.m_8020_(slot);
            if (stack.m_41619_()) { continue; }
            CompoundTag display = stack.m_41737_("display");
            items.add(stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + (stack.m_41788_() ? " \"" + stack.m_41786_().getString() + "\"" : "")
                    + (display == null ? "" : display.m_128437_("Lore", 8).stream().map(l -> " | " + Component.Serializer.m_130701_(l.m_7916_()).getString()).collect(Collectors.joining())));
        }
        return items.isEmpty() ? "empty" : String.join(", ", items);
    }

    private void attack() {
        Entity target = lookedAtEntity(player.m_7500_() ? 5.0D : 3.0D);
        if (target == null) {
            HostLog.print("[host] nothing to attack");
            return;
        }
        player.m_5706_(target);
        HostLog.print("[host] attacked " + describe(target));
    }

    private Entity lookedAtEntity(double reach) {
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(reach));
        Entity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : player.m_9236_().m_6249_(player, player.m_20191_().m_82400_(reach + 2.0D), e -> !e.m_5833_() && e.m_6087_())) {
            // Boxes grow by 0.3 on each side, while the game's pick grows them by each entity's
            // pick radius, zero for most; blocks between eye and entity are not considered, unlike
            // the game, which takes an entity only when it is nearer than the block under the
            // crosshair.
            AABB box = entity.m_20191_().m_82400_(0.3D);
            var clip = box.m_82371_(eye, end);
            double distance = box.m_82390_(eye) ? 0.0D : clip.map(eye::m_82557_).orElse(Double.MAX_VALUE);
            if (distance < bestDistance) {
                best = entity;
                bestDistance = distance;
            }
        }
        return best;
    }

    private BlockPos lookedAtBlock(double reach) {
        Vec3 eye = player.m_146892_();
        Vec3 step = player.m_20154_().m_82490_(0.05D);
        Vec3 at = eye;
        for (double d = 0.0D; d <= reach; d += 0.05D) {
            BlockPos pos = BlockPos.m_274446_(at);
            // Any state that is not air counts as hit, found by sampling every 0.05 blocks; the
            // game raycasts against block shapes, so thin or partial blocks and corners can be
            // judged differently.
            if (!player.m_9236_().m_8055_(pos).m_60795_()) { return pos; }
            at = at.m_82549_(step);
        }
        return null;
    }

    private static String blockName(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return id == null ? state.m_60734_().toString() : id.toString();
    }

    static String typeName(Entity entity) { return typeName(entity.m_6095_()); }

    static String typeName(EntityType<?> type) {
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        return id == null ? EntityType.m_20613_(type).toString() : id.toString();
    }

    private String describe(Entity entity) {
        StringBuilder out = new StringBuilder(typeName(entity));
        if (entity.m_8077_()) { out.append(" \"").append(entity.m_7770_().getString()).append('"'); }
        out.append(String.format(Locale.ROOT, " %.1fm", entity.m_20270_(player)));
        if (entity instanceof LivingEntity living) { out.append(String.format(Locale.ROOT, " hp=%.1f/%.1f", living.m_21223_(), living.m_21233_())); }
        return out.toString();
    }

    public String see() {
        ServerLevel level = player.m_284548_();
        StringBuilder out = new StringBuilder(String.format(Locale.ROOT, "[see] %s at %.1f %.1f %.1f facing %.0f/%.0f, %s, time %d, %s",
                level.m_46472_().m_135782_(), player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_(),
                player.f_8941_.m_9290_().m_46405_(), level.m_46468_() % 24000L, level.m_46462_() ? "night" : "day"));
        out.append(String.format(Locale.ROOT, "; health %.1f", player.m_21223_()));
        ItemStack held = player.m_21205_();
        if (!held.m_41619_()) { out.append("; holding ").append(held.m_41613_()).append(' ').append(ForgeRegistries.ITEMS.getKey(held.m_41720_())); }
        List<Entity> near = level.m_6249_(player, player.m_20191_().m_82400_(48.0D), e -> true);
        near.sort(Comparator.comparingDouble(e -> e.m_20280_(player)));
        out.append("; near: ").append(near.isEmpty() ? "nothing" : near.stream().limit(12).map(this::describe).collect(Collectors.joining(", ")));
        BlockPos looked = lookedAtBlock(5.0D);
        if (looked != null) {
            BlockState state = level.m_8055_(looked);
            out.append("; looking at ").append(state).append(" at ").append(looked.m_123341_()).append(' ').append(looked.m_123342_()).append(' ').append(looked.m_123343_());
            BlockEntity blockEntity = level.m_7702_(looked);
            if (blockEntity instanceof SignBlockEntity sign) { out.append(" reading ").append(sign.m_277142_()); }
            if (blockEntity instanceof Container container) {
                List<String> items = new ArrayList<>();
                for (int slot = 0; slot < container.m_6643_(); slot++) {
                    ItemStack stack = container.m_8020_(slot);
                    if (!stack.m_41619_()) { items.add(stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_())); }
                }
                out.append(" containing ").append(items.isEmpty() ? "nothing" : String.join(", ", items));
            }
        }
        return out.toString();
    }

    private final class Snapshot {
        private final Map<Entity, String> entities = new IdentityHashMap<>();

        Snapshot() {
            for (ServerLevel level : server.m_129785_()) {
                level.drainPlacedBlocks();
                level.drainRemovedBlocks();
                for (Entity entity : level.entities()) {
                    if (entity != player && !entity.m_213877_()) { entities.put(entity, where(entity)); }
                }
            }
        }

        private String where(Entity entity) {
            String dim = entity.m_9236_().m_46472_() == Level.f_46428_ ? "" : entity.m_9236_().m_46472_().m_135782_() + " ";
            return typeName(entity) + String.format(Locale.ROOT, " (%s%.1f, %.1f, %.1f)", dim, entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        }

        String changes() {
            Map<String, Integer> placed = new LinkedHashMap<>();
            Map<String, Integer> removed = new LinkedHashMap<>();
            List<String> appeared = new ArrayList<>();
            Map<Entity, String> left = new IdentityHashMap<>(entities);
            if (server != null) {
                for (ServerLevel level : server.m_129785_()) {
                    level.drainPlacedBlocks().forEach((k, v) -> placed.merge(k, v, Integer::sum));
                    level.drainRemovedBlocks().forEach((k, v) -> removed.merge(k, v, Integer::sum));
                    for (Entity entity : level.entities()) {
                        if (entity != player && !entity.m_213877_() && left.remove(entity) == null) { appeared.add(where(entity)); }
                    }
                }
            }
            List<String> parts = new ArrayList<>();
            if (!placed.isEmpty()) {
                parts.add("placed " + placed.entrySet().stream().map(e -> e.getValue() + " " + e.getKey()).collect(Collectors.joining(", ")));
            }
            if (!removed.isEmpty()) {
                parts.add("removed " + removed.entrySet().stream().map(e -> e.getValue() + " " + e.getKey()).collect(Collectors.joining(", ")));
            }
            if (!appeared.isEmpty()) { parts.add("appeared " + String.join(", ", appeared)); }
            if (!left.isEmpty()) { parts.add("left " + String.join(", ", left.values())); }
            return "[world] " + (parts.isEmpty() ? "no change" : String.join("; ", parts));
        }
    }
}
