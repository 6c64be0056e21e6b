/*
 * Runs a short client-side 3D scare. trigger starts a run with a heartbeat cue. tick advances the
 * shared age once per unpaused client tick and swaps the heartbeat for two other cues at the
 * impact tick. render draws two hand-built models in front of the camera each frame, posed from
 * ScareTimeline.sample at the fractional age. All state is static: age is -1 when idle, cooldown
 * counts ticks, variant and take pick timing and pose, and level ties the run to one ClientLevel,
 * so a level change or logout resets it. The signalpreview client command starts any of the three
 * variants as a preview that skips the cooldown, f_91080_ and m_91104_ checks.
 */
package com.dalraro.client;

import com.dalraro.Config;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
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
import net.minecraft.commands.CommandSourceStack;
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

@Mod.EventBusSubscriber(modid = "dalraro", value = Dist.CLIENT)
public final class Scare3D {
    private static final ResourceLocation TEXTURE = new ResourceLocation("dalraro", "textures/entity/signal_corrupted.png");
    private static final ResourceLocation BONE_TEXTURE = new ResourceLocation("minecraft", "textures/block/white_concrete.png");
    /**
     * Both parts are built on the first render that gets past its checks and then reused; details
     * carries head and jaw parts named like those in model so it can follow its pose.
     */
    private static ModelPart model;
    private static ModelPart details;
    /**
     * Run clock in ticks: -1 means idle, 0 up to DURATION - 1 means active, and finish sets it
     * back to -1 once it reaches DURATION.
     */
    private static int age = -1;
    /**
     * Ticks left before a non-preview trigger is accepted again; counted down in tick while
     * unpaused, even between runs.
     */
    private static int cooldown;
    private static int variant;
    private static int take;
    /**
     * The ClientLevel the state belongs to, compared by identity; trigger and tick reset
     * everything when the current level differs.
     */
    private static ClientLevel level;
    /**
     * The sound handles are kept so finish can stop whichever of them were started.
     */
    private static SoundInstance heartbeat;
    private static SoundInstance scream;
    private static SoundInstance contact;
    /**
     * Guards the impact cues so they start only once per run, since tick keeps seeing age at or
     * past the impact tick.
     */
    private static boolean impactPlayed;

    private Scare3D() {}

