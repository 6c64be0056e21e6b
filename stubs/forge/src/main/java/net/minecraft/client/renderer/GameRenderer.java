// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.GameRenderer: renders one frame (world into the recording buffers, HUD and screen into an image).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.HostLog;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class GameRenderer {
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private int renderTick;
    private final List<String> frame = new ArrayList<>();

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * Returns the frame's GUI image, where Minecraft's render draws to the window and returns
     * nothing.
     */
    public GuiGraphics render(float partialTick) {
        renderTick++;
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        buffers.reset();
        GuiGraphics graphics = new GuiGraphics(minecraft.guiWidth, minecraft.guiHeight);
        frame.clear();
        if (minecraft.f_91073_ != null && minecraft.f_91074_ != null && minecraft.m_91288_() != null) {
            graphics.m_280509_(0, 0, minecraft.guiWidth, minecraft.guiHeight, 0xFF000000);
            renderLevel(partialTick, buffers);
            if (!minecraft.f_91066_.f_92062_) minecraft.f_91065_.m_280421_(graphics, partialTick);
        }
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            // Screens get -1, -1 as the mouse position, unlike Minecraft, which passes the
            // cursor's scaled position.
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, -1, -1, partialTick))) {
                screen.m_88315_(graphics, -1, -1, partialTick);
            }
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, -1, -1, partialTick));
        }
        return graphics;
    }

    private void renderLevel(float partialTick, MultiBufferSource.BufferSource buffers) {
        Entity cameraEntity = minecraft.m_91288_();
        mainCamera.setup(cameraEntity, partialTick);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(this, mainCamera, partialTick,
                mainCamera.m_90590_(), mainCamera.m_90589_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(angles);
        mainCamera.setRotation(angles.getYaw(), angles.getPitch(), angles.getRoll());
        ViewportEvent.ComputeFov fovEvent = new ViewportEvent.ComputeFov(this, mainCamera, partialTick, minecraft.f_91066_.fov, true);
        MinecraftForge.EVENT_BUS.post(fovEvent);
        // The far plane is fixed at 256, whereas Minecraft derives it from the render distance.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fovEvent.getFOV()),
                minecraft.guiWidth / (float) minecraft.guiHeight, 0.05F, 256.0F);
        PoseStack pose = new PoseStack();
        pose.m_252781_(new Quaternionf().rotationZ((float) Math.toRadians(angles.getRoll())));
        pose.m_252781_(new Quaternionf().rotationX((float) Math.toRadians(mainCamera.m_90589_())));
        pose.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(mainCamera.m_90590_() + 180.0F)));
        Vec3 cam = mainCamera.m_90583_();
        Frustum frustum = new Frustum(pose.m_85850_().m_252922_(), projection);
        frustum.m_113002_(cam.f_82479_, cam.f_82480_, cam.f_82481_);
        EntityRenderDispatcher dispatcher = minecraft.m_91290_();
        dispatcher.setCamera(mainCamera);
        boolean firstPerson = minecraft.f_91066_.m_92176_().m_90612_();
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ORDER) {
            if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                for (Entity entity : minecraft.f_91073_.m_104735_()) {
                    if (entity == cameraEntity && firstPerson || entity.m_213877_()
                            || !dispatcher.m_114397_(entity, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
                    dispatcher.m_114384_(entity, entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_,
                            entity.m_20189_() - cam.f_82481_, entity.m_146908_(), partialTick, pose, buffers,
                            dispatcher.light(entity, partialTick));
                    buffers.m_109911_();
                    frame.add(EntityType.m_20613_(entity.m_6095_()) + playing(dispatcher.m_114382_(entity), entity) + " (" + buffers.take() + ")");
                }
                buffers.m_109911_();
            }
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, renderTick, partialTick, mainCamera, frustum));
            buffers.m_109911_();
            String drawn = buffers.take();
            if (!drawn.isEmpty()) frame.add(stage + " (" + drawn + ")");
        }
        if (firstPerson && !minecraft.f_91066_.f_92062_) renderItemsInHand(partialTick, buffers);
        HostLog.print(String.format(Locale.ROOT, "[frame] fov %.1f pitch %.1f%s", fovEvent.getFOV(), mainCamera.m_90589_(),
                frame.stream().map(part -> "; " + part).collect(Collectors.joining())));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String playing(Object renderer, Object animatable) {
        String clips = renderer instanceof GeoRenderer geo ? geo.playing((GeoAnimatable) animatable) : "";
        return clips.isEmpty() ? "" : " " + clips;
    }

    private void renderItemsInHand(float partialTick, MultiBufferSource.BufferSource buffers) {
        LocalPlayer player = minecraft.f_91074_;
        int light = minecraft.m_91290_().light(player, partialTick);
        hand(player, player.m_21205_(), HumanoidArm.RIGHT, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, partialTick, buffers, light);
        hand(player, player.m_21206_(), HumanoidArm.LEFT, ItemDisplayContext.FIRST_PERSON_LEFT_HAND, partialTick, buffers, light);
        buffers.m_109911_();
    }

    private void hand(LocalPlayer player, ItemStack stack, HumanoidArm arm, ItemDisplayContext context, float partialTick,
            MultiBufferSource.BufferSource buffers, int light) {
        if (stack.m_41619_()) return;
        IClientItemExtensions extensions = IClientItemExtensions.of(stack.m_41720_());
        BlockEntityWithoutLevelRenderer renderer = extensions.getCustomRenderer();
        // Held items without a custom renderer draw nothing here, unlike Minecraft, which draws
        // every held item through its item renderer.
        if (renderer == null) return;
        PoseStack pose = new PoseStack();
        if (!extensions.applyForgeHandTransform(pose, player, arm, stack, partialTick, 0.0F, 0.0F)) {
            pose.m_252880_(arm == HumanoidArm.RIGHT ? 0.56F : -0.56F, -0.52F, -0.72F);
        }
        renderer.m_108829_(stack, context, pose, buffers, light, OverlayTexture.f_118083_);
        buffers.m_109911_();
        frame.add(arm.name().toLowerCase(Locale.ROOT) + " hand " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + playing(renderer, stack.m_41720_()) + " (" + buffers.take() + ")");
    }
}
