// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Mirror: mirroring across the X or Z axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    LEFT_RIGHT, FRONT_BACK;
    public Rotation m_54846_(Direction d) {
        Direction.Axis axis = d.m_122434_();
        return (this == FRONT_BACK && axis == Direction.Axis.X) || (this == LEFT_RIGHT && axis == Direction.Axis.Z) ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
