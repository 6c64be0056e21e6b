// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeMap: an entity's attribute instances, saved as NBT.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) { this.supplier = supplier; }

    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.computeIfAbsent(attribute, supplier::m_22250_);
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = m_22146_(attribute);
        return instance != null ? instance.m_22135_() : supplier.m_22245_(attribute);
    }

    public ListTag m_22180_() {
        ListTag list = new ListTag();
        Attributes.BY_NAME.forEach((name, attribute) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance == null) return;
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", name);
            // Only Name and Base are saved and loaded; vanilla also saves and restores each
            // instance's Modifiers list.
            tag.m_128347_("Base", instance.m_22115_());
            list.add(tag);
        });
        return list;
    }

    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            Attribute attribute = Attributes.BY_NAME.get(tag.m_128461_("Name"));
            AttributeInstance instance = attribute == null ? null : m_22146_(attribute);
            if (instance != null) instance.m_22100_(tag.m_128459_("Base"));
        }
    }
}
