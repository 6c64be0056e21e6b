// Stand-in for GeckoLib 4 software.bernie.geckolib.animatable.GeoItem: an animated item, one animation state per stack id.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    String ID_NBT_KEY = "GeckoLibID";

    static long getId(ItemStack stack) {
        CompoundTag tag = stack == null ? null : stack.m_41783_();
        return tag == null || !tag.m_128441_(ID_NBT_KEY) ? Long.MAX_VALUE : tag.m_128454_(ID_NBT_KEY);
    }

    @Override
    default double getTick(Object itemStack) {
        // Uses the level's game time, or 0 without a level, where GeckoLib uses its render tick
        // counter.
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_();
    }
}
