// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Pose: the body poses an entity can take.
package net.minecraft.world.entity;

public enum Pose { STANDING, CROUCHING, DYING }
