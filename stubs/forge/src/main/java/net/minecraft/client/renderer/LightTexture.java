// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LightTexture: packing of block and sky light.
package net.minecraft.client.renderer;

public class LightTexture {

    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
