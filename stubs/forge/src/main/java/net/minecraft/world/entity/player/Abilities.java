// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Abilities: what the player's game mode allows.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean f_35934_, f_35935_, f_35936_, f_35937_, f_35938_ = true;

    public void m_35945_(CompoundTag tag) {
        CompoundTag a = new CompoundTag();
        a.m_128379_("invulnerable", f_35934_);
        a.m_128379_("flying", f_35935_);
        a.m_128379_("mayfly", f_35936_);
        a.m_128379_("instabuild", f_35937_);
        a.m_128379_("mayBuild", f_35938_);
        // Vanilla also saves flySpeed and walkSpeed here; this stub has no speed fields.
        tag.m_128365_("abilities", a);
    }

    public void m_35950_(CompoundTag tag) {
        if (!tag.m_128425_("abilities", 10)) return;
        CompoundTag a = tag.m_128469_("abilities");
        f_35934_ = a.m_128471_("invulnerable");
        f_35935_ = a.m_128471_("flying");
        f_35936_ = a.m_128471_("mayfly");
        f_35937_ = a.m_128471_("instabuild");
        if (a.m_128425_("mayBuild", 1)) f_35938_ = a.m_128471_("mayBuild");
    }
}
