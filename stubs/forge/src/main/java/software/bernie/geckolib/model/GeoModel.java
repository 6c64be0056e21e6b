// Stand-in for GeckoLib 4 software.bernie.geckolib.model.GeoModel: names a model's files, loads bones (geo.json) and clip lengths (animation.json) from the classpath, runs the controllers.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.network.GeckoLibNetwork;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<String, BakedGeoModel> BAKED = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Animation>> ANIMATIONS = new ConcurrentHashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    /**
     * Reads geo.json from the classpath under assets/namespace/path and caches it, giving an empty
     * model when the file is missing; GeckoLib takes baked models from its resource-reload cache
     * and throws when one is missing.
     */
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        return BAKED.computeIfAbsent(key(location), k -> bake(readJson(location)));
    }

    public Map<String, Animation> getAnimations(ResourceLocation location) {
        return ANIMATIONS.computeIfAbsent(key(location), k -> readAnimations(readJson(location)));
    }

    /**
     * Runs each controller with clip lengths alone; GeckoLib runs them through AnimationProcessor,
     * which also computes bone keyframes.
     */
    public synchronized void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        if (animatable instanceof Entity entity) GeckoLibNetwork.receiveEntityAnimTriggers(entity.m_20148_(), manager);
        processor.setActiveModel(getBakedModel(getModelResource(animatable)));
        Map<String, Animation> clips = getAnimations(getAnimationResource(animatable));
        double tick = animatable.getTick(animatable) + state.getPartialTick();
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.process(state, tick, clips::get);
        setCustomAnimations(animatable, instanceId, state);
    }

    private static String key(ResourceLocation location) {
        return location.m_135827_() + ":" + location.m_135815_();
    }

    private static JsonObject readJson(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = loader == null ? null : loader.getResourceAsStream(path);
        if (in == null) in = GeoModel.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return null;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Bad GeckoLib file " + path + ": " + e.getMessage(), e);
        }
    }

    private static float[] vec(JsonObject obj, String member, float sx, float sy, float sz) {
        JsonArray a = obj.has(member) ? obj.getAsJsonArray(member) : null;
        return a == null ? new float[3] : new float[] {a.get(0).getAsFloat() * sx, a.get(1).getAsFloat() * sy, a.get(2).getAsFloat() * sz};
    }

    private static BakedGeoModel bake(JsonObject json) {
        List<GeoBone> top = new ArrayList<>();
        if (json == null || !json.has("minecraft:geometry")) return new BakedGeoModel(top);
        Map<String, GeoBone> byName = new HashMap<>();
        for (JsonElement geometry : json.getAsJsonArray("minecraft:geometry")) {
            JsonObject geo = geometry.getAsJsonObject();
            if (!geo.has("bones")) continue;
            List<JsonObject> pending = new ArrayList<>();
            geo.getAsJsonArray("bones").forEach(b -> pending.add(b.getAsJsonObject()));
            while (!pending.isEmpty()) {
                boolean progress = false;
                for (var it = pending.iterator(); it.hasNext(); ) {
                    JsonObject b = it.next();
                    String parentName = b.has("parent") ? b.get("parent").getAsString() : null;
                    GeoBone parent = parentName == null ? null : byName.get(parentName);
                    if (parentName != null && parent == null && pending.stream().anyMatch(o -> parentName.equals(o.get("name").getAsString()))) continue;
                    float d = (float) Math.toRadians(1);
                    GeoBone bone = new GeoBone(b.get("name").getAsString(), vec(b, "pivot", -1, 1, 1), vec(b, "rotation", -d, -d, d));
                    if (b.has("cubes")) for (JsonElement c : b.getAsJsonArray("cubes")) {
                        float[] origin = vec(c.getAsJsonObject(), "origin", 1, 1, 1), size = vec(c.getAsJsonObject(), "size", 1, 1, 1);
                        bone.getCubes().add(new float[] {-(origin[0] + size[0]), origin[1], origin[2], -origin[0], origin[1] + size[1], origin[2] + size[2]});
                    }
                    byName.put(bone.getName(), bone);
                    (parent == null ? top : parent.getChildBones()).add(bone);
                    it.remove();
                    progress = true;
                }
                if (!progress) throw new IllegalStateException("Bone parent loop in geo model");
            }
        }
        return new BakedGeoModel(top);
    }

    private static Map<String, Animation> readAnimations(JsonObject json) {
        Map<String, Animation> clips = new HashMap<>();
        if (json == null || !json.has("animations")) return clips;
        for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("animations").entrySet()) {
            JsonObject anim = e.getValue().getAsJsonObject();
            double seconds = 0;
            if (anim.has("animation_length")) seconds = anim.get("animation_length").getAsDouble();
            else if (anim.has("bones")) for (JsonElement bone : anim.getAsJsonObject("bones").asMap().values())
                for (JsonElement channel : bone.getAsJsonObject().asMap().values())
                    if (channel.isJsonObject()) for (String time : channel.getAsJsonObject().keySet())
                        try { seconds = Math.max(seconds, Double.parseDouble(time)); } catch (NumberFormatException ignored) {}
            JsonElement loop = anim.get("loop");
            Animation.LoopType type = loop == null ? Animation.LoopType.PLAY_ONCE
                : loop.getAsJsonPrimitive().isBoolean() ? (loop.getAsBoolean() ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE)
                : "hold_on_last_frame".equals(loop.getAsString()) ? Animation.LoopType.HOLD_ON_LAST_FRAME : Animation.LoopType.PLAY_ONCE;
            clips.put(e.getKey(), new Animation(e.getKey(), seconds * 20, type));
        }
        return clips;
    }
}
