// Stand-in for Minecraft's PlayerFaceRenderer: draws the face, the 8×8 region at (8, 8) of the 64×64 skin,
// scaled to the given size.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public final class PlayerFaceRenderer {
    private PlayerFaceRenderer() {
    }

    public static void m_280354_(GuiGraphics graphics, ResourceLocation skin, int x, int y, int size) {
        // No hat layer, unlike Minecraft's.
        graphics.m_280163_(skin, x, y, 8.0F, 8.0F, size, size, 64, 64);
    }
}
