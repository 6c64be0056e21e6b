// Stand-in for GeckoLib 4 software.bernie.geckolib.renderer.GeoItemRenderer: renders a GeoItem stack by ticking its controllers (with the stack and perspective as data) and drawing its bones.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected ItemStack currentItemStack;
    protected ItemDisplayContext renderPerspective;
    protected T animatable;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }

    @Override public long getInstanceId(T animatable) { return GeoItem.getId(currentItemStack); }

    @Override public ResourceLocation getTextureLocation(T animatable) { return model.getTextureResource(animatable); }

    @Override
    public AnimationState<T> createAnimationState(T animatable, float partialTick) {
        AnimationState<T> state = new AnimationState<>(animatable, partialTick, false);
        state.setData(DataTickets.ITEMSTACK, currentItemStack);
        state.setData(DataTickets.ITEM_RENDER_PERSPECTIVE, renderPerspective);
        return state;
    }

    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemDisplayContext transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        this.animatable = (T) stack.m_41720_();
        this.currentItemStack = stack;
        this.renderPerspective = transformType;
        poseStack.m_85836_();
        try {
            poseStack.m_252880_(0.5f, 0.51f, 0.5f);
            // Unlike GeckoLib, which gives GUI rendering its own lighting path and draws the
            // enchantment glint, this stub renders every perspective the same way, with no glint
            // and a partial tick of 0.
            defaultRender(poseStack, animatable, bufferSource, 0, packedLight);
        } finally {
            poseStack.m_85849_();
        }
    }
}
