/*
 * Drives a client-side 3D scare. trigger starts a run by setting age to 0, picking a variant and
 * take, and starting a heartbeat sound. The end-phase client tick then advances age, plays the
 * scream and contact sounds once at the timeline's impact tick, and calls finish once DURATION is
 * reached. The render handler samples ScareTimeline at age plus the partial tick and poses two
 * lazily built rigs in front of the camera: a textured body, and white eyes and teeth that copy
 * its head and jaw. All state is static and shared by these handlers; a level change or logout
 * clears it, and cooldown counts ticks between non-preview scares.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.dalraro.IntensityProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * Client-only 3D jump scare: a rig with head, jaw, arms and hands is rendered
 * in the world in front of the camera rather than as a 2D overlay.
 */
@Mod.EventBusSubscriber(modid = "dalraro", value = Dist.CLIENT)
public final class Scare3D {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("dalraro", "textures/entity/signal_corrupted.png");
    /**
     * Used by the details rig, so eyes and teeth draw in a pale colour separate from the body
     * texture.
     */
    private static final ResourceLocation BONE_TEXTURE =
            new ResourceLocation("minecraft", "textures/block/white_concrete.png");
    /**
     * Both rigs are built together on the first render and reused, so details is non-null whenever
     * model is.
     */
    private static ModelPart model;
    private static ModelPart details;
    /**
     * Ticks since the current run started; -1 means idle, and active() treats 0 up to DURATION-1
     * as running.
     */
    private static int age = -1;
    /**
     * Ticks left before a non-preview scare may start; set from IntensityProfile seconds times 20.
     */
    private static int cooldown;
    /**
     * variant is kind reduced mod 3, so always 0 to 2; take is drawn per run in trigger and, with
     * variant, selects the timeline and sounds.
     */
    private static int variant;
    private static int take;
    /**
     * Level seen at the last check; when the current level differs, all state is cleared through
     * reset before going on.
     */
    private static ClientLevel level;
    private static SoundInstance heartbeat;
    private static SoundInstance scream;
    private static SoundInstance contact;
    /**
     * The impact check below keeps passing on every tick after impactTick, so this flag limits the
     * scream and contact to once per run.
     */
    private static boolean impactPlayed;

    private Scare3D() {
    }

    /** Starts a scare; a preview ignores the cooldown, open screens and pause. */
    public static boolean trigger(int kind, boolean preview) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Switching levels drops any run and cooldown left from the previous level before the
        // checks below use them.
        if (minecraft.f_91073_ != level) {
            reset();
            level = minecraft.f_91073_;
        }
        // Only one run at a time, and never alongside an active CaveScreamer, even in preview.
        if (!allowed(minecraft) || active() || CaveScreamer.isActive()
                || !preview && (cooldown > 0 || minecraft.f_91080_ != null || minecraft.m_91104_())) return false;

