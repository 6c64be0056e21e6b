// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animatable.model.CoreGeoBone: a model bone whose pose code can change.
package software.bernie.geckolib.core.animatable.model;

/**
 * No setRotZ here, unlike GeckoLib's CoreGeoBone.
 */
public interface CoreGeoBone {
    String getName();

    float getRotX();

    float getRotY();

    void setRotX(float rotation);

    void setRotY(float rotation);

    void setScaleX(float scale);

    void setScaleY(float scale);

    void setScaleZ(float scale);

    void setHidden(boolean hidden);
}
