// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour: a block's overridable behaviour, its Properties and the state base.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties f_60439_;
    protected final boolean f_60443_;

    protected BlockBehaviour(Properties properties) { this.f_60439_ = properties; this.f_60443_ = properties.hasCollision; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83144_(); }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return f_60443_ ? state.m_60651_(level, pos, context) : Shapes.m_83040_(); }
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public float m_7749_(BlockState state, BlockGetter level, BlockPos pos) { return isFullCube(state.m_60812_(level, pos)) ? 0.2F : 1.0F; }
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    static boolean isFullCube(VoxelShape shape) {
        for (AABB b : shape.m_83299_()) if (b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1) return true;
        return false;
    }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean hasCollision = true, canOcclude = true, isRandomlyTicking, replaceable, isAir;
        SoundType soundType = SoundType.f_56742_;
        ToIntFunction<BlockState> lightEmission = s -> 0;

        public static Properties m_284310_() { return new Properties(); }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; this.explosionResistance = Math.max(0, resistance); return this; }
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }
        public Properties m_60955_() { this.canOcclude = false; return this; }
        public Properties m_60910_() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties m_60977_() { this.isRandomlyTicking = true; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }
        public Properties m_280170_() { this.replaceable = true; return this; }
        public Properties air() { this.isAir = true; return this; }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) { super(owner, values); }
        protected abstract BlockState m_7160_();

        public Block m_60734_() { return f_61112_; }
        public boolean m_60713_(Block block) { return f_61112_ == block; }
        public boolean m_204336_(TagKey<Block> tag) { return f_61112_.isInTag(tag.f_203868_()); }
        public boolean m_155947_() { return f_61112_ instanceof net.minecraft.world.level.block.EntityBlock; }
        public boolean m_60795_() { return f_61112_.f_60439_.isAir; }
        public boolean m_247087_() { return f_61112_.f_60439_.replaceable; }
        public boolean m_60815_() { return f_61112_.f_60439_.canOcclude; }
        public boolean m_60823_() { return f_61112_.f_60439_.isRandomlyTicking; }
        public int m_60791_() { return f_61112_.f_60439_.lightEmission.applyAsInt(m_7160_()); }
        public SoundType m_60827_() { return f_61112_.f_60439_.soundType; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return f_61112_.f_60439_.destroyTime; }
        public FluidState m_60819_() { return f_61112_.m_5888_(m_7160_()); }
        public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(m_7160_(), level, pos); }
        public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5940_(m_7160_(), level, pos, context); }
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return m_60742_(level, pos, CollisionContext.m_82749_()); }
        public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext context) { return f_61112_.m_5939_(m_7160_(), level, pos, context); }
        public boolean m_60838_(BlockGetter level, BlockPos pos) { return m_60815_() && isFullCube(m_60812_(level, pos)); }
        public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60838_(level, pos); }
        /**
         * Solid here means a full-cube collision shape; the real flag is cached per state and also
         * counts some shapes that are not full cubes.
         */
        public boolean m_280296_() { return isFullCube(m_60812_(null, BlockPos.f_121853_)); }
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return m_60812_(level, pos).coversFace(face); }
        public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(m_7160_(), rotation); }
        public BlockState m_60728_(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return f_61112_.m_7417_(m_7160_(), direction, neighbor, level, pos, neighborPos); }
        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) { return f_61112_.m_6227_(m_7160_(), level, hit.m_82425_(), player, hand, hit); }
        public void m_222972_(ServerLevel level, BlockPos pos, RandomSource random) { f_61112_.m_213898_(m_7160_(), level, pos, random); }
    }
}
