// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.GuiGraphics: draws fills, text and textures into an in-memory image.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public class GuiGraphics {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private final List<String> texts = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
    }

    public int m_280182_() {
        return image.getWidth();
    }

    public int m_280206_() {
        return image.getHeight();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Does nothing here; the game's flush draws the batched buffers.
     */
    public void m_280262_() {
    }

    public void m_280246_(float red, float green, float blue, float alpha) {
        shaderColor[0] = red; shaderColor[1] = green; shaderColor[2] = blue; shaderColor[3] = alpha;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        rect(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /**
     * Draws no drop shadow, which the game's centred text has.
     */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return text(font, text.getString(), x, y, color);
    }

    public int text(Font font, String text, int x, int y, int color) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        texts.add(text);
        String folded = Font.fold(text);
        int cursor = x;
        for (int i = 0; i < folded.length(); i++) {
            char c = folded.charAt(i);
            if (c == ' ') {
                cursor += 3;
                continue;
            }
            int[] rows = font.glyph(c);
            for (int r = 0; r < 5; r++) {
                for (int b = 0; b < 3; b++) {
                    if ((rows[r] >> (2 - b) & 1) != 0) rect(cursor + b, y + 1 + r, cursor + b + 1, y + 2 + r, color);
                }
            }
            cursor += 4;
        }
        return cursor;
    }

    /**
     * Ignores blitOffset, the depth at which the game draws.
     */
    public void m_280398_(ResourceLocation texture, int x, int y, int blitOffset, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        m_280163_(texture, x, y, u, v, width, height, textureWidth, textureHeight);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        BufferedImage source = Minecraft.m_91087_().m_91097_().image(texture);
        float sx = source.getWidth() / (float) textureWidth, sy = source.getHeight() / (float) textureHeight;
        graphics.setTransform(transform());
        // Applies only the alpha of the shader colour to textures; the game also tints them by its
        // red, green and blue.
        graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, clamp(shaderColor[3])));
        graphics.drawImage(source, x, y, x + width, y + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
        graphics.setComposite(AlphaComposite.SrcOver);
    }

    private void rect(float x1, float y1, float x2, float y2, int color) {
        float a = (color >>> 24) / 255.0F * shaderColor[3];
        if (a <= 0.0F) return;
        graphics.setTransform(transform());
        graphics.setColor(new Color(clamp((color >> 16 & 255) / 255.0F * shaderColor[0]),
                clamp((color >> 8 & 255) / 255.0F * shaderColor[1]), clamp((color & 255) / 255.0F * shaderColor[2]), clamp(a)));
        graphics.fill(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
    }

    /**
     * Keeps only the 2D scale, shear and translation of the pose matrix, so depth and perspective
     * are dropped.
     */
    private AffineTransform transform() {
        Matrix4f m = pose.m_85850_().m_252922_();
        return new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31());
    }

    private static float clamp(float value) {
        return Math.max(0.0F, Math.min(1.0F, value));
    }

    public BufferedImage image() {
        return image;
    }

    public List<String> texts() {
        return texts;
    }
}