        age = 0;
        // floorMod keeps any int in range: kind -1 gives variant 2 and kind 4 gives 1.
        variant = Math.floorMod(kind, 3);
        take = minecraft.f_91073_.f_46441_.m_188503_(4);
        impactPlayed = false;
        // Cooldown is set when the run starts, so it also counts down during the scare; if
        // IntensityProfile returns 30 seconds this is 600 ticks.
        cooldown = IntensityProfile.screamerCooldownSeconds(
                Config.SCREAMER_COOLDOWN_SECONDS.get(), Config.SCARE_INTENSITY.get()) * 20;
        // Intensity is passed as a fraction, so a setting of 75 becomes 0.75; the last cueVolume
        // argument is false here and true for the scream at impact.
        heartbeat = SimpleSoundInstance.m_119766_(SoundEvents.f_215762_, 0.65F,
                ScareTimeline.cueVolume(Config.SCARE_INTENSITY.get() / 100.0F,
                        Config.REDUCED_FLASHES.get(), false));
        minecraft.m_91106_().m_120367_(heartbeat);
        return true;
    }

    public static boolean active() { return age >= 0 && age < ScareTimeline.DURATION; }
    public static boolean automaticCooldownActive() { return cooldown > 0; }
    /** Extends the cooldown to at least one full screamer cooldown. */
    public static void reserveAutomaticCooldown() {
        // Math.max keeps a longer remaining cooldown rather than shortening it.
        cooldown = Math.max(cooldown, IntensityProfile.screamerCooldownSeconds(
                Config.SCREAMER_COOLDOWN_SECONDS.get(), Config.SCARE_INTENSITY.get()) * 20);
    }
    /**
     * Drawing also needs the level captured at trigger to still be current and the 3D option on,
     * so with that option off a run still ticks and plays its sounds without being drawn.
     */
    public static boolean rendering3d() { return active() && allowed(Minecraft.m_91087_()) && Minecraft.m_91087_().f_91073_ == level && Config.ENABLE_3D_SCREAMERS.get(); }
    /**
     * Whole ticks only; render adds the partial tick itself.
     */
    public static float progress() { return age; }
    /**
     * finish stops the sounds first; clearing level makes the next tick or trigger capture the
     * current level again.
     */
    public static void reset() { finish(); cooldown = 0; level = null; }

    /** Scares need a living player, an unfinished story and enabled screamers. */
    private static boolean allowed(Minecraft minecraft) {
        return minecraft.f_91073_ != null && minecraft.f_91074_ != null && minecraft.f_91074_.m_6084_()
                && !SignalStoryClient.isCompleted()
                && Config.ENABLE_SCREAMERS.get() && Config.SCARE_INTENSITY.get() > 0;
    }

    /**
     * Stops whichever of the three sounds are still held and returns to idle, but unlike reset
     * keeps cooldown and level.
     */
    private static void finish() {
        SoundManager manager = Minecraft.m_91087_().m_91106_();
        if (heartbeat != null) manager.m_120399_(heartbeat);
        if (scream != null) manager.m_120399_(scream);
        if (contact != null) manager.m_120399_(contact);
        heartbeat = null; scream = null; contact = null; age = -1; impactPlayed = false;
    }

    /**
     * Leaving a server clears the run, the cooldown and the remembered level.
     */
    @SubscribeEvent public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { reset(); }

    @SubscribeEvent public static void tick(TickEvent.ClientTickEvent event) {
        // Only the end phase is handled, so age and cooldown move once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != level) { reset(); level = minecraft.f_91073_; }
        // Failing these level, player or story checks clears the cooldown too, while the remaining
        // allowed checks or an open screen only end the current run.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !minecraft.f_91074_.m_6084_()
                || SignalStoryClient.isCompleted()) { reset(); return; }
        if (!allowed(minecraft) || minecraft.f_91080_ != null) { finish(); return; }
        // Pausing freezes both the cooldown and age.
        if (minecraft.m_91104_()) return;

        // The cooldown keeps counting down while no scare is active.
        if (cooldown > 0) cooldown--;
        if (!active()) return;
        age++;
        boolean reduced = Config.REDUCED_FLASHES.get();
        // impactTick depends on variant, take and the reduced-flash setting, so the scream lands
        // at a different moment from run to run.
        if (age >= ScareTimeline.impactTick(variant, take, reduced) && !impactPlayed) {
            impactPlayed = true;
            float intensity = Config.SCARE_INTENSITY.get() / 100.0F;
            // The first float grows with variant and with take/2, which integer division makes 0
            // or 1: variant 2 with take 3 gives 0.55 + 0.2 + 0.035 = 0.785.
            scream = SimpleSoundInstance.m_119766_(SoundEvents.f_11850_,
                    0.55F + variant * 0.1F + (take / 2) * 0.035F,
                    ScareTimeline.cueVolume(intensity, reduced, true));
            contact = SimpleSoundInstance.m_119766_(SoundEvents.f_215778_, 0.65F,
                    ScareTimeline.contactVolume(intensity, reduced));
            // The heartbeat is stopped at impact so only the scream and contact carry on.
            if (heartbeat != null) minecraft.m_91106_().m_120399_(heartbeat);
            minecraft.m_91106_().m_120367_(scream);
            minecraft.m_91106_().m_120367_(contact);
        }
        // finish sets age back to -1, so active() is already false on the tick that reaches
        // DURATION.
        if (age >= ScareTimeline.DURATION) finish();
    }

    @SubscribeEvent public static void commands(RegisterClientCommandsEvent event) {
        // Registers one client subcommand per name; its index in names is the kind given to
        // trigger in preview mode, so acecho, asalto and corrupta map to variants 0, 1 and 2.
        var root = Commands.m_82127_("signalpreview");
        String[] names = {"acecho", "asalto", "corrupta"};
        for (int i = 0; i < names.length; i++) {
            final int selected = i;
            root.then(Commands.m_82127_(names[i]).executes(context -> {
                boolean triggered = trigger(selected, true);
                context.getSource().m_288197_(() -> Component.m_237113_(triggered
                        ? "Vista previa 3D iniciada." : "Activa los screamers y su intensidad en Configurar."), false);
                // Reports 1 when the preview started and 0 when trigger refused it.
                return triggered ? 1 : 0;
            }));
        }
        event.getDispatcher().register(root);
    }

    @SubscribeEvent public static void render(RenderLevelStageEvent event) {
        // Draws only in the after-particles stage and only while rendering3d holds.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || !rendering3d()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // Also skips drawing while a screen is open, when that client option flag is set, or
        // without a player.
        if (minecraft.f_91080_ != null || minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null) return;
        if (model == null) { model = createModel(); details = createDetails(); }

        // Adds the clamped partial tick for smooth motion: age 12 at partial 0.4 samples time
        // 12.4. While paused, the pose holds on whole ticks.
        float time = age + (minecraft.m_91104_() ? 0.0F : Mth.m_14036_(event.getPartialTick(), 0.0F, 1.0F));
        ScareTimeline.Frame frame = ScareTimeline.sample(time, variant, take,
                Config.REDUCED_FLASHES.get(), Config.SCARE_INTENSITY.get() / 100.0F);
        // A fully transparent frame draws nothing and skips the pose-stack work.
        if (frame.opacity() <= 0.0F) return;
        // ScareCamera turns the frame's lateral, vertical and distance values into a position
        // relative to the camera rotation.
        Vector3f offset = ScareCamera.offset(event.getCamera().m_253121_(), frame.lateral(),
                frame.vertical(), frame.distance());

        PoseStack pose = event.getPoseStack();
        // This push is matched by the pop in finally, so the shared pose stack stays balanced even
        // if a draw throws.
        pose.m_85836_();
        try {
            pose.m_252880_(offset.x, offset.y, offset.z);
            // Applies the camera rotation so the rig faces the view, then a fixed 180-degree turn,
            // before the frame's own body rotation.
            pose.m_252781_(event.getCamera().m_253121_());
            pose.m_252781_(Axis.f_252403_.m_252977_(180.0F));
            // Body pitch, yaw and roll in radians from the timeline frame.
            pose.m_252781_(Axis.f_252529_.m_252961_(frame.bodyPitch()));
            pose.m_252781_(Axis.f_252436_.m_252961_(frame.bodyYaw()));
            pose.m_252781_(Axis.f_252403_.m_252961_(frame.bodyRoll()));
            pose.m_85841_(frame.scale(), frame.scale(), frame.scale());

            model.m_171331_().forEach(ModelPart::m_233569_);
            ModelPart head = model.m_171324_("head");
            head.f_104203_ = frame.headPitch();
            head.f_104204_ = frame.headYaw();
            head.f_104205_ = frame.headRoll();
            head.f_233554_ = frame.stretch();
            head.m_171324_("jaw").f_104203_ = frame.jaw();
            // The torso takes half of the head's stretch: stretch 1.4 gives the torso 1.2.
            model.m_171324_("torso").f_233554_ = 1.0F + (frame.stretch() - 1.0F) * 0.5F;

            // Arms raise and reach toward the camera as the frame's reach grows; grip curls the fingers.
            for (int side = -1; side <= 1; side += 2) {
                // side -1 is the left arm and +1 the right; multiplying by side mirrors the yaw
                // and roll, so at reach 1 the right arm's roll is -0.36 and the left arm's is
                // +0.36.
                float reach = side < 0 ? frame.leftReach() : frame.rightReach();
                ModelPart arm = model.m_171324_(side < 0 ? "left_arm" : "right_arm");
                // At reach 0 these give 5.0 and -0.22; at reach 1 they give 3.9 and -1.15.
                arm.f_104201_ = 5.0F - reach * 1.1F;
                arm.f_104203_ = -0.22F - reach * 0.93F;
                arm.f_104204_ = side * reach * 0.14F;
                arm.f_104205_ = -side * (0.12F + reach * 0.24F);
                ModelPart forearm = arm.m_171324_("forearm");
                // The forearm angle goes from -0.35 at reach 0 to 0.30 at reach 1.
                forearm.f_104203_ = -0.35F + reach * 0.65F;
                forearm.f_104205_ = side * 0.12F * frame.grip();
                for (int finger = 0; finger < 3; finger++) {
                    ModelPart digit = forearm.m_171324_("finger" + finger);
                    // Finger 1 stays centred because the spread uses finger-1; grip 1 narrows the
                    // spread from 0.16 to 0.06, curls finger 2 to 0.62 and bends each tip to 0.75.
                    digit.f_104203_ = frame.grip() * (0.30F + finger * 0.16F);
                    digit.f_104205_ = (finger - 1) * (0.16F - frame.grip() * 0.1F);
                    digit.m_171324_("tip").f_104203_ = 0.15F + frame.grip() * 0.6F;
                }
            }

            // Rendered at full brightness so it stays visible in darkness.
            RenderType type = RenderType.m_110473_(TEXTURE);
            MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
            model.m_104306_(pose, buffers.m_6299_(type), 0xF000F0, OverlayTexture.f_118083_,
                    0.88F, 0.76F, 0.76F, frame.opacity());
            // Each pass flushes its own render type right after drawing, before the details add to
            // the same buffer source.
            buffers.m_109912_(type);
            // Eyes and teeth copy the head and jaw pose so they move with them.
            details.m_171331_().forEach(ModelPart::m_233569_);
            // The copy has to come after the head and jaw were posed above; otherwise eyes and
            // teeth would lag a frame behind the body.
            details.m_171324_("head").m_104315_(head);
            details.m_171324_("head").m_171324_("jaw").m_104315_(head.m_171324_("jaw"));
            RenderType boneType = RenderType.m_110473_(BONE_TEXTURE);
            details.m_104306_(pose, buffers.m_6299_(boneType), 0xF000F0, OverlayTexture.f_118083_,
                    0.95F, 0.90F, 0.84F, frame.opacity());
            buffers.m_109912_(boneType);
        } finally {
            pose.m_85849_();
        }
    }

    /**
     * Builds the body rig whose part names render looks up by string: head with jaw, torso, neck,
     * and left_arm and right_arm, each with forearm, finger0 to finger2 and a tip. Renaming any of
     * these breaks those lookups. Texture offsets assume a 64 by 64 sheet.
     */
    private static ModelPart createModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4.0F, -4.0F, -4.0F, 8.0F, 5.0F, 8.0F)
                .m_171514_(0, 16).m_171481_(-4.0F, 1.0F, -3.8F, 1.0F, 3.0F, 7.0F)
                .m_171481_(3.0F, 1.0F, -3.8F, 1.0F, 3.0F, 7.0F), PartPose.f_171404_);
        head.m_171599_("jaw", CubeListBuilder.m_171558_()
                .m_171514_(0, 32).m_171481_(-3.5F, 0.0F, -7.0F, 7.0F, 1.5F, 7.0F),
                PartPose.m_171419_(0.0F, 2.0F, 3.0F));
        root.m_171599_("torso", CubeListBuilder.m_171558_()
                .m_171514_(16, 16).m_171481_(-4.0F, 4.0F, -2.0F, 8.0F, 11.0F, 4.0F), PartPose.f_171404_);
        // Static neck between head and torso.
        root.m_171599_("neck", CubeListBuilder.m_171558_()
                .m_171514_(32, 0).m_171481_(-1.5F, 1.0F, -1.3F, 3.0F, 4.0F, 2.6F), PartPose.f_171404_);
        for (int side : new int[]{-1, 1}) {
            PartDefinition arm = root.m_171599_(side < 0 ? "left_arm" : "right_arm", CubeListBuilder.m_171558_()
                    .m_171514_(40, 16).m_171481_(-1.5F, 0.0F, -1.5F, 3.0F, 7.0F, 3.0F),
                    PartPose.m_171419_(side * 5.5F, 5.0F, 0.0F));
            PartDefinition forearm = arm.m_171599_("forearm", CubeListBuilder.m_171558_()
                    .m_171514_(40, 16).m_171481_(-1.25F, 0.0F, -1.25F, 2.5F, 7.0F, 2.5F)
                    .m_171514_(40, 32).m_171481_(-1.65F, 5.5F, -1.4F, 3.3F, 2.0F, 2.8F),
                    PartPose.m_171419_(0.0F, 7.0F, 0.0F));
            for (int i = 0; i < 3; i++) {
                // Fingers 0 and 2 are 2.5 long and finger 1 is 3.5; each tip is offset by that
                // length so it starts at the finger's end.
                float length = 2.5F + (i % 2);
                PartDefinition finger = forearm.m_171599_("finger" + i, CubeListBuilder.m_171558_()
                        .m_171514_(56, 48).m_171481_(-0.4F, 0.0F, -0.4F, 0.8F, length, 0.8F),
                        PartPose.m_171419_(-1.1F + (i * 1.1F), 6.5F, -0.5F));
                finger.m_171599_("tip", CubeListBuilder.m_171558_().m_171514_(56, 48)
                        .m_171481_(-0.3F, 0.0F, -0.3F, 0.6F, 1.4F, 0.6F), PartPose.m_171419_(0.0F, length, 0.0F));
            }
        }
        return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    /** Separate white details: slit eyes, upper teeth and lower teeth on a hinged jaw. */
    private static ModelPart createDetails() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition head = mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-2.7F, -1.8F, -4.2F, 1.4F, 0.75F, 0.35F)
                .m_171481_(1.3F, -1.8F, -4.2F, 1.4F, 0.75F, 0.35F), PartPose.f_171404_);
        CubeListBuilder teethUpper = CubeListBuilder.m_171558_().m_171514_(0, 0);
        CubeListBuilder teethLower = CubeListBuilder.m_171558_().m_171514_(0, 0);
        for (int i = 0; i < 5; i++) {
            // Five teeth spaced 1.2 apart starting at -2.7; the upper teeth alternate between
            // heights 0.8 and 1.1.
            teethUpper.m_171481_(-2.7F + i * 1.2F, 0.8F, -4.1F, 0.55F, 0.8F + (i % 2) * 0.3F, 0.65F);
            teethLower.m_171481_(-2.7F + i * 1.2F, -1.25F, -6.9F, 0.6F, 1.3F, 0.65F);
        }
        head.m_171599_("upper_teeth", teethUpper, PartPose.f_171404_);
        // The lower teeth form the jaw part, so they follow the jaw angle copied in render.
        head.m_171599_("jaw", teethLower, PartPose.m_171419_(0.0F, 2.0F, 3.0F));
        return LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }
}
