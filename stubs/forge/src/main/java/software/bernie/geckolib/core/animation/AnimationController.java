// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationController: runs its predicate, plays the stages of the chosen RawAnimation over time, holds triggerable animations.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private RawAnimation currentRawAnimation;
    private RawAnimation triggeredAnimation;
    private boolean needsAnimationReload;
    private boolean pendingStart;
    private int stageIndex;
    private double stageStartTick;
    private Animation currentAnimation;
    private State animationState = State.STOPPED;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public State getAnimationState() { return animationState; }



    public String getCurrentAnimationName() {
        RawAnimation raw = currentRawAnimation;
        if (raw == null) return null;
        List<RawAnimation.Stage> stages = raw.getAnimationStages();
        return stages.get(Math.min(stageIndex, stages.size() - 1)).animationName();
    }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public synchronized boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        needsAnimationReload = true;
        setAnimation(anim);
        return true;
    }

    public void forceAnimationReset() {
        needsAnimationReload = true;
    }

    public synchronized void setAnimation(RawAnimation rawAnimation) {
        if (rawAnimation == null || rawAnimation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsAnimationReload || !rawAnimation.equals(currentRawAnimation)) {
            boolean wasPlaying = currentRawAnimation != null && animationState != State.STOPPED;
            currentRawAnimation = rawAnimation;
            currentAnimation = null;
            stageIndex = 0;
            needsAnimationReload = false;
            pendingStart = true;
            animationState = wasPlaying && transitionLength > 0 ? State.TRANSITIONING : State.RUNNING;
        }
    }

    public synchronized void stop() {
        animationState = State.STOPPED;
        currentRawAnimation = null;
        currentAnimation = null;
    }

    public boolean hasAnimationFinished() {
        return currentRawAnimation != null && animationState == State.STOPPED;
    }

    private PlayState handleAnimationState(AnimationState<T> state) {
        if (triggeredAnimation != null) {
            if (currentRawAnimation != triggeredAnimation) setAnimation(triggeredAnimation);
            if (!hasAnimationFinished()) return PlayState.CONTINUE;
            triggeredAnimation = null;
            needsAnimationReload = true;
        }
        return stateHandler.handle(state);
    }

    public synchronized void process(AnimationState<T> state, double tick, Function<String, Animation> animations) {
        state.withController(this);
        advance(tick, animations);
        if (handleAnimationState(state) == PlayState.STOP) {
            stop();
            return;
        }
        advance(tick, animations);
    }

    /**
     * Only tracks which stage plays and from which tick; unlike GeckoLib, no keyframes or bone
     * transforms are computed.
     */
    private void advance(double tick, Function<String, Animation> animations) {
        if (currentRawAnimation == null || animationState == State.STOPPED) return;
        if (pendingStart) {
            stageStartTick = tick + (animationState == State.TRANSITIONING ? transitionLength : 0);
            pendingStart = false;
        }
        if (animationState == State.TRANSITIONING) {
            if (tick < stageStartTick) return;
            animationState = State.RUNNING;
        }
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        while (true) {
            RawAnimation.Stage stage = stages.get(stageIndex);
            Animation known = animations.apply(stage.animationName());
            currentAnimation = new Animation(stage.animationName(), known == null ? 0 : known.length(), stage.loopType());
            double length = currentAnimation.length(), elapsed = tick - stageStartTick;
            if (elapsed < length || animationState == State.PAUSED) return;
            switch (stage.loopType()) {
                case LOOP -> {
                    if (length > 0) stageStartTick += Math.floor(elapsed / length) * length;
                    return;
                }
                case HOLD_ON_LAST_FRAME -> {
                    animationState = State.PAUSED;
                    return;
                }
                default -> {
                    if (stageIndex + 1 >= stages.size()) {
                        animationState = State.STOPPED;
                        return;
                    }
                    stageIndex++;
                    stageStartTick += length;
                }
            }
        }
    }
}
