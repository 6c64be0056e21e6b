// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.properties.BlockStateProperties: the shared vanilla properties (readable names: the mod reaches them through the block classes).
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final BooleanProperty HANGING = BooleanProperty.m_61465_("hanging");
    public static final BooleanProperty OPEN = BooleanProperty.m_61465_("open");
    public static final BooleanProperty OCCUPIED = BooleanProperty.m_61465_("occupied");
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    public static final DirectionProperty FACING = DirectionProperty.m_156003_("facing");
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.m_61549_("facing", Direction.Plane.HORIZONTAL);
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61587_("axis", Direction.Axis.class);
    public static final EnumProperty<AttachFace> ATTACH_FACE = EnumProperty.m_61587_("face", AttachFace.class);
    public static final EnumProperty<BedPart> BED_PART = EnumProperty.m_61587_("part", BedPart.class);
    public static final EnumProperty<DoubleBlockHalf> DOUBLE_BLOCK_HALF = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    public static final EnumProperty<Half> HALF = EnumProperty.m_61587_("half", Half.class);
    public static final EnumProperty<SlabType> SLAB_TYPE = EnumProperty.m_61587_("type", SlabType.class);
    public static final IntegerProperty ROTATION_16 = IntegerProperty.m_61631_("rotation", 0, 15);
}
