/*
 * Checks how powers from the Origins mod become side bars on the HUD, drawn only while that mod
 * counts as loaded. Each test puts resource powers on a fresh player, draws a frame through the
 * registered renderer and reads back the bar fills tinted with the Origins colour. A bar's width
 * is its fill times the 48 px track, and an inverted power is drawn at one minus its fill.
 */
package com.meldedor.client;

import static com.meldedor.client.HudFrames.draw;
import static com.meldedor.client.HudFrames.reset;
import static com.meldedor.client.HudFrames.sleep;
import static host.MeldeDorExample.power;
import static host.MeldeDorExample.sideBarFills;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.MeldeDorExample;

import io.github.apace100.apoli.component.PowerHolderComponent;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ExternalHudSupportTest {
    private static final int ORIGINS_RGB = 0x8C72FF;

    /**
     * JUnit makes a new instance for each test, so each test gets a new player whose power list
     * starts empty.
     */
    private final LocalPlayer player = new LocalPlayer();
    private final List<Object> powers = PowerHolderComponent.KEY.get(player).powers;

    @BeforeAll
    static void load() {
        MeldeDorExample.load();
    }

    @BeforeEach
    void loadOrigins() {
        ModList.get().setLoaded("origins", true);
        // Drawing a frame with no player first drops any bar still fading from an earlier test.
        reset(player);
    }

    @AfterEach
    void unloadOrigins() {
        // The loaded flag is shared by every test class, so it is cleared for the tests that run
        // after this one.
        ModList.get().setLoaded("origins", false);
    }

    @Test
    void renderedPowersBecomeBarsWithTheInvertedOneFilledAtOneMinusItsFill() {
        powers.add(power("half", true, false, 1, 2));
        powers.add(power("quarter_inverted", true, true, 1, 4));

        // The fill track is 48 px wide.
        assertEquals(List.of(24, 36), widths(originsFills(draw())));
    }

    @Test
    void hiddenAndEmptyPowersAreSkippedWithoutTakingASlotAndAtMostTwoBarsShow() {
        powers.add(power("hidden", false, false, 3, 4));
        powers.add(power("empty", true, false, 0, 4));
        powers.add(power("full_inverted", true, true, 4, 4));
        powers.add(power("quarter", true, false, 1, 4));
        powers.add(power("half", true, false, 2, 4));
        powers.add(power("three_quarters", true, false, 3, 4));

        // The hidden power, the empty one and the full inverted one, which fills 1 - 1 = 0, draw
        // nothing; quarter (12) and half (24) take the two bars, which leaves three_quarters out.
        assertEquals(List.of(12, 24), widths(originsFills(draw())));
    }

    @Test
    void noBarIsDrawnWithoutOrigins() {
        ModList.get().setLoaded("origins", false);
        powers.add(power("half", true, false, 1, 2));

        assertTrue(originsFills(draw()).isEmpty());
    }

    @Test
    void aBarWhosePowerGoesAwayFadesOutOverTheNextFrames() {
        powers.add(power("half", true, false, 1, 2));
        draw();
        powers.clear();

        sleep(10L);
        List<GuiGraphics.Drawn> fading = originsFills(draw());
        assertEquals(List.of(24), widths(fading));
        assertTrue(fading.get(0).color() >>> 24 < 0xFF);

        List<GuiGraphics.Drawn> fills = fading;
        for (int frame = 0; frame < 4; frame++) {
            sleep(50L);
            fills = originsFills(draw());
        }
        assertTrue(fills.isEmpty());
    }

    private static List<GuiGraphics.Drawn> originsFills(GuiGraphics gfx) {
        // Masks off the alpha byte, which drops while a bar fades, so that a fading Origins bar
        // still matches.
        return sideBarFills(gfx).stream().filter(fill -> (fill.color() & 0xFFFFFF) == ORIGINS_RGB).toList();
    }

    private static List<Integer> widths(List<GuiGraphics.Drawn> fills) {
        return fills.stream().map(fill -> fill.x2() - fill.x1()).toList();
    }
}
