// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureManager: loads textures from assets/ on the classpath.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private static final BufferedImage MISSING = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    private final Map<ResourceLocation, BufferedImage> textures = new HashMap<>();

    static {
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) MISSING.setRGB(x, y, (x < 8) == (y < 8) ? 0xFFF800F8 : 0xFF000000);
        }
    }

    public BufferedImage image(ResourceLocation location) {
        return textures.computeIfAbsent(location, TextureManager::load);
    }


    /**
     * Reads straight from assets/ on the context class loader; the game loads through its resource
     * manager, which also applies resource packs.
     */
    private static BufferedImage load(ResourceLocation location) {
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            BufferedImage image = in == null ? null : ImageIO.read(in);
            return image == null ? MISSING : image;
        } catch (Exception e) {
            return MISSING;
        }
    }
}
