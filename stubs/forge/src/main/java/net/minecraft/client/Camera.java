// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera: the view position and rotation taken from the camera entity.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private final Quaternionf rotation = new Quaternionf();
    private final Vector3f forwards = new Vector3f(0.0F, 0.0F, 1.0F);
    private Vec3 position = Vec3.f_82478_;
    private Entity entity;
    private float xRot;
    private float yRot;

    /**
     * Ignores partialTick and uses the entity's current eye position and rotation, with none of
     * the game's tick interpolation or third-person offset.
     */
    public void setup(Entity entity, float partialTick) {
        this.entity = entity;
        position = entity.m_146892_();
        setRotation(entity.m_146908_(), entity.m_146909_(), 0.0F);
    }

    public void setRotation(float yRot, float xRot, float roll) {
        this.yRot = yRot;
        this.xRot = xRot;
        float r = (float) (Math.PI / 180.0);
        rotation.rotationYXZ(-yRot * r, xRot * r, 0.0F);
        if (roll != 0.0F) rotation.rotateZ(roll * r);
        forwards.set(0.0F, 0.0F, 1.0F).rotate(rotation);
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Quaternionf m_253121_() {
        return rotation;
    }


    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }

}
