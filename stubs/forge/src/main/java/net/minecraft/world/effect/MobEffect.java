// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffect: a status effect kind with its category.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;
    String descriptionId = "effect.unregistered";

    public MobEffect(MobEffectCategory category, int color) { this.category = category; }

    @Override public String toString() { return descriptionId; }
}
