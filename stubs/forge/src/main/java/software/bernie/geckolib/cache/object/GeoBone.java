// Stand-in for GeckoLib 4 software.bernie.geckolib.cache.object.GeoBone: a bone read from a .geo.json (pivot, rest rotation, cubes) with its current pose.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    /**
     * Cubes are plain float arrays here, where GeckoLib's GeoBone holds GeoCube objects.
     */
    private final List<float[]> cubes = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ, initialRotX, initialRotY, initialRotZ;
    private float rotX, rotY, rotZ, scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;

    public GeoBone(String name, float[] pivot, float[] rotation) {
        this.name = name;
        this.pivotX = pivot[0];
        this.pivotY = pivot[1];
        this.pivotZ = pivot[2];
        this.initialRotX = rotation[0];
        this.initialRotY = rotation[1];
        this.initialRotZ = rotation[2];
        resetPose();
    }

    public void resetPose() {
        rotX = initialRotX; rotY = initialRotY; rotZ = initialRotZ;
        scaleX = scaleY = scaleZ = 1;
        hidden = false;
    }

    @Override public String getName() { return name; }
    public List<GeoBone> getChildBones() { return children; }
    public List<float[]> getCubes() { return cubes; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    /**
     * This stub has no setRotZ, unlike GeckoLib's GeoBone, so Z rotation only changes in
     * resetPose.
     */
    @Override public void setRotX(float rotation) { rotX = rotation; }
    @Override public void setRotY(float rotation) { rotY = rotation; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getScaleZ() { return scaleZ; }
    @Override public void setScaleX(float scale) { scaleX = scale; }
    @Override public void setScaleY(float scale) { scaleY = scale; }
    @Override public void setScaleZ(float scale) { scaleZ = scale; }
    public boolean isHidden() { return hidden; }
    @Override public void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override
    public String toString() {
        return "GeoBone[" + name + "]";
    }
}
