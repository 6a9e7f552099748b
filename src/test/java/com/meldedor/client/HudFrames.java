package com.meldedor.client;

import host.MeldeDorExample;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

/** Starts each test from the state the HUD is in after a frame with no player, which drops its animations. */
final class HudFrames {
    private HudFrames() {
    }

    /**
     * Clears the player, the screen and hideGui, draws one frame, then puts in player, which may
     * be null for none.
     */
    static void reset(LocalPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_ = null;
        minecraft.f_91080_ = null;
        minecraft.f_91066_.f_92062_ = false;
        draw();
        minecraft.f_91074_ = player;
    }

    static GuiGraphics draw() {
        GuiGraphics gfx = new GuiGraphics();
        MeldeDorExample.frame(gfx);
        return gfx;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
