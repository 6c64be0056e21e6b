// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemDisplayContext: where an item is being drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Only two of Minecraft's display contexts.
     */
    FIRST_PERSON_LEFT_HAND, FIRST_PERSON_RIGHT_HAND;
    public boolean m_269069_() { return this == FIRST_PERSON_LEFT_HAND || this == FIRST_PERSON_RIGHT_HAND; }
}
