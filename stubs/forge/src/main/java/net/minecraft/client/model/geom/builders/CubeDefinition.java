// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.builders.CubeDefinition: one box before baking.
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

public record CubeDefinition(int texU, int texV, float x, float y, float z, float width, float height, float depth) {
    /**
     * Bakes without the grow, mirror, texture-scale and visible-face settings that Minecraft's
     * CubeDefinition passes on.
     */
    public ModelPart.Cube m_171455_(int texWidth, int texHeight) {
        return new ModelPart.Cube(texU, texV, x, y, z, width, height, depth, texWidth, texHeight);
    }
}
