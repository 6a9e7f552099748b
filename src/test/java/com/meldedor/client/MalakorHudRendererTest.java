/*
 * Checks the HUD renderer as a player sees it, drawing frames through the renderer that the
 * example loader registers. The tests cover which vanilla overlays it cancels, the percentage
 * strings and hotbar slots it draws, when side bars and the held item's name appear, when nothing
 * is drawn at all, and when the hotbar slides down after the player has stood still past the HUD's
 * wait. Each test begins with a reset, so no animation carries over from the test before.
 */
package com.meldedor.client;

import static com.meldedor.client.HudFrames.draw;
import static com.meldedor.client.HudFrames.reset;
import static com.meldedor.client.HudFrames.sleep;
import static host.MeldeDorExample.examplePlayer;
import static host.MeldeDorExample.hotbarSlotYs;
import static host.MeldeDorExample.sideBars;
import static host.MeldeDorExample.strings;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.MeldeDorExample;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MalakorHudRendererTest {
    /** Longer than the 1.2 s that the HUD waits before it hides. */
    private static final long STILL_MS = 1300L;
    private static final long FRAME_MS = 20L;

    @BeforeAll
    static void load() {
        MeldeDorExample.load();
    }

    @Test
    void theHudReplacesTheHotbarAndTheVanillaBarsAndLeavesTheCrosshair() {
        reset(examplePlayer());
        GuiGraphics gfx = new GuiGraphics();

        assertEquals(EnumSet.complementOf(EnumSet.of(VanillaGuiOverlay.CROSSHAIR)), MeldeDorExample.frame(gfx));
        // Health 15 of 20 prints as 75, and food 10 of 20 prints as 50.
        assertEquals(List.of("75", "50"), strings(gfx));
        // Nine hotbar slots plus the offhand make ten outlines.
        assertEquals(10, hotbarSlotYs(gfx).size());
    }

    @Test
    void sideBarsShowOnlyWhileArmorOrAbsorptionIsAboveZeroOrAirBelowItsMaximum() {
        // A fresh player has no armor, no absorption and full air, so no bar shows; each later
        // step makes exactly one of the three conditions hold.
        LocalPlayer player = new LocalPlayer();
        assertEquals(0, sideBarsOf(player));
        player.armor = 1;
        assertEquals(1, sideBarsOf(player));
        player.armor = 0;
        player.air = player.maxAir - 1;
        assertEquals(1, sideBarsOf(player));
        player.air = player.maxAir;
        player.absorption = 1.0F;
        assertEquals(1, sideBarsOf(player));
    }

    @Test
    void changingTheSelectedSlotPopsUpTheItemNameButNotAfterAResetOrForAnEmptySlot() {
        LocalPlayer player = examplePlayer();
        reset(player);
        // Right after the reset no item name shows, though slot 0 holds a sword.
        assertEquals(List.of("75", "50"), strings(draw()));

        sleep(FRAME_MS);
        player.m_150109_().f_35977_ = 1;
        assertEquals(List.of("75", "50", "Golden Apple"), strings(draw()));

        sleep(FRAME_MS);
        player.m_150109_().f_35977_ = 2;
        // Slot 2 is empty, so switching to it shows no name.
        assertEquals(List.of("75", "50"), strings(draw()));
    }

    @Test
    void nothingIsDrawnWithoutAPlayerWithTheHudToggledOffOrInSpectatorMode() {
        reset(null);
        assertTrue(draw().isEmpty());

        LocalPlayer player = examplePlayer();
        reset(player);
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertTrue(draw().isEmpty());

        reset(player);
        player.spectator = true;
        assertTrue(draw().isEmpty());
    }

    @Test
    void theHotbarSlidesDownWhenThePlayerOnlyStandsOrFalls() {
        LocalPlayer player = examplePlayer();
        // Vertical speed counts as movement only while flying.
        player.deltaMovement = new Vec3(0.0D, -0.5D, 0.0D);
        reset(player);
        int restY = hotbarSlotYs(draw()).get(0);

        sleep(STILL_MS);
        // A larger y means that the hotbar has moved down the screen.
        assertTrue(hotbarSlotYs(draw()).get(0) > restY);
    }

    @Test
    void horizontalMovementOrAnOpenScreenKeepsTheHotbarUp() {
        LocalPlayer walking = examplePlayer();
        walking.deltaMovement = new Vec3(0.1D, 0.0D, 0.0D);
        reset(walking);
        int restY = hotbarSlotYs(draw()).get(0);
        sleep(STILL_MS);
        assertEquals(restY, hotbarSlotYs(draw()).get(0));

        reset(examplePlayer());
        Minecraft.m_91087_().f_91080_ = new Screen();
        draw();
        sleep(STILL_MS);
        // Reuses the walking player's resting height, since both players come from examplePlayer
        // and so have the same layout.
        assertEquals(restY, hotbarSlotYs(draw()).get(0));
    }

    private static long sideBarsOf(LocalPlayer player) {
        // Each count starts with a reset, so no state from the previous player carries over into
        // it.
        reset(player);
        return sideBars(draw());
    }
}
