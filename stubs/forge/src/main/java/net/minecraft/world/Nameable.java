// Stand-in for Minecraft 1.20.1 net.minecraft.world.Nameable: something with a name and an optional custom name.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface Nameable {
    Component m_7755_();
    default Component m_7770_() { return null; }
}
