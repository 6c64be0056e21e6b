// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.context.BlockPlaceContext: where a block item would place its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        BlockHitResult hit = context.m_43718_();
        // Minecraft's test here also sees the held item; this stub's never does.
        this.replaceClicked = m_43725_().m_8055_(hit.m_82425_()).m_247087_();
        this.relativePos = replaceClicked ? hit.m_82425_() : hit.m_82425_().m_121945_(hit.m_82434_());
    }
    @Override public BlockPos m_8083_() { return relativePos; }
    public boolean m_7059_() { return m_43725_().m_8055_(relativePos).m_247087_() && !m_43725_().m_151570_(relativePos); }
}