    /**
     * Starts a run and returns true, or returns false with nothing started. A preview still sets
     * the cooldown, so an automatic scare right after a preview is held off.
     */
    public static boolean trigger(int requestedVariant, boolean preview) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != level) {
            reset();
            level = minecraft.f_91073_;
        }
        // Refused when allowed fails, a run is already going or CaveScreamer is active, and for
        // non-previews also while cooling down, when f_91080_ is set or when m_91104_ is true.
        if (!allowed(minecraft) || active() || CaveScreamer.isActive()
                || (!preview && (cooldown > 0 || minecraft.f_91080_ != null || minecraft.m_91104_()))) {
            return false;
        }
        age = 0;
        // floorMod keeps negative requests in range: -1 becomes variant 2, and 4 becomes 1.
        variant = Math.floorMod(requestedVariant, 3);
        // take is drawn from the level's random source; ScareTimeline reduces it modulo 4 and uses
        // its parity to pick a mirrored side.
        take = minecraft.f_91073_.f_46441_.m_188503_(4);
        impactPlayed = false;
        // Seconds to ticks at 20 per second, so 30 seconds gives 600 ticks.
        cooldown = Config.SCREAMER_COOLDOWN_SECONDS.get() * 20;
        // cueVolume without impact gives 0.28 times the intensity fraction, or 0.18 with reduced
        // flashes; intensity 50 gives 0.14.
        heartbeat = SimpleSoundInstance.m_119766_(SoundEvents.f_215762_, ScareTimeline.cueVolume(
                Config.SCARE_INTENSITY.get() / 100.0F, Config.REDUCED_FLASHES.get(), false), 0.65F);
        minecraft.m_91106_().m_120367_(heartbeat);
        return true;
    }

    public static boolean active() {
        return age >= 0 && age < ScareTimeline.DURATION;
    }

    public static boolean automaticCooldownActive() {
        return cooldown > 0;
    }

    /**
     * Uses max so a longer cooldown already running is never shortened.
     */
    public static void reserveAutomaticCooldown() {
        cooldown = Math.max(cooldown, Config.SCREAMER_COOLDOWN_SECONDS.get() * 20);
    }

    /**
     * Sounds still run when ENABLE_3D_SCREAMERS is off, because tick does not check it; only
     * drawing depends on this.
     */
    public static boolean rendering3d() {
        Minecraft minecraft = Minecraft.m_91087_();
        return active() && allowed(minecraft) && minecraft.f_91073_ == level && Config.ENABLE_3D_SCREAMERS.get();
    }

    /**
     * Whole-tick age, -1 when idle; render adds the partial tick itself.
     */
    public static float progress() {
        return age;
    }

    /**
     * Besides ending the run, clears the cooldown and forgets the level, so the next trigger or
     * tick adopts whichever level is current.
     */
    public static void reset() {
        finish();
        cooldown = 0;
        level = null;
    }

    /**
     * Shared gate for trigger, rendering3d and tick: needs a level, an f_91074_ that passes
     * m_6084_, an unfinished story, screamers enabled and intensity above zero.
     */
    private static boolean allowed(Minecraft minecraft) {
        return minecraft.f_91073_ != null && minecraft.f_91074_ != null && minecraft.f_91074_.m_6084_()
                && !SignalStoryClient.isCompleted()
                && Config.ENABLE_SCREAMERS.get() && Config.SCARE_INTENSITY.get() > 0;
    }

    /**
     * Stops each cue still held and returns to idle, leaving cooldown and level untouched, so an
     * interrupted run still counts toward the cooldown.
     */
    private static void finish() {
        SoundManager sounds = Minecraft.m_91087_().m_91106_();
        if (heartbeat != null) sounds.m_120399_(heartbeat);
        if (scream != null) sounds.m_120399_(scream);
        if (contact != null) sounds.m_120399_(contact);
        heartbeat = null;
        scream = null;
        contact = null;
        age = -1;
        impactPlayed = false;
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        reset();
    }

    /**
     * Runs once per client tick in the END phase. A missing level or player, a failed m_6084_ or a
     * finished story wipes everything including the cooldown; a disabled config or a set f_91080_
     * only cancels the current run; m_91104_ freezes both cooldown and run.
     */
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != level) { reset(); level = minecraft.f_91073_; }
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null || !minecraft.f_91074_.m_6084_() || SignalStoryClient.isCompleted()) {
            reset();
            return;
        }
        if (!allowed(minecraft) || minecraft.f_91080_ != null) {
            finish();
            return;
        }
        if (minecraft.m_91104_()) return;
        if (cooldown > 0) cooldown--;
        if (!active()) return;
        age++;
        boolean reduced = Config.REDUCED_FLASHES.get();
        // The first tick at or past impactTick plays the scream and contact cues and stops the
        // heartbeat; for variant 0, take 0 without reduced flashes that is age 18.
        if (age >= ScareTimeline.impactTick(variant, take, reduced) && !impactPlayed) {
            impactPlayed = true;
            float intensity = Config.SCARE_INTENSITY.get() / 100.0F;
            // The third argument rises with variant and with take under integer division: variant
            // 2, take 3 gives 0.55 + 0.2 + 1 * 0.035 = 0.785.
            scream = SimpleSoundInstance.m_119766_(SoundEvents.f_11850_, ScareTimeline.cueVolume(
                    intensity, reduced, true), 0.55F + variant * 0.1F + take / 2 * 0.035F);
            contact = SimpleSoundInstance.m_119766_(SoundEvents.f_215778_, ScareTimeline.contactVolume(
                    intensity, reduced), 0.65F);
            if (heartbeat != null) minecraft.m_91106_().m_120399_(heartbeat);
            minecraft.m_91106_().m_120367_(scream);
            minecraft.m_91106_().m_120367_(contact);
        }
        // age reaches DURATION, 40, on the 40th counted tick, which ends the run and stops the
        // cues.
        if (age >= ScareTimeline.DURATION) finish();
    }

    /**
     * Registers signalpreview with one subcommand per variant; each calls trigger(value, true),
     * sends the outcome to the command source and returns 1 on success, 0 otherwise.
     */
    @SubscribeEvent
    public static void commands(RegisterClientCommandsEvent event) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("signalpreview");
        // Array index is the variant passed to trigger: acecho 0, asalto 1, corrupta 2.
        String[] names = {"acecho", "asalto", "corrupta"};
        for (int i = 0; i < names.length; i++) {
            final int value = i;
            root.then(Commands.m_82127_(names[i]).executes(ctx -> {
                boolean ok = trigger(value, true);
                ctx.getSource().m_288197_(() -> Component.m_237113_(ok ? "Vista previa 3D iniciada." : "Activa los screamers y su intensidad en Configurar."), false);
                return ok ? 1 : 0;
            }));
        }
        event.getDispatcher().register(root);
    }

    /**
     * Draws at the AFTER_PARTICLES stage only, while rendering3d holds, f_91080_ is unset,
     * f_91066_.f_92062_ is false and there is an f_91074_.
     */
    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || !rendering3d()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != null || minecraft.f_91066_.f_92062_ || minecraft.f_91074_ == null) return;
        if (model == null) { model = createModel(); details = createDetails(); }
        // While m_91104_ is true the partial tick is pinned to 0 so the pose does not drift
        // between ticks; otherwise it is clamped to 0..1.
        float partialTick = minecraft.m_91104_() ? 0.0F : Mth.m_14036_(event.getPartialTick(), 0.0F, 1.0F);
        // Fractional age gives smooth motion between ticks: age 12 with partial tick 0.4 samples
        // 12.4.
        float animation = age + partialTick;
        ScareTimeline.Frame frame = ScareTimeline.sample(animation, variant, take, Config.REDUCED_FLASHES.get(),
                Config.SCARE_INTENSITY.get() / 100.0F);
        // At age 0 the fade-in opacity is 0, so the first frame of a run draws nothing.
        if (frame.opacity() <= 0f) return;
        // The lateral, vertical and distance values are rotated by the camera rotation, then the
        // model is turned by that same rotation before the frame's body angles are applied.
        Vector3f offset = ScareCamera.offset(event.getCamera().m_253121_(), frame.lateral(), frame.vertical(), frame.distance());
        PoseStack pose = event.getPoseStack();
        // Paired with the pop in finally so the caller's pose stack stays balanced even if drawing
        // throws.
        pose.m_85836_();
        try {
            pose.m_252880_(offset.x, offset.y, offset.z);
            pose.m_252781_(event.getCamera().m_253121_());
            pose.m_252781_(Axis.f_252403_.m_252977_(180.0F));
            pose.m_252781_(Axis.f_252529_.m_252961_(frame.bodyPitch()));
            pose.m_252781_(Axis.f_252436_.m_252961_(frame.bodyYaw()));
            pose.m_252781_(Axis.f_252403_.m_252961_(frame.bodyRoll()));
            pose.m_85841_(frame.scale(), frame.scale(), frame.scale());
            model.m_171331_().forEach(ModelPart::m_233569_);
            ModelPart head = model.m_171324_("head");
            head.f_104203_ = frame.headPitch(); head.f_104204_ = frame.headYaw(); head.f_104205_ = frame.headRoll(); head.f_233554_ = frame.stretch();
            head.m_171324_("jaw").f_104203_ = frame.jaw();
            // Torso takes half the head's extra stretch: a head stretch of 1.24 gives the torso
            // 1.12.
            model.m_171324_("torso").f_233554_ = 1f + (frame.stretch() - 1f) * 0.5f;
            // side is -1 for the left arm and 1 for the right; multiplying by it mirrors yaw and
            // roll between the arms.
            for (int side = -1; side <= 1; side += 2) {
                float reach = side < 0 ? frame.leftReach() : frame.rightReach();
                ModelPart arm = model.m_171324_(side < 0 ? "left_arm" : "right_arm");
                // At full reach the arm's f_104201_ goes from 5 to 3.9 and f_104203_ from -0.22 to
                // -1.15, and the forearm's f_104203_ from -0.35 to 0.30.
                arm.f_104201_ = 5f - reach * 1.1f; arm.f_104203_ = -0.22f - reach * 0.93f;
                arm.f_104204_ = side * reach * 0.14f; arm.f_104205_ = -side * (0.12f + 0.24f * reach);
                ModelPart forearm = arm.m_171324_("forearm"); forearm.f_104203_ = -0.35f + reach * 0.65f;
                forearm.f_104205_ = side * 0.12f * frame.grip();
                // With grip 1 the fingers' f_104203_ are 0.30, 0.46 and 0.62, the spread narrows
                // from ±0.16 to ±0.06, and each tip's f_104203_ reaches 0.75.
                for (int i = 0; i < 3; i++) { ModelPart finger = forearm.m_171324_("finger" + i); finger.f_104203_ = frame.grip() * (0.30f + i * 0.16f); finger.f_104205_ = (i - 1) * (0.16f - 0.10f * frame.grip()); finger.m_171324_("tip").f_104203_ = 0.15f + frame.grip() * 0.60f; }
            }
            RenderType type = RenderType.m_110473_(TEXTURE);
            MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
            // 15728880 is full-bright packed light
            model.m_104306_(pose, buffers.m_6299_(type), 15728880, OverlayTexture.f_118083_, 0.88F, 0.76F, 0.76F, frame.opacity());
            // This batch is ended before the detail layer is drawn with its other texture.
            buffers.m_109912_(type);
            details.m_171331_().forEach(ModelPart::m_233569_);
            // Detail head and jaw are passed the main model's posed head and jaw through
            // m_104315_, so the teeth line up with the animated mouth.
            details.m_171324_("head").m_104315_(head); details.m_171324_("head").m_171324_("jaw").m_104315_(head.m_171324_("jaw"));
            RenderType boneType = RenderType.m_110473_(BONE_TEXTURE);
            details.m_104306_(pose, buffers.m_6299_(boneType), 15728880, OverlayTexture.f_118083_, 0.95F, 0.90F, 0.84F, frame.opacity());
            buffers.m_109912_(boneType);
        } finally {
            pose.m_85849_();
        }
    }

    /**
     * Builds a rig on a 64x64 texture: a head with a jaw child hinged at (0, 2, 3), torso and neck
     * at the root, and two arms at x ±5.5, each with a forearm 7 units down and three fingers.
     * render looks parts up by these names, so renaming any of them breaks it.
     */
    private static ModelPart createModel() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        PartDefinition head = root.m_171599_("head", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4, -4, -4, 8, 5, 8)
                .m_171514_(0, 16).m_171481_(-4, 1, -3.8f, 1, 3, 7)
                .m_171481_(3, 1, -3.8f, 1, 3, 7), PartPose.f_171404_);
        head.m_171599_("jaw", CubeListBuilder.m_171558_().m_171514_(0, 32).m_171481_(-3.5f, 0, -7, 7, 1.5f, 7), PartPose.m_171419_(0, 2, 3));
        root.m_171599_("torso", CubeListBuilder.m_171558_().m_171514_(16, 16).m_171481_(-4, 4, -2, 8, 11, 4), PartPose.f_171404_);
        root.m_171599_("neck", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-1.5f, 1, -1.3f, 3, 4, 2.6f), PartPose.f_171404_);
        for (int side : new int[]{-1, 1}) {
            PartDefinition arm = root.m_171599_(side < 0 ? "left_arm" : "right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-1.5f, 0, -1.5f, 3, 7, 3), PartPose.m_171419_(side * 5.5f, 5, 0));
            PartDefinition forearm = arm.m_171599_("forearm", CubeListBuilder.m_171558_().m_171514_(40, 16).m_171481_(-1.25f, 0, -1.25f, 2.5f, 7, 2.5f).m_171514_(40, 32).m_171481_(-1.65f, 5.5f, -1.4f, 3.3f, 2, 2.8f), PartPose.m_171419_(0, 7, 0));
            for (int i = 0; i < 3; i++) {
                // Lengths alternate: i % 2 makes finger 1 3.5 long and fingers 0 and 2 2.5 long.
                float fingerLength = 2.5f + i % 2;
                PartDefinition finger = forearm.m_171599_("finger" + i, CubeListBuilder.m_171558_().m_171514_(56, 48).m_171481_(-0.4f, 0, -0.4f, 0.8f, fingerLength, 0.8f), PartPose.m_171419_(-1.1f + i * 1.1f, 6.5f, -0.5f));
                // Each tip's pivot sits at its finger's length, so it bends from the finger's end.
                finger.m_171599_("tip", CubeListBuilder.m_171558_().m_171514_(56, 48).m_171481_(-0.3f, 0, -0.3f, 0.6f, 1.4f, 0.6f), PartPose.m_171419_(0, fingerLength, 0));
            }
        }
        return LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
    }

    /**
     * Builds the 16x16 detail layer: two thin slabs on the head's front, five upper teeth on the
     * head and five lower teeth on a jaw child whose pivot (0, 2, 3) matches the main model's jaw,
     * so the matched pose fits.
     */
    private static ModelPart createDetails() {
        MeshDefinition mesh = new MeshDefinition(); PartDefinition head = mesh.m_171576_().m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-2.7f, -1.8f, -4.2f, 1.4f, 0.75f, 0.35f).m_171481_(1.3f, -1.8f, -4.2f, 1.4f, 0.75f, 0.35f), PartPose.f_171404_);
        CubeListBuilder upper = CubeListBuilder.m_171558_().m_171514_(0, 0);
        CubeListBuilder lower = CubeListBuilder.m_171558_().m_171514_(0, 0);
        for (int i = 0; i < 5; i++) {
            // Teeth are spaced 1.2 apart from x = -2.7, and odd-numbered upper teeth are 0.3
            // longer.
            upper.m_171481_(-2.7f + i * 1.2f, 0.8f, -4.1f, 0.55f, 0.8f + i % 2 * 0.3f, 0.65f);
            lower.m_171481_(-2.7f + i * 1.2f, -1.25f, -6.9f, 0.6f, 1.3f, 0.65f);
        }
        head.m_171599_("upper_teeth", upper, PartPose.f_171404_);
        head.m_171599_("jaw", lower, PartPose.m_171419_(0, 2, 3));
        return LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }
}
