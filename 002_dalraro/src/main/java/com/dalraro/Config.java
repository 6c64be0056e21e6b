/*
 * Holds the mod's settings as static Forge config values, all defined on one shared builder and
 * then frozen into SPEC. Boolean values switch features on or off. The numeric values carry a
 * default and an inclusive range in their define call. Static fields initialize from top to
 * bottom, so every define call runs before the build at the end, and that order is what puts each
 * value into the finished spec.
 */
package com.dalraro;

import net.minecraftforge.common.ForgeConfigSpec;

/** Runtime controls for the mod's features. */
public final class Config{
 /**
  * Shared by every define call below. It is the first field, so it is already initialized when
  * they run; declared any lower, the first define would run against a null builder.
  */
 private static final ForgeConfigSpec.Builder B=new ForgeConfigSpec.Builder();
 public static final ForgeConfigSpec.BooleanValue FORCE_SURVIVAL=B.comment("Switch creative players to survival with a warning. Inventory is kept; spectator is unchanged. Disable for building/testing. Server controls this setting.").define("forceSurvival",true);
 public static final ForgeConfigSpec.BooleanValue NATURAL_EVENTS=B.comment("Allow La Senal to appear naturally near players.").define("naturalEvents",true);
 /**
  * The bounds 0 to 1 make this a probability. If it is rolled once per player per second, as its
  * description says, the default 0.018 averages roughly one appearance every 1/0.018 ≈ 56 seconds
  * for each player.
  */
 public static final ForgeConfigSpec.DoubleValue EVENT_CHANCE=B.comment("Chance per player check (every second) for a natural appearance.").defineInRange("eventChance",0.018,0,1);
 public static final ForgeConfigSpec.BooleanValue ENABLE_STALKING=B.comment("Allow La Senal to freeze while watched and teleport to blind spots.").define("enableStalking",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_FEAR_EFFECTS=B.comment("Allow darkness, nausea and slowness effects during close encounters.").define("enableFearEffects",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_DARKNESS_AURA=B.comment("Darken the screen when La Senal is directly behind the player.").define("enableDarknessAura",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_CHAT_MESSAGES=B.comment("Allow La Senal to answer players in chat and send disturbing messages.").define("enableChatMessages",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_STRUCTURES=B.comment("Allow abandoned horror structures to appear near players.").define("enableStructures",true);
 /**
  * Uses the same scale as eventChance. At 0.012, a roll made once per second succeeds on average
  * about every 83 seconds, counted only after the cooldown its description mentions.
  */
 public static final ForgeConfigSpec.DoubleValue STRUCTURE_CHANCE=B.comment("Chance per second to create a horror structure after its cooldown.").defineInRange("structureChance",0.012,0,1);
 public static final ForgeConfigSpec.BooleanValue ENABLE_TUNER=B.comment("Allow the Signal Tuner item to provoke and track encounters.").define("enableTuner",true);
 public static final ForgeConfigSpec.BooleanValue NIGHT_ONLY=B.comment("Only allow natural encounters and structures during the night.").define("nightOnly",false);
 /**
  * Kept in seconds and bounded to 10..180, so the default of 30 lies well inside the range.
  */
 public static final ForgeConfigSpec.IntValue SIGNAL_LIFETIME_SECONDS=B.comment("Maximum lifetime of a naturally spawned Signal, in seconds.").defineInRange("signalLifetimeSeconds",30,10,180);
 public static final ForgeConfigSpec.IntValue CHAT_RESPONSE_COOLDOWN_SECONDS=B.comment("Cooldown between chat responses from La Senal, in seconds.").defineInRange("chatResponseCooldownSeconds",8,1,60);
 public static final ForgeConfigSpec.BooleanValue ENABLE_CREEPY_MOBS=B.comment("Make nearby mobs aggressive and unnerving when La Senal transforms.").define("enableCreepyMobs",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_SCREAMERS=B.comment("Allow client-side sudden screamers and monster reveal flashes.").define("enableScreamers",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_BLOOD_EFFECTS=B.comment("Allow red blood-like particle effects around La Senal.").define("enableBloodEffects",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_DAY_CORRUPTION=B.comment("Allow day-based turbid mobs and world corruption after the configured day.").define("enableDayCorruption",true);
 /**
  * Day threshold from 1 to 30 with a default of 3. A value of 1 starts the effects from the first
  * day.
  */
 public static final ForgeConfigSpec.IntValue CORRUPTION_START_DAY=B.comment("Day on which turbid mobs and gradual corruption begin.").defineInRange("corruptionStartDay",3,1,30);
 public static final ForgeConfigSpec.BooleanValue ENABLE_MICROPHONE=B.comment("Opt-in microphone volume detection. Audio is not recorded or saved; voice detection only triggers an in-game response.").define("enableMicrophone",false);
 /**
  * An integer percentage from 0 to 100; the default of 80 corresponds to a factor of 0.8.
  */
 public static final ForgeConfigSpec.IntValue SCARE_INTENSITY=B.comment("Overall intensity of screen screamers and fear effects, from 0 to 100.").defineInRange("scareIntensity",80,0,100);
 public static final ForgeConfigSpec.IntValue STALKING_PHASE_SECONDS=B.comment("How long La Senal spies before transforming into its monster form.").defineInRange("stalkingPhaseSeconds",8,3,30);
 public static final ForgeConfigSpec.BooleanValue ENABLE_3D_SCREAMERS=B.comment("Render an animated perspective 3D apparition during screamers.").define("enable3dScreamers",true);
 public static final ForgeConfigSpec.BooleanValue ENABLE_AMBUSHES=B.comment("Allow stalking repositioning, threatening roars and telegraphed lunges.").define("enableAmbushes",true);
 public static final ForgeConfigSpec.BooleanValue REDUCED_FLASHES=B.comment("Use steady dim overlays instead of flashing static.").define("reducedFlashes",false);
 /**
  * A floor shared by every automatic screamer, in seconds from 10 to 180 with a default of 35,
  * kept apart from the individual screamer switches.
  */
 public static final ForgeConfigSpec.IntValue SCREAMER_COOLDOWN_SECONDS=B.comment("Minimum time between any two automatic screamers.").defineInRange("screamerCooldownSeconds",35,10,180);
 /**
  * Defaults to false, unlike most switches here, so crater damage stays off unless it is set.
  */
 public static final ForgeConfigSpec.BooleanValue ORBITAL_BREAK_BLOCKS=B.comment("Orbital impacts may break ordinary blocks in a small 4-block crater. Never containers/bedrock. Requires mobGriefing. Default off.").define("orbitalBreakBlocks",false);
 public static final ForgeConfigSpec.BooleanValue ENABLE_CAVE_WATCHER=B.comment("Enable the long-legged cave watcher. Natural spawns need darkness in a cave or an open-sky location at night.").define("enableCaveWatcher",true);
 public static final ForgeConfigSpec.BooleanValue CAVE_WATCHER_CAPTURE=B.comment("If attacked, the watcher can grab survival players and take them to its separate lair. Disable to use ordinary attacks instead.").define("caveWatcherCapture",true);
 /**
  * The key stays replaceVanillaSounds while its description now covers in-world music only.
  * Renaming the key would stop existing config files from supplying their stored value for it.
  */
 public static final ForgeConfigSpec.BooleanValue REPLACE_VANILLA_SOUNDS=B.comment("Play eerie vanilla music in-world. Legacy key: no longer replaces vanilla effects. Uses the Music volume slider; disabling restores normal music.").define("replaceVanillaSounds",true);
 public static final ForgeConfigSpec.IntValue AMBIENT_MUSIC_VOLUME=B.comment("Horror background music gain, 0-100. Uses vanilla discs 13, 11 and 5; also respects Minecraft's Music volume. Zero disables it.").defineInRange("ambientMusicVolume",35,0,100);
 public static final ForgeConfigSpec.BooleanValue ENABLE_CAVE_SCREAMER=B.comment("Enable the supplied cave face screamer. Also respects the global screamer switch, intensity and reduced flashes.").define("enableCaveScreamer",true);
 /**
  * Built after every define above, so it contains them all; a value declared below this line would
  * not belong to SPEC.
  */
 public static final ForgeConfigSpec SPEC=B.build();
 /**
  * Private, so the class serves only as a holder for the static values.
  */
 private Config() {}
}
