// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.SignBlockEntity: a sign's front and back text.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(), backText = new SignText();
    public SignBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public SignText m_277142_() { return frontText; }
    public SignText m_277159_() { return backText; }
    @Override public void save(CompoundTag tag) { tag.m_128365_("front_text", frontText.save()); tag.m_128365_("back_text", backText.save()); }
    @Override public void load(CompoundTag tag) { frontText = SignText.load(tag.m_128469_("front_text")); backText = SignText.load(tag.m_128469_("back_text")); }
    /**
     * This always returns true here; the real method returns false and changes nothing when given
     * the side's current text.
     */
    public boolean m_276956_(SignText text, boolean front) {
        if (front) frontText = text; else backText = text;
        m_6596_();
        return true;
    }
}
