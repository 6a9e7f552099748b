// Stand-in for Minecraft's GuiGraphics: nothing reaches a screen; each call is kept, in order, as a plain record
// of what was drawn, which the example prints and the tests read.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private static final int ITEM_SIZE = 16;

    /**
     * One call: its kind (fill, blit, string or item); the texture, text or item name; its rectangle; and its
     * colour, which for a blit is the shader colour in force.
     */
    public record Drawn(String kind, String what, int x1, int y1, int x2, int y2, int color) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();

    /**
     * Ignores the pose stack and keeps corners as given, unlike Minecraft's fill, which transforms
     * and orders them.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        drawn.add(new Drawn("fill", "", x1, y1, x2, y2, color));
    }

    /**
     * u, v and the texture size are dropped and the pose is not applied, unlike Minecraft's blit.
     */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        // The game shows a missing texture where the mod's resources lack one; here the draw fails.
        if (texture.namespace().equals("meldedor")
                && GuiGraphics.class.getResource("/assets/meldedor/" + texture.path()) == null) {
            throw new IllegalStateException("missing texture " + texture);
        }
        drawn.add(new Drawn("blit", texture.toString(), x, y, x + width, y + height, RenderSystem.shaderColor()));
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int width = font.m_92895_(text);
        drawn.add(new Drawn("string", text, x, y, x + width, y + font.f_92710_, color));
        return x + width + (shadow ? 1 : 0);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        float[] current = pose.pose();
        int left = Math.round(current[0] + x * current[2]);
        int top = Math.round(current[1] + y * current[2]);
        int size = Math.round(ITEM_SIZE * current[2]);
        drawn.add(new Drawn("item", stack.m_41786_().getString(), left, top, left + size, top + size, 0xFFFFFFFF));
    }

    /** A stand-in stack has a count of one and no durability, so there is nothing to decorate. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
    }

    /** What was drawn of one kind, in order. */
    public List<Drawn> drawn(String kind) {
        return drawn.stream().filter(call -> call.kind().equals(kind)).toList();
    }

    public boolean isEmpty() {
        return drawn.isEmpty();
    }
}
