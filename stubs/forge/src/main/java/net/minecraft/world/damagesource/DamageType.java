// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageType: a kind of damage with its message id and exhaustion.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268725_) {

}
