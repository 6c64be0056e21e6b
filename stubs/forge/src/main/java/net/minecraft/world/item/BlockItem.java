// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem: the item form of a block; using it on a block places the block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
    @Override public String m_5524_() { return block.m_7705_(); }

    @Override public InteractionResult m_6225_(UseOnContext context) { return m_40576_(new BlockPlaceContext(context)); }

    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Besides m_60710_, Minecraft's BlockItem also fails placement where the block would
        // overlap an entity.
        if (state == null || !state.m_60710_(level, pos)) return InteractionResult.FAIL;
        state = applyStateTag(context.m_43722_(), state);
        // Minecraft's BlockItem also copies BlockEntityTag data and tells the block who placed it;
        // this stub does neither.
        if (!level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        SoundType sound = state.m_60827_();
        Player player = context.m_43723_();
        level.m_5594_(player, pos, sound.placeSound(), SoundSource.BLOCKS, (sound.volume + 1.0F) / 2.0F, sound.pitch * 0.8F);
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static BlockState applyStateTag(ItemStack stack, BlockState state) {
        CompoundTag tag = stack.m_41737_("BlockStateTag");
        if (tag == null) return state;
        for (String key : tag.m_128431_()) {
            Property property = state.m_60734_().m_49965_().m_61081_(key);
            if (property != null) {
                java.util.Optional value = property.m_6215_(tag.m_128461_(key));
                if (value.isPresent()) state = state.m_61124_(property, (Comparable) value.get());
            }
        }
        return state;
    }
}
