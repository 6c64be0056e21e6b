// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.DefaultAttributes: default attributes per entity type (vanilla + Forge's).
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeHooks;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = Map.of(
            EntityType.f_20532_, Player.m_36340_().m_22265_(),
            EntityType.f_20492_, Villager.m_35503_().m_22265_());

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = ForgeHooks.getAttributesView().get(type);
        // Types not in this two-entry map get LivingEntity's base attributes; vanilla has no such
        // fallback.
        return supplier != null ? supplier : SUPPLIERS.getOrDefault(type, LivingEntity.m_21183_().m_22265_());
    }

    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type) || ForgeHooks.getAttributesView().containsKey(type);
    }
}
