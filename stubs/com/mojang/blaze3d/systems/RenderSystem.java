// Stand-in for Mojang's RenderSystem: keeps the shader colour that tints the next texture draws, which the
// stand-in GuiGraphics records with each blit. Blending has nothing to set up here.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static int shaderColor = 0xFFFFFFFF;

    private RenderSystem() {
    }

    public static void enableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor = channel(alpha) << 24 | channel(red) << 16 | channel(green) << 8 | channel(blue);
    }

    /** The shader colour in force, as ARGB. */
    public static int shaderColor() {
        return shaderColor;
    }

    private static int channel(float value) {
        return Math.round(Math.max(0.0F, Math.min(1.0F, value)) * 255.0F);
    }
}
