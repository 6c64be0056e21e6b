// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.Animation: a named clip with its length in ticks and loop type.
package software.bernie.geckolib.core.animation;

public record Animation(String name, double length, LoopType loopType) {
    public enum LoopType { PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}
