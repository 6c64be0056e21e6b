// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Block: a block type, its state definition, default state and item form.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private final Set<ResourceLocation> tags = new HashSet<>();

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        f_49792_ = builder.build(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }
    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    @Override public Item m_5456_() { return Item.BY_BLOCK.getOrDefault(this, net.minecraft.world.item.Items.AIR); }
    /**
     * This stub gives an unregistered block "block.unregistered" and rebuilds the id on every
     * call; Minecraft's default-keyed registry yields the air id instead, and Minecraft caches the
     * result.
     */
    public String m_7705_() { ResourceLocation id = id(); return id == null ? "block.unregistered" : "block." + id.m_135827_() + "." + id.m_135815_(); }

    public ResourceLocation id() { return ForgeRegistries.BLOCKS.getKey(this); }
    /**
     * Tags are kept on the block object here; Minecraft reads block tags from the registry holder,
     * and data packs fill those tags.
     */
    public Block tag(String... ids) { for (String t : ids) tags.add(new ResourceLocation(t)); return this; }
    public boolean isInTag(ResourceLocation tag) { return tags.contains(tag); }
    @Override public String toString() { return "Block{" + id() + "}"; }
}
