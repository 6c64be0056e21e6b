// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.Attribute: a named, ranged number an entity has.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue, minValue, maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public double m_22082_() { return defaultValue; }

    /**
     * Vanilla's base Attribute returns the value unchanged; only RangedAttribute clamps like this.
     */
    public double m_6740_(double value) { return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value)); }

    public String m_22087_() { return descriptionId; }
}
