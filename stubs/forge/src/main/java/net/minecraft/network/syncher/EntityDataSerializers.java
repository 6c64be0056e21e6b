// Stand-in for Minecraft 1.20.1 net.minecraft.network.syncher.EntityDataSerializers: the serializers the mod's synced data uses.
package net.minecraft.network.syncher;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { public String toString() { return "int"; } };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { public String toString() { return "boolean"; } };
}
