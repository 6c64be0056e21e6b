/*
 * Declares the mod's settings as one Forge config specification. A single shared builder receives
 * each key in turn with a description, a default and, for numeric keys, an allowed range, and the
 * static block gets back a typed value handle for each key. After the last key is defined, the
 * block calls build, so SPEC contains every key in the order written here. The class holds no
 * other logic; current values are read through the public handles.
 */
package com.dalraro;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config
{
    /**
     * Created before the static block runs, because static initializers execute in source order
     * and this field comes before the block; every define call below adds to this one builder.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * Each handle is final and assigned exactly once in the static block; its type (BooleanValue,
     * DoubleValue or IntValue) fixes how the stored value is read.
     */
    public static final ForgeConfigSpec.BooleanValue FORCE_SURVIVAL;
    public static final ForgeConfigSpec.BooleanValue NATURAL_EVENTS;
    public static final ForgeConfigSpec.DoubleValue EVENT_CHANCE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STALKING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_FEAR_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DARKNESS_AURA;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CHAT_MESSAGES;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SIGNAL_NARRATION;
    public static final ForgeConfigSpec.BooleanValue CREATE_HORROR_NOTES;
    public static final ForgeConfigSpec.BooleanValue SIGNAL_KILLS_ON_INSULT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PARANOIA_EVENTS;
    public static final ForgeConfigSpec.IntValue PARANOIA_EVENT_CHANCE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_STRUCTURES;
    public static final ForgeConfigSpec.DoubleValue STRUCTURE_CHANCE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_TUNER;
    public static final ForgeConfigSpec.BooleanValue NIGHT_ONLY;
    public static final ForgeConfigSpec.IntValue SIGNAL_LIFETIME_SECONDS;
    public static final ForgeConfigSpec.IntValue CHAT_RESPONSE_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CREEPY_MOBS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SCREAMERS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BLOOD_EFFECTS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_DAY_CORRUPTION;
    public static final ForgeConfigSpec.IntValue CORRUPTION_START_DAY;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MICROPHONE;
    public static final ForgeConfigSpec.IntValue SCARE_INTENSITY;
    public static final ForgeConfigSpec.IntValue STALKING_PHASE_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_3D_SCREAMERS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_AMBUSHES;
    public static final ForgeConfigSpec.BooleanValue REDUCED_FLASHES;
    public static final ForgeConfigSpec.IntValue SCREAMER_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ORBITAL_BREAK_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CAVE_WATCHER;
    public static final ForgeConfigSpec.BooleanValue CAVE_WATCHER_CAPTURE;
    public static final ForgeConfigSpec.BooleanValue REPLACE_VANILLA_SOUNDS;
    public static final ForgeConfigSpec.IntValue AMBIENT_MUSIC_VOLUME;
    public static final ForgeConfigSpec.BooleanValue ENABLE_CAVE_SCREAMER;

    /**
     * Holds only the keys defined before it is built, which is why the build call comes after
     * every define.
     */
    public static final ForgeConfigSpec SPEC;

    static
    {
        FORCE_SURVIVAL = BUILDER
            .comment("Switch creative players to survival with a warning. Inventory is kept; spectator is unchanged. Disable for building/testing. Server controls this setting.")
            .define("forceSurvival", true);

        NATURAL_EVENTS = BUILDER
            .comment("Allow La Senal to appear naturally near players.")
            .define("naturalEvents", true);

        // Probability between 0.0 and 1.0; at the described one check per second, the default
        // 0.018 averages one success in about 1 / 0.018 ≈ 56 checks, close to a minute.
        EVENT_CHANCE = BUILDER
            .comment("Chance per player check (every second) for a natural appearance.")
            .defineInRange("eventChance", 0.018D, 0.0D, 1.0D);

        ENABLE_STALKING = BUILDER
            .comment("Allow La Senal to freeze while watched and teleport to blind spots.")
            .define("enableStalking", true);

        ENABLE_FEAR_EFFECTS = BUILDER
            .comment("Allow darkness, nausea and slowness effects during close encounters.")
            .define("enableFearEffects", true);

        ENABLE_DARKNESS_AURA = BUILDER
            .comment("Darken the screen when La Senal is directly behind the player.")
            .define("enableDarknessAura", true);

        ENABLE_CHAT_MESSAGES = BUILDER
            .comment("Allow La Senal to answer players in chat and send disturbing messages.")
            .define("enableChatMessages", true);

        ENABLE_SIGNAL_NARRATION = BUILDER
            .comment("Let Minecraft's narrator voice La Senal's delayed 'Puedo verte' arrival line. Requires the Minecraft narrator to be enabled in Accessibility settings.")
            .define("enableSignalNarration", true);

        CREATE_HORROR_NOTES = BUILDER
            .comment("Create up to 12 fictional text notes in this Minecraft instance's config/dalraro/transmisiones folder when La Senal appears. At intensity 100, an entry is always created when entering a world. Never reads, overwrites, or deletes other files.")
            .define("createHorrorNotes", true);
        SIGNAL_KILLS_ON_INSULT = BUILDER
            .comment("If a player insults La Senal in chat while it is nearby, it kills that player. Creative and spectator players are exempt.")
            .define("signalKillsOnInsult", true);

        ENABLE_PARANOIA_EVENTS = BUILDER
            .comment("Enable slow-burn ambient anomalies that do not require an entity nearby.")
            .define("enableParanoiaEvents", true);

        // Whole percent from 0 to 100, the same range ParanoiaEventLogic.chance clamps to; with
        // the default 12, day 5 gives 12 + 5 × 3 = 27, and from day 30 on the added 90 points
        // reach the cap of 100.
        PARANOIA_EVENT_CHANCE = BUILDER
            .comment("Base chance percent for a paranoia event every 10 seconds. Rises by 3 points per world day; 0 disables the events.")
            .defineInRange("paranoiaEventChance", 12, 0, 100);

        ENABLE_STRUCTURES = BUILDER
            .comment("Allow abandoned horror structures to appear near players.")
            .define("enableStructures", true);

        // Same 0.0 to 1.0 probability scale; the default 0.012 per second averages one success in
        // about 83 seconds once the cooldown has passed.
        STRUCTURE_CHANCE = BUILDER
            .comment("Chance per second to create a horror structure after its cooldown.")
            .defineInRange("structureChance", 0.012D, 0.0D, 1.0D);

        ENABLE_TUNER = BUILDER
            .comment("Allow the Signal Tuner item to provoke and track encounters.")
            .define("enableTuner", true);

        // Defaults to false, so the night limit applies only when turned on.
        NIGHT_ONLY = BUILDER
            .comment("Only allow natural encounters and structures during the night.")
            .define("nightOnly", false);

        // Bounded to 10 through 180 seconds; the default 30 equals 600 game ticks at 20 ticks per
        // second.
        SIGNAL_LIFETIME_SECONDS = BUILDER
            .comment("Maximum lifetime of a naturally spawned Signal, in seconds.")
            .defineInRange("signalLifetimeSeconds", 30, 10, 180);

        // Range 1 to 60 seconds; the default 8 is 160 ticks at 20 ticks per second.
        CHAT_RESPONSE_COOLDOWN_SECONDS = BUILDER
            .comment("Cooldown between chat responses from La Senal, in seconds.")
            .defineInRange("chatResponseCooldownSeconds", 8, 1, 60);

        ENABLE_CREEPY_MOBS = BUILDER
            .comment("Make nearby mobs aggressive and unnerving when La Senal transforms.")
            .define("enableCreepyMobs", true);

        ENABLE_SCREAMERS = BUILDER
            .comment("Allow client-side sudden screamers and monster reveal flashes.")
            .define("enableScreamers", true);

        ENABLE_BLOOD_EFFECTS = BUILDER
            .comment("Allow red blood-like particle effects around La Senal.")
            .define("enableBloodEffects", true);

        ENABLE_DAY_CORRUPTION = BUILDER
            .comment("Allow day-based turbid mobs and world corruption after the configured day.")
            .define("enableDayCorruption", true);

        // Allowed range is 1 to 30, yet IntensityProfile.corruptionStartDay returns 0 at intensity
        // 100, an earlier start than this range permits.
        CORRUPTION_START_DAY = BUILDER
            .comment("Day on which turbid mobs and gradual corruption begin.")
            .defineInRange("corruptionStartDay", 3, 1, 30);

        // Default false keeps microphone detection off until a player opts in.
        ENABLE_MICROPHONE = BUILDER
            .comment("Opt-in microphone volume detection. Audio is not recorded or saved; voice detection only triggers an in-game response.")
            .define("enableMicrophone", false);

        // Only 100 counts as maximum in IntensityProfile.maximum, so 99 still uses the configured
        // chances, delays and cooldowns rather than the fixed maximum values.
        SCARE_INTENSITY = BUILDER
            .comment("Overall horror intensity, from 0 to 100. At 100, hazards begin immediately from world start and day-zero corruption is enabled.")
            .defineInRange("scareIntensity", 80, 0, 100);

        // Range 3 to 30 seconds; at intensity 100 IntensityProfile.stalkingPhaseSeconds replaces
        // it with 2, below this floor.
        STALKING_PHASE_SECONDS = BUILDER
            .comment("How long La Senal spies before transforming into its monster form.")
            .defineInRange("stalkingPhaseSeconds", 8, 3, 30);

        ENABLE_3D_SCREAMERS = BUILDER
            .comment("Render an animated perspective 3D apparition during screamers.")
            .define("enable3dScreamers", true);

        ENABLE_AMBUSHES = BUILDER
            .comment("Allow stalking repositioning, threatening roars and telegraphed lunges.")
            .define("enableAmbushes", true);

        REDUCED_FLASHES = BUILDER
            .comment("Use steady dim overlays instead of flashing static.")
            .define("reducedFlashes", false);

        // Range 10 to 180 seconds; at intensity 100 IntensityProfile.screamerCooldownSeconds
        // returns 10, the same as this floor.
        SCREAMER_COOLDOWN_SECONDS = BUILDER
            .comment("Minimum time between any two automatic screamers.")
            .defineInRange("screamerCooldownSeconds", 35, 10, 180);

        // Default false, so block breaking stays off unless enabled here, on top of the
        // mobGriefing requirement the description states.
        ORBITAL_BREAK_BLOCKS = BUILDER
            .comment("Orbital impacts may break ordinary blocks in a small 4-block crater. Never containers/bedrock. Requires mobGriefing. Default off.")
            .define("orbitalBreakBlocks", false);

        ENABLE_CAVE_WATCHER = BUILDER
            .comment("Enable the long-legged cave watcher. Natural spawns need darkness in a cave or an open-sky location at night.")
            .define("enableCaveWatcher", true);

        CAVE_WATCHER_CAPTURE = BUILDER
            .comment("If attacked, the watcher can grab survival players and take them to its separate lair. Disable to use ordinary attacks instead.")
            .define("caveWatcherCapture", true);

        REPLACE_VANILLA_SOUNDS = BUILDER
            .comment("Play eerie vanilla music in-world. Legacy key: no longer replaces vanilla effects. Uses the Music volume slider; disabling restores normal music.")
            .define("replaceVanillaSounds", true);

        // Whole number from 0 to 100; per the description, 0 switches the music off.
        AMBIENT_MUSIC_VOLUME = BUILDER
            .comment("Horror background music gain, 0-100. Uses vanilla discs 13, 11 and 5; also respects Minecraft's Music volume. Zero disables it.")
            .defineInRange("ambientMusicVolume", 35, 0, 100);
        // Per its description, this switch works together with enableScreamers, scareIntensity and
        // reducedFlashes rather than alone.
        ENABLE_CAVE_SCREAMER = BUILDER
            .comment("Enable the supplied cave face screamer. Also respects the global screamer switch, intensity and reduced flashes.")
            .define("enableCaveScreamer", true);
        SPEC = BUILDER.build();
    }

    /**
     * Private and empty, so the class cannot be instantiated; all members are static.
     */
    private Config()
    {
    }
}
