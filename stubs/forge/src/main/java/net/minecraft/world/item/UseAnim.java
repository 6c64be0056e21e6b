// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.UseAnim: how a held item is animated while used.
package net.minecraft.world.item;

public enum UseAnim { NONE, BOW }
