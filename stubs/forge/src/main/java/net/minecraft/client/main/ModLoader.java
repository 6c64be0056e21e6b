// Host stand-in for the Forge mod loader: finds the mod by META-INF/mods.toml, constructs it, wires its subscribers, fills registries, fires setup events.
package net.minecraft.client.main;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "net/minecraftforge/", "com/mojang/", "software/bernie/",
            "org/", "net/jodah/", "com/google/", "META-INF/");
    private static final List<String> VANILLA = List.of("net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.block.Blocks",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.item.Items");
    private static final List<String> REGISTRY_ORDER = List.of("sound_event", "block", "entity_type", "item", "creative_mode_tab");
    private static ModLoader loaded;

    public final String modId;
    public final String version;
    public final String displayName;
    public final Class<?> modClass;
    public final IEventBus modBus;
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final List<ResourceLocation> dimensions = new ArrayList<>();
    public final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> tabContents = new LinkedHashMap<>();
    public final Map<String, String> lang = new HashMap<>();
    public Object modInstance;

    public static synchronized ModLoader get() {
        if (loaded == null) { loaded = new ModLoader(); }
        return loaded;
    }

    private ModLoader() {
        ClassLoader loader = ModLoader.class.getClassLoader();
        try {
            for (String vanilla : VANILLA) { Class.forName(vanilla, true, loader); }
            for (Field field : EntityType.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == EntityType.class) {
                    EntityType<?> type = (EntityType<?>) field.get(null);
                    ForgeRegistries.ENTITY_TYPES.register(EntityType.m_20613_(type), type);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bootstrap the game classes", e);
        }
        URL modsToml = loader.getResource("META-INF/mods.toml");
        if (modsToml == null) { throw new IllegalStateException("No META-INF/mods.toml on the classpath: no mod to load"); }
        Map<String, String> info = readModsToml(modsToml);
        modId = info.get("modId");
        version = info.getOrDefault("version", "?");
        displayName = info.getOrDefault("displayName", modId);
        Class<?> found = null;
        for (String entry : entries(modsToml)) {
            String[] parts = entry.split("/", 4);
            if (parts.length == 4 && parts[0].equals("data") && parts[2].equals("dimension") && entry.endsWith(".json")) {
                dimensions.add(new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5)));
            }
            // Only en_us language files are read, from every namespace, and a later file in sorted
            // order overwrites earlier keys; the game loads the selected language over en_us
            // through resource packs.
            if (entry.matches("assets/[^/]+/lang/en_us\\.json")) { lang.putAll(readLang(loader.getResource(entry))); }
            if (!entry.endsWith(".class") || entry.endsWith("module-info.class") || HOST_PACKAGES.stream().anyMatch(entry::startsWith)) { continue; }
            Class<?> type;
            try {
                type = Class.forName(entry.substring(0, entry.length() - 6).replace('/', '.'), false, loader);
            } catch (Throwable e) {
                continue;
            }
            Mod mod = type.getAnnotation(Mod.class);
            found = mod != null && mod.value().equals(modId) ? type : found;
            Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) { subscribers.add(type); }
        }
        MutableComponent.translator = lang::get;
        if (found == null) { throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") next to " + modsToml); }
        modClass = found;
        subscribers.sort(Comparator.comparing(Class::getName));
        dimensions.sort(Comparator.comparing(ResourceLocation::toString));
        modBus = new FMLJavaModLoadingContext(modId).getModEventBus();
        construct();
    }

    /**
     * Reads mods.toml line by line rather than as TOML: only key=value lines under a [[mods]]
     * header count, the first value for a key wins even across several [[mods]] sections, one pair
     * of surrounding quotes is stripped, and a trailing # comment or a ${file.jarVersion}
     * placeholder stays in the value, where Forge parses TOML and fills that placeholder.
     */
    private static Map<String, String> readModsToml(URL url) {
        Map<String, String> info = new HashMap<>();
        String section = "";
        try (InputStream in = url.openStream()) {
            for (String raw : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String line = raw.strip();
                int eq = line.indexOf('=');
                if (line.startsWith("[")) {
                    section = line;
                } else if (eq > 0 && !line.startsWith("#") && section.equals("[[mods]]")) {
                    info.putIfAbsent(line.substring(0, eq).strip(), line.substring(eq + 1).strip().replaceAll("^\"(.*)\"$", "$1"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
        if (!info.containsKey("modId")) { throw new IllegalStateException("mods.toml has no [[mods]] modId"); }
        return info;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> readLang(URL url) {
        try (InputStream in = url.openStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
    }

    private static List<String> entries(URL modsToml) {
        try {
            if ("jar".equals(modsToml.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
                    return jar.stream().map(e -> e.getName()).sorted().toList();
                }
            }
            Path root = Path.of(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                return files.filter(Files::isRegularFile).map(p -> root.relativize(p).toString().replace('\\', '/')).sorted().toList();
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the mod next to " + modsToml, e);
        }
    }

    private void construct() {
        ModLoadingContext.get().setActiveModId(modId);
        try {
            Constructor<?> constructor = Arrays.stream(modClass.getDeclaredConstructors())
                    .filter(c -> c.getParameterCount() == 0 || Arrays.equals(c.getParameterTypes(), new Class<?>[] {FMLJavaModLoadingContext.class}))
                    .findFirst().orElseThrow(() -> new IllegalStateException(modClass + " has no usable constructor"));
            constructor.setAccessible(true);
            modInstance = constructor.getParameterCount() == 0 ? constructor.newInstance() : constructor.newInstance(FMLJavaModLoadingContext.get());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("The mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
        List<String> wired = new ArrayList<>();
        for (Class<?> subscriber : subscribers) {
            Mod.EventBusSubscriber sub = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                sub.bus().bus().get().register(subscriber);
                wired.add(subscriber.getSimpleName() + "(" + sub.bus() + ")");
            }
        }
        HostLog.print("[load] " + modId + " " + version + " \"" + displayName + "\": " + modClass.getName() + "; subscribers: " + String.join(", ", wired));
        List<ForgeRegistry<?>> order = new ArrayList<>();
        REGISTRY_ORDER.forEach(name -> order.add(ForgeRegistries.byName(new ResourceLocation("minecraft", name))));
        ForgeRegistries.all().forEach(registry -> {
            if (!order.contains(registry)) { order.add(registry); }
        });
        for (ForgeRegistry<?> registry : order) {
            modBus.post(new RegisterEvent(registry));
            List<String> mine = registry.getKeys().stream().filter(k -> k.m_135827_().equals(modId)).map(ResourceLocation::m_135815_).toList();
            if (!mine.isEmpty()) { HostLog.print("[registry] " + registry.getRegistryName() + " +" + mine.size() + ": " + String.join(", ", mine)); }
        }
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        modBus.post(new EntityAttributeCreationEvent(attributes));
        ForgeHooks.putAttributes(attributes);
        HostLog.print("[load] attributes: " + attributes.keySet().stream().map(Host::typeName).collect(Collectors.joining(", ")));
        buildCreativeTabs();
        NetworkRegistry.channels().forEach((name, channel) ->
                HostLog.print("[load] network channel " + name + " version " + channel.getVersion() + ": " + channel.messageCount() + " messages"));
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            HostLog.print("[load] config " + config.getType() + " " + config.getFileName() + ": " + config.getSpec().getValues().size() + " values");
        }
    }

    @SuppressWarnings("unchecked")
    private void buildCreativeTabs() {
        Map<ResourceKey<CreativeModeTab>, CreativeModeTab> tabs = new LinkedHashMap<>();
        try {
            for (Field field : CreativeModeTabs.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == ResourceKey.class) {
                    field.setAccessible(true);
                    tabs.put((ResourceKey<CreativeModeTab>) field.get(null), null);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ForgeRegistry<CreativeModeTab> registry = ForgeRegistries.byName(Registries.f_279569_.m_135782_());
        registry.getKeys().forEach(id -> tabs.put(ResourceKey.m_135785_(Registries.f_279569_, id), registry.getValue(id)));
        // Posts BuildCreativeModeTabContentsEvent once per tab key at load and freezes the result
        // in tabContents, where Forge fires it whenever the game rebuilds tab contents; a key with
        // no registered tab starts empty, so it holds only what the mod adds.
        tabs.forEach((key, tab) -> {
            List<ItemStack> stacks = tab == null ? new ArrayList<>() : new ArrayList<>(tab.buildContents(true));
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            modBus.post(event);
            stacks.addAll(event.getEntries());
            tabContents.put(key, List.copyOf(stacks));
            if (tab != null || !event.getEntries().isEmpty()) {
                HostLog.print("[creative] " + key.m_135782_() + (tab != null ? ": " + stacks.size() + " stacks: " : " +" + event.getEntries().size() + ": ")
                        + stacks.stream().map(s -> String.valueOf(ForgeRegistries.ITEMS.getKey(s.m_41720_()))).collect(Collectors.joining(", ")));
            }
        });
    }
}
