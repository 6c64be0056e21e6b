// Stand-in for Forge 47 net.minecraftforge.client.extensions.common.IClientItemExtensions: an item's client render hooks.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /**
     * Null here; Forge returns the block entity item renderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }

    static IClientItemExtensions of(Item item) {
        // Forge calls initializeClient when building the Item; here at first lookup.
        return Cache.EXTENSIONS.computeIfAbsent(item, key -> {
            IClientItemExtensions[] found = {DEFAULT};
            key.initializeClient(extensions -> found[0] = extensions);
            return found[0];
        });
    }

    final class Cache {
        private static final Map<Item, IClientItemExtensions> EXTENSIONS = new IdentityHashMap<>();
    }
}
