/*
 * A held, charged weapon: use starts charging, tick callbacks play cues at 1, 2 and 3 seconds, and
 * release after at least 60 ticks tries to fire. On release, findTarget casts a ray from the
 * player's eyes. The ray is clipped to 300 blocks, the world border and the build height. It reads
 * only chunks that are already loaded and then checks living entities along the traced segment. A
 * found point goes to OrbitalStrikeEntity.fire, and only a successful fire starts the 120-second
 * cooldown. The rest wires the GeckoLib animation controller and client renderer.
 */
package com.dalraro.item;

import com.dalraro.client.OrbitalRailgunItemRenderer;
import com.dalraro.entity.OrbitalStrikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class OrbitalRailgunItem extends Item implements GeoItem {
    /**
     * 60 ticks at 20 ticks per second is the 3-second hold named in the tooltip.
     */
    public static final int CHARGE_TICKS = 60;
    /**
     * 2400 ticks, the 120-second cooldown named in the tooltip.
     */
    public static final int COOLDOWN_TICKS = 20 * 120;
    public static final double MAX_RANGE = 300.0D;

    /**
     * Pulls computed points slightly back from a boundary so they land inside the border, build
     * limit or last loaded block, not on its edge.
     */
    private static final double EDGE_EPSILON = 1.0E-4D;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OrbitalRailgunItem(Properties properties) { super(properties); }

    /**
     * The use duration is long enough that a hold never ends by itself. Elapsed ticks are always
     * computed as 72000 minus the remaining time.
     */
    @Override public int m_8105_(ItemStack stack) { return 72000; }
    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Dead players, spectators and players on cooldown cannot start charging.
        if (!player.m_6084_() || player.m_5833_() || player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        if (level instanceof ServerLevel serverLevel) {
            // With a null player argument the start sound is sent to everyone nearby, the user
            // included.
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11843_,
                    SoundSource.PLAYERS, 0.65F, 1.0F);
        }
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5929_(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration) {
        // Stops unless this exact stack is still being used by a living entity on the server, so a
        // swapped or dropped item plays no cues.
        if (!(level instanceof ServerLevel) || !livingEntity.m_6084_() || !livingEntity.m_6117_()
                || livingEntity.m_21211_() != stack || stack.m_41720_() != this) return;
        int usedTicks = m_8105_(stack) - remainingUseDuration;
        // For example, 71980 remaining gives 20 used ticks and the low-pitched cue. 40 gives the
        // higher cue, and 60 plays the ready sound.
        if (usedTicks == 20 || usedTicks == 40) {
            level.m_5594_(null, livingEntity.m_20183_(), SoundEvents.f_11842_,
                    SoundSource.PLAYERS, 0.45F, usedTicks == 20 ? 0.9F : 1.2F);
        } else if (usedTicks == CHARGE_TICKS) {
            level.m_5594_(null, livingEntity.m_20183_(), SoundEvents.f_11841_,
                    SoundSource.PLAYERS, 0.65F, 1.1F);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity livingEntity, int timeLeft) {
        // Release is ignored unless every use check still holds and at least CHARGE_TICKS have
        // passed. For example, timeLeft 71945 means 55 used ticks, which is too early.
        if (!(level instanceof ServerLevel serverLevel) || !(livingEntity instanceof Player player)
                || !player.m_6084_() || player.m_5833_() || !player.m_6117_()
                || player.m_21211_() != stack || stack.m_41720_() != this
                || timeLeft < 0 || m_8105_(stack) - timeLeft < CHARGE_TICKS
                || player.m_36335_().m_41519_(this)) return;
        Optional<Vec3> target = findTarget(serverLevel, player);
        if (target.isPresent() && OrbitalStrikeEntity.fire(serverLevel, player, target.get())) {
            // The cooldown and usage stat apply only after a successful fire. A miss shows the
            // gray action-bar message and leaves the weapon ready to try again at once.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        } else {
            player.m_5661_(Component.m_237113_("SIN OBJETIVO EN LA SEÑAL").m_130940_(ChatFormatting.GRAY), true);
        }
    }

    public static Optional<Vec3> findTarget(ServerLevel level, Player player) {
        // Returns empty for a player in another level, a non-finite eye position or look vector,
        // or a near-zero look vector.
        if (player.m_9236_() != level) return Optional.empty();
        Vec3 start = player.m_146892_();
        Vec3 look = player.m_20154_();
        if (!Double.isFinite(start.m_82556_()) || !Double.isFinite(look.m_82556_())
                || look.m_82556_() < 1.0E-8D) return Optional.empty();
        Vec3 direction = look.m_82541_();
        LoadedBlocks world = new LoadedBlocks(level);
        WorldBorder worldBorder = level.m_6857_();
        // The eye point must be inside the horizontal border and in a loaded chunk, otherwise
        // there is no target.
        if (!worldBorder.m_156093_(start.f_82479_, start.f_82481_) || world.chunkAt(BlockPos.m_274446_(start)) == null) {
            return Optional.empty();
        }
        // Clamp the ray to the range limit, the world border and the build height
        double rayLength = Math.min(MAX_RANGE, Math.min(boundaryDistance(start.f_82479_, direction.f_82479_,
                worldBorder.m_61955_(), worldBorder.m_61957_()),
                Math.min(boundaryDistance(start.f_82481_, direction.f_82481_, worldBorder.m_61956_(), worldBorder.m_61958_()),
                boundaryDistance(start.f_82480_, direction.f_82480_, level.m_141937_(), level.m_151558_()))));
        // A ray that starts on a boundary and points outward has length near zero and yields no
        // target.
        if (rayLength <= EDGE_EPSILON) return Optional.empty();
        Vec3 end = start.m_82549_(direction.m_82490_(rayLength));
        // Collision shapes only, with fluids ignored, so the ray passes through water and lava.
        ClipContext context = new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
        // Stop the trace just before the first unloaded chunk instead of loading it
        TraceEnd blockTrace = BlockGetter.m_151361_(start, end, context, (clip, pos) -> {
            LevelChunk chunk = world.chunkAt(pos);
            if (chunk == null) {
                // Ends just before the box of the first unloaded block on the path, or at the
                // start if the ray never enters that box, and marks the end as not a block hit.
                Vec3 entry = new AABB(pos).m_82371_(start, end).orElse(start);
                double safeDistance = Math.max(0.0D, start.m_82554_(entry) - EDGE_EPSILON);
                return new TraceEnd(start.m_82549_(direction.m_82490_(safeDistance)), false);
            }
            BlockState state = chunk.m_8055_(pos);
            // Clips the block's collision shape against the segment. A null result moves the
            // traversal on to the next block along the ray.
            BlockHitResult hit = clip.m_45694_(state, world, pos).m_83220_(start, end, pos);
            return hit == null ? null : new TraceEnd(hit.m_82450_(), true);
        }, clip -> new TraceEnd(end, false));

        // A trace that stopped at range, the border or an unloaded chunk gives no block point, so
        // only an entity can supply the result.
        Vec3 bestHit = blockTrace.blockHit() ? blockTrace.end() : null;
        double bestDistance = start.m_82557_(blockTrace.end());
        // The search box covers the traced segment grown by one block, and keeps only other
        // living, non-spectator entities that pass the m_6087_ check.
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                new AABB(start, blockTrace.end()).m_82400_(1.0D),
                entity -> entity != player && entity.m_6084_() && !entity.m_5833_() && entity.m_6087_())) {
            // Entities standing in unloaded chunks are skipped, matching the block trace.
            if (world.chunkAt(target.m_20183_()) == null) continue;
            AABB box = target.m_20191_().m_82400_(target.m_6143_());
            // If the eye already sits inside the enlarged box, the hit is the start point at
            // distance 0.
            Optional<Vec3> hit = box.m_82390_(start) ? Optional.of(start) : box.m_82371_(start, blockTrace.end());
            if (hit.isEmpty()) continue;
            double distance = start.m_82557_(hit.get());
            // Squared distances are compared. A strictly closer entity always wins. With no block
            // hit, an entity exactly at the trace end also wins, because bestDistance starts
            // there.
            if (distance < bestDistance || (bestHit == null && distance <= bestDistance)) {
                bestHit = hit.get();
                bestDistance = distance;
            }
        }
        return Optional.ofNullable(bestHit);
    }

    private static double boundaryDistance(double origin, double direction, double min, double max) {
        // A zero component never reaches that axis's limit, so the axis adds no bound.
        if (direction == 0.0D) return Double.POSITIVE_INFINITY;
        // Distance along the unit ray to the limit it is heading toward, floored at 0. For
        // example, origin 100, component 0.5 and max 1000 give 900 / 0.5 = 1800 minus the epsilon.
        return Math.max(0.0D, ((direction > 0 ? max : min) - origin) / direction - EDGE_EPSILON);
    }

    /**
     * End point of the block trace and whether a block's shape was actually struck there.
     */
    private record TraceEnd(Vec3 end, boolean blockHit) {}

    // Block view that only reads already loaded chunks and treats everything else as solid
    private record LoadedBlocks(ServerLevel level) implements BlockGetter {
        private LevelChunk chunkAt(BlockPos pos) {
            // Positions outside the build height or the world border count as unavailable, as do
            // chunks that are not loaded.
            if (level.m_151570_(pos) || !level.m_6857_().m_61937_(pos)) return null;
            // m_7131_ is given chunk coordinates (block x and z shifted right by 4) and returns
            // null when the chunk is not loaded, so nothing is generated or loaded here.
            return level.m_7726_().m_7131_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        }
        @Override public BlockState m_8055_(BlockPos pos) {
            LevelChunk chunk = chunkAt(pos);
            // Unavailable positions read as one fixed block's default state. That block's
            // collision shape is what the clip sees.
            return chunk == null ? Blocks.f_50375_.m_49966_() : chunk.m_8055_(pos);
        }
        @Override public BlockEntity m_7702_(BlockPos pos) {
            LevelChunk chunk = chunkAt(pos);
            return chunk == null ? null : chunk.m_62954_().get(pos);
        }
        @Override public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
        @Override public int m_141928_() { return level.m_141928_(); }
        @Override public int m_141937_() { return level.m_141937_(); }
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The 3 s, 300-block and 120 s figures match the constants above. The 5 s impact and
        // 24-block radius come from none of this class's values.
        tooltip.add(Component.m_237113_("Mantén usar 3 s y suelta para marcar.").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237113_("Alcance: 300 bloques · Recarga: 120 s").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Impacto en 5 s · Radio: 24 bloques").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("PELIGRO: también puede alcanzarte.").m_130940_(ChatFormatting.RED));
    }

    @Override
    public void initializeClient(final Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private OrbitalRailgunItemRenderer renderer;

            @Override public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built lazily on first request and reused afterwards by this extension instance.
                if (renderer == null) renderer = new OrbitalRailgunItemRenderer();
                return renderer;
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack pose, LocalPlayer player,
                    HumanoidArm arm, ItemStack stack, float partialTick,
                    float equipProcess, float swingProcess) {
                return OrbitalRailgunItemRenderer.applyHandTransform(pose, player, arm, stack,
                        partialTick, equipProcess);
            }
        });
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a zero-tick transition. OrbitalRailgunItemRenderer.selectAnimation
        // decides which animation plays.
        controllers.add(new AnimationController<>(this, "orbital_visual", 0,
                OrbitalRailgunItemRenderer::selectAnimation));
    }

    /**
     * Returns the single cache created with this item instance.
     */
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
