/*
 * Replaces part of the vanilla in-game HUD on the Forge client event bus. Vanilla hotbar,
 * item-name, health, armor, food, air and experience overlays are cancelled, and a single hotbar
 * pre-event draws the whole replacement: a player portrait, a downward column of small bars, two
 * liquid orbs in the bottom corners, a centred hotbar that slides away when idle, and a popup
 * naming the newly selected item. Every displayed number passes through a static AnimatedValue
 * that eases toward the live value using the frame time from frameDeltaSeconds. That makes all
 * state static and shared across frames, including timestamps, the last selected slot and per-key
 * maps for externally supplied bars. resetAnimations clears all of it whenever the HUD cannot be
 * drawn, so the next drawn frame starts fresh.
 */
package com.meldedor.client;

import com.meldedor.MeldeDorMod;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = MeldeDorMod.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class MalakorHudRenderer {
    /**
     * Exponential easing rate per second: at 60 fps the blend factor is 1 - exp(-14/60), about
     * 0.21, so each frame covers about a fifth of the remaining distance.
     */
    private static final float ANIMATION_SPEED = 14.0F;
    /**
     * Falling values ease at 14 × 2.4 = 33.6, a blend of about 0.43 per frame at 60 fps, so losses
     * read faster than gains.
     */
    private static final float DECREASE_SPEED_MULTIPLIER = 2.4F;
    /**
     * Flash strength drops by 9 per second, so a full flash of 1 is gone after about 0.11 s.
     */
    private static final float FLASH_DECAY_SPEED = 9.0F;
    /**
     * Peak alpha, out of 255, of the flash overlay, further scaled by flash strength and
     * visibility.
     */
    private static final int FLASH_MAX_ALPHA = 70;
    private static final int FLASH_COLOR = 0xFFFFE9C4;
    /**
     * Rate used when a presence or visibility value moves toward 1; HUD_HIDE_SPEED is used toward
     * 0, giving about 0.125 per frame at 60 fps, so hiding is slower than showing.
     */
    private static final float HUD_SHOW_SPEED = 16.0F;
    private static final float HUD_HIDE_SPEED = 8.0F;
    /**
     * Shared cutoff: any presence or visibility at or below 0.02 skips drawing, and targets within
     * it count as zero or full.
     */
    private static final float HIDDEN_BAR_EPSILON = 0.02F;
    /**
     * The hotbar starts to slide away once no movement has been seen for this long and no screen
     * is open.
     */
    private static final long HUD_HIDE_DELAY_MS = 1200L;
    /**
     * At visibility v the hotbar sits round((1 - v) × 64) px lower; v = 0.5 gives 32 px.
     */
    private static final int HUD_HIDE_OFFSET = 64;

    private static final int BAR_LEFT = 10;
    private static final int LARGE_WIDTH = 120;
    private static final int LARGE_HEIGHT = 12;
    private static final int SMALL_WIDTH = 60;
    private static final int SMALL_HEIGHT = 9;
    private static final int SCREEN_LEFT = BAR_LEFT;
    private static final int SCREEN_BOTTOM = 10;
    private static final int LARGE_BAR_GAP = 2;
    private static final int SMALL_BAR_GAP = 1;
    private static final int HOTBAR_TOP_GAP = 2;
    private static final int PORTRAIT_WIDTH = 26;
    private static final int PORTRAIT_HEIGHT = 30;
    private static final int PORTRAIT_TO_BARS_GAP = 5;
    private static final int PORTRAIT_ABOVE_BARS_GAP = 4;

    /**
     * Nine slots of 15 px with 2 px gaps make the hotbar 9 × 17 - 2 = 151 px wide.
     */
    private static final int HOTBAR_SLOT_SIZE = 15;
    private static final int HOTBAR_SLOT_GAP = 2;
    private static final int HOTBAR_OFFHAND_GAP = 4;
    /**
     * Item icons are drawn at 16 × 0.82 = 13.12 px, about the 13 px interior left inside a slot's
     * 1 px border.
     */
    private static final float HOTBAR_ITEM_SCALE = 0.82F;

    private static final int FRAME_COLOR = 0xE60D1014;
    private static final int EMPTY_COLOR = 0xAA090B0E;
    private static final int SHINE_COLOR = 0x55FFFFFF;
    private static final int BORDER_HILIGHT_COLOR = 0x33FFFFFF;
    private static final int TEXT_SHADOW_COLOR = 0xFFFFFFFF;

    private static final int HOTBAR_OUTLINE_COLOR = 0xCC140E06;
    private static final int HOTBAR_GOLD_LIGHT = 0xFFF2B84B;
    private static final int HOTBAR_GOLD_MID = 0xFFB87420;
    private static final int HOTBAR_GOLD_DARK = 0xFF6B4412;
    private static final int HOTBAR_SEL_LIGHT = 0xFFFFF0B8;
    private static final int HOTBAR_SEL_MID = 0xFFFFCB52;
    private static final int HOTBAR_SEL_DARK = 0xFFC98A1E;
    private static final int HOTBAR_INNER_TOP = 0xEC090B10;
    private static final int HOTBAR_INNER_BOTTOM = 0xEC1C202A;
    private static final int HOTBAR_SEL_INNER_TOP = 0xEC20180A;
    private static final int HOTBAR_SEL_INNER_BOTTOM = 0xEC3A2B12;

    private static final int HEALTH_COLOR = 0xFFF04A4A;
    private static final int FOOD_COLOR = 0xFFFF9C39;
    private static final int ARMOR_COLOR = 0xFF7FD7FF;
    private static final int AIR_COLOR = 0xFF7FB7FF;
    private static final int ABSORPTION_COLOR = 0xFFFFD75A;

    private static final BarTextures BACK_BARS =
            new BarTextures(
                    texture("textures/gui/hud/small_background.png"),
                    texture("textures/gui/hud/small_fill.png"));

    private static final ResourceLocation SMALL_BACK =
            texture("textures/gui/hud/bar_small_back.png");
    private static final ResourceLocation SMALL_FILL =
            texture("textures/gui/hud/bar_small_fill.png");
    private static final ResourceLocation SMALL_FRAME =
            texture("textures/gui/hud/bar_small_frame.png");
    private static final ResourceLocation SMALL_GEM =
            texture("textures/gui/hud/bar_small_gem.png");

    private static final ResourceLocation ORB_BACK =
            texture("textures/gui/hud/health_orb_back.png");
    private static final ResourceLocation ORB_FILL =
            texture("textures/gui/hud/health_orb_fill.png");
    private static final ResourceLocation ORB_FRAME =
            texture("textures/gui/hud/health_orb_frame.png");
    /**
     * Horizontal sphere centre inside the food orb texture, used in place of ORB_CX = 24 for
     * health; fill columns then run from 24 to 55.
     */
    private static final int FOOD_ORB_CX = 40;
    private static final ResourceLocation FOOD_ORB_BACK =
            texture("textures/gui/hud/food_orb_back.png");
    private static final ResourceLocation FOOD_ORB_FILL =
            texture("textures/gui/hud/food_orb_fill.png");
    private static final ResourceLocation FOOD_ORB_FRAME =
            texture("textures/gui/hud/food_orb_frame.png");

    /**
     * Value animators use the default ANIMATION_SPEED; the *_PRESENCE and HUD_VISIBILITY animators
     * instead ease between 0 and 1 and drive fading and stacking.
     */
    private static final AnimatedValue HEALTH = new AnimatedValue();
    private static final AnimatedValue FOOD = new AnimatedValue();
    private static final AnimatedValue ARMOR = new AnimatedValue();
    private static final AnimatedValue AIR = new AnimatedValue();
    private static final AnimatedValue ABSORPTION = new AnimatedValue();
    private static final AnimatedValue HUD_VISIBILITY = new AnimatedValue();
    private static final AnimatedValue AIR_PRESENCE = new AnimatedValue();
    private static final AnimatedValue ARMOR_PRESENCE = new AnimatedValue();
    private static final AnimatedValue ABSORPTION_PRESENCE = new AnimatedValue();

    /**
     * All three maps share the bar key from ExternalHudSupport. A key stays in them while its bar
     * fades out after it is no longer reported, and is removed together once the fade ends.
     */
    private static final Map<String, AnimatedValue> COMPAT_BAR_VALUES = new HashMap<>();
    private static final Map<String, AnimatedValue> COMPAT_BAR_PRESENCE = new HashMap<>();
    private static final Map<String, ExternalHudSupport.CompatBar> LAST_COMPAT_SNAPSHOT = new HashMap<>();

    /**
     * -1 marks "no previous frame"; frameDeltaSeconds and the movement check treat it as the first
     * frame.
     */
    private static long lastFrameTimeMs = -1L;
    private static long lastMovementTimeMs = -1L;

    /** Сколько держится всплывающее название предмета после смены слота. */
    private static final long ITEM_POPUP_HOLD_MS = 1500L;
    private static final int ITEM_POPUP_HEIGHT = 16;
    /**
     * Vertical distance between the popup's bottom edge and the hotbar's top edge.
     */
    private static final int ITEM_POPUP_GAP = 22;
    private static final int ITEM_POPUP_PADDING_X = 6;
    private static final int ITEM_POPUP_BG_COLOR = 0xE60D1014;
    private static final int ITEM_POPUP_BORDER_COLOR = 0x33FFFFFF;

    private static final AnimatedValue ITEM_POPUP_PRESENCE = new AnimatedValue();
    /**
     * -1 means no slot has been seen since the last reset, so the first slot observed does not
     * trigger a popup.
     */
    private static int lastSelectedSlot = -1;
    /**
     * Popup stays targeted to visible while the current time is before this timestamp.
     */
    private static long itemPopupUntilMs = -1L;

    private MalakorHudRenderer() {
    }

    /**
     * The hotbar pre-event is the single place where the whole custom HUD is drawn, after the
     * vanilla hotbar is cancelled; the return keeps that event from reaching the checks below.
     */
    @SubscribeEvent
    public static void onOverlayPre(RenderGuiOverlayEvent.Pre event) {
        if (matches(event, VanillaGuiOverlay.HOTBAR)) {
            event.setCanceled(true);
            renderCustomHud(event);
            return;
        }

        if (matches(event, VanillaGuiOverlay.ITEM_NAME)) {
            // Ванильное имя по центру стираем: свой попап его заменяет.
            event.setCanceled(true);
            return;
        }

        // These overlays are only suppressed: their information is already drawn during the hotbar
        // event.
        if (matches(event, VanillaGuiOverlay.PLAYER_HEALTH)
                || matches(event, VanillaGuiOverlay.ARMOR_LEVEL)
                || matches(event, VanillaGuiOverlay.FOOD_LEVEL)
                || matches(event, VanillaGuiOverlay.AIR_LEVEL)
                || matches(event, VanillaGuiOverlay.EXPERIENCE_BAR)) {
            event.setCanceled(true);
        }
    }

    private static void renderCustomHud(RenderGuiOverlayEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        // Resetting here means that when drawing resumes every animator snaps to its first target,
        // with no easing from stale values.
        if (player == null || minecraft.f_91066_.f_92062_ || player.m_5833_()) {
            resetAnimations();
            return;
        }

        // Must run exactly once per drawn frame, because it advances lastFrameTimeMs, which the
        // next frame's delta is measured from.
        float deltaSeconds = frameDeltaSeconds();
        long now = System.currentTimeMillis();
        int screenHeight = event.getWindow().m_85446_();
        float healthValue = HEALTH.update(player.m_21223_(), deltaSeconds);
        float foodValue = FOOD.update(player.m_36324_().m_38702_(), deltaSeconds);

        float targetArmor = player.m_21230_();
        float armorValue = ARMOR.update(targetArmor, deltaSeconds);
        // Presence target is 1 while the live armor target exceeds 0.02, so the bar fades in and
        // out instead of popping.
        float armorPresence = ARMOR_PRESENCE.update(targetArmor > HIDDEN_BAR_EPSILON ? 1.0F : 0.0F, deltaSeconds, HUD_SHOW_SPEED);

        // The maximum is raised to at least 1 and the current value is kept at or below it, so the
        // ratio stays within one bar.
        float maxAir = Math.max(player.m_6062_(), 1);
        float targetAir = Math.min(player.m_20146_(), maxAir);
        float airValue = AIR.update(targetAir, deltaSeconds);
        // The air bar is only present while below its maximum by more than 0.02; with a maximum of
        // 300, a value of 299 shows it and 300 hides it.
        float airPresence = AIR_PRESENCE.update(targetAir < maxAir - HIDDEN_BAR_EPSILON ? 1.0F : 0.0F, deltaSeconds, HUD_SHOW_SPEED);

        float targetAbsorption = player.m_6103_();
        float absorptionValue = ABSORPTION.update(targetAbsorption, deltaSeconds);
        float absorptionPresence = ABSORPTION_PRESENCE.update(targetAbsorption > HIDDEN_BAR_EPSILON ? 1.0F : 0.0F, deltaSeconds, HUD_SHOW_SPEED);

        // Попап названия предмета: при смене слота показываем ненадолго.
        int selectedSlot = player.m_150109_().f_35977_;
        // The first frame after a reset only records the slot, so joining or respawning does not
        // flash a popup.
        if (lastSelectedSlot < 0) {
            lastSelectedSlot = selectedSlot;
        } else if (selectedSlot != lastSelectedSlot) {
            lastSelectedSlot = selectedSlot;
            // Each slot change restarts the 1500 ms window, so rapid scrolling keeps the popup up.
            itemPopupUntilMs = now + ITEM_POPUP_HOLD_MS;
        }
        boolean itemPopupTarget = now < itemPopupUntilMs;
        float itemPopupPresence = ITEM_POPUP_PRESENCE.update(itemPopupTarget ? 1.0F : 0.0F, deltaSeconds,
                itemPopupTarget ? HUD_SHOW_SPEED : HUD_HIDE_SPEED);

        boolean moving = isPlayerMoving(player);
        boolean screenOpen = minecraft.f_91080_ != null;
        // With the -1 sentinel, the first frame counts as movement, so the HUD starts fully shown.
        if (moving || screenOpen || lastMovementTimeMs < 0L) {
            lastMovementTimeMs = now;
        }

        // An open screen keeps the hotbar visible regardless of idle time.
        boolean showHud = screenOpen || now - lastMovementTimeMs < HUD_HIDE_DELAY_MS;
        float hudVisibility = HUD_VISIBILITY.update(showHud ? 1.0F : 0.0F, deltaSeconds, showHud ? HUD_SHOW_SPEED : HUD_HIDE_SPEED);
        // Example: at visibility 0.25 the offset is round(0.75 × 64) = 48 px downward.
        int hudOffset = Math.round((1.0F - hudVisibility) * HUD_HIDE_OFFSET);

        // Example: on a 240 px tall screen the hotbar top is 240 - 10 - 15 = 215.
        int hotbarY = screenHeight - SCREEN_BOTTOM - HOTBAR_SLOT_SIZE;
        int animatedHotbarY = hotbarY + hudOffset;
        int screenWidth = event.getWindow().m_85445_();

        // Оба орба стоят нижним краем вровень с хотбаром.
        int healthOrbX = 6;
        // The orb texture is ORB_H px high, so its bottom lines up with the hotbar's bottom edge.
        // This uses the unslid hotbarY, so the orbs, portrait and side bars stay in place while
        // the hotbar hides.
        int healthOrbY = hotbarY + HOTBAR_SLOT_SIZE - ORB_H;
        // The right inset counts the full ORB_W texture width, not the ORB_H height.
        int foodOrbX = screenWidth - 6 - ORB_W;
        // Both orbs share one row, so on a 240 px screen healthOrbY is 215 + 15 - 52 = 178 for
        // each.
        int foodOrbY = healthOrbY;

        int portraitX = SCREEN_LEFT;
        // On the same screen the portrait top is 178 - 4 - 30 = 144; the side bars start at that y
        // and at x = 10 + 26 + 5 = 41.
        int portraitY = healthOrbY - PORTRAIT_ABOVE_BARS_GAP - PORTRAIT_HEIGHT;
        int sideBarsY = portraitY;
        int sideBarsX = portraitX + PORTRAIT_WIDTH + PORTRAIT_TO_BARS_GAP;
        renderPlayerPortrait(event, player, portraitX, portraitY, 1.0F);
        // Each call returns the y for the next bar, advanced by the bar's current presence height,
        // so armor, air, absorption and then external bars stack downward and close up smoothly as
        // one fades out.
        sideBarsY = renderFadingSmallBarDown(event, sideBarsX, sideBarsY, armorValue, 20.0F, BACK_BARS, ARMOR_COLOR, 1.0F, armorPresence, ARMOR.flash());
        sideBarsY = renderFadingSmallBarDown(event, sideBarsX, sideBarsY, airValue, maxAir, BACK_BARS, AIR_COLOR, 1.0F, airPresence, AIR.flash());
        sideBarsY = renderFadingSmallBarDown(event, sideBarsX, sideBarsY, absorptionValue, 20.0F, BACK_BARS, ABSORPTION_COLOR, 1.0F, absorptionPresence, ABSORPTION.flash());
        renderCompatBars(event, player, sideBarsX, sideBarsY, deltaSeconds, 1.0F);

        // Health's maximum is raised to at least 1; the int array holds x,y offset pairs for the
        // frame sparkles.
        renderOrb(event, healthOrbX, healthOrbY, ORB_CX, healthValue, Math.max(player.m_21233_(), 1.0F), 1.0F, HEALTH.flash(),
                ORB_BACK, ORB_FILL, ORB_FRAME, true, new int[]{24, 2, 24, 48, 56, 26});
        renderOrb(event, foodOrbX, foodOrbY, FOOD_ORB_CX, foodValue, 20.0F, 1.0F, FOOD.flash(),
                FOOD_ORB_BACK, FOOD_ORB_FILL, FOOD_ORB_FRAME, false, new int[]{40, 2, 40, 48, 7, 26});

        int hotbarWidth = 9 * (HOTBAR_SLOT_SIZE + HOTBAR_SLOT_GAP) - HOTBAR_SLOT_GAP;
        // Example: a 427 px wide screen gives hotbarX = (427 - 151) / 2 = 138.
        int hotbarX = (screenWidth - hotbarWidth) / 2;

        if (hudVisibility > HIDDEN_BAR_EPSILON) {
            renderHotbar(event, player, hotbarX, animatedHotbarY, hudVisibility);
        }

        if (itemPopupPresence > HIDDEN_BAR_EPSILON) {
            // The popup alpha is popup presence times HUD visibility, and it uses the slid hotbar
            // y, so it sinks and fades with the hotbar.
            renderItemPopup(event, player, hotbarX, animatedHotbarY, hudVisibility * itemPopupPresence, selectedSlot);
        }
    }

    private static void renderItemPopup(RenderGuiOverlayEvent event, LocalPlayer player,
            int hotbarX, int hotbarY, float visibility, int selectedSlot) {
        // Nothing is drawn if the checked stack fails its m_41619_ test, even while the popup
        // animator is still visible.
        ItemStack stack = player.m_150109_().m_8020_(selectedSlot);
        if (stack.m_41619_()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        String name = stack.m_41786_().getString();
        int textWidth = minecraft.f_91062_.m_92895_(name);
        int boxWidth = textWidth + ITEM_POPUP_PADDING_X * 2;
        int slotLeft = hotbarX + selectedSlot * (HOTBAR_SLOT_SIZE + HOTBAR_SLOT_GAP);
        // Centres the box on the selected slot; with a 40 px name the box is 52 px wide and boxX =
        // slotLeft + (15 - 52) / 2 = slotLeft - 18, since int division truncates toward zero.
        int boxX = slotLeft + (HOTBAR_SLOT_SIZE - boxWidth) / 2;
        int boxY = hotbarY - ITEM_POPUP_GAP - ITEM_POPUP_HEIGHT;

        GuiGraphics gfx = event.getGuiGraphics();
        gfx.m_280509_(boxX, boxY, boxX + boxWidth, boxY + ITEM_POPUP_HEIGHT, scaleAlpha(ITEM_POPUP_BG_COLOR, visibility));
        // Top highlight line, inset 1 px on each side so it does not cover the box's corners.
        gfx.m_280509_(boxX + 1, boxY, boxX + boxWidth - 1, boxY + 1, scaleAlpha(ITEM_POPUP_BORDER_COLOR, visibility));

        int textX = boxX + (boxWidth - textWidth) / 2;
        // Centres the font line height in the 16 px box, then shifts it 1 px down.
        int textY = boxY + (ITEM_POPUP_HEIGHT - minecraft.f_91062_.f_92710_) / 2 + 1;
        gfx.m_280056_(minecraft.f_91062_, name, textX, textY, scaleAlpha(TEXT_SHADOW_COLOR, visibility), true);
    }

    private static int renderCompatBars(RenderGuiOverlayEvent event, LocalPlayer player, int x, int startY, float deltaSeconds, float visibility) {
        // Bars reported in this frame, indexed by key; a repeated key keeps its first position in
        // the LinkedHashMap but takes the later bar.
        List<ExternalHudSupport.CompatBar> compatBars = ExternalHudSupport.collectBars(player);
        Map<String, ExternalHudSupport.CompatBar> byKey = new LinkedHashMap<>();
        for (ExternalHudSupport.CompatBar bar : compatBars) {
            byKey.put(bar.key(), bar);
        }

        Set<String> keysToRender = new LinkedHashSet<>(byKey.keySet());
        // Keys that still have a presence animator but were not reported now are fading out; they
        // are sorted by key and drawn after all live bars.
        List<String> fadingOutOnly = new ArrayList<>(COMPAT_BAR_PRESENCE.keySet());
        fadingOutOnly.removeAll(byKey.keySet());
        Collections.sort(fadingOutOnly);
        keysToRender.addAll(fadingOutOnly);

        int nextY = startY;
        for (String key : keysToRender) {
            ExternalHudSupport.CompatBar bar = byKey.get(key);
            boolean present = bar != null;
            // A new animator starts as NaN and snaps to its first target, so a bar seen for the
            // first time appears at full presence at once.
            AnimatedValue presenceAnim = COMPAT_BAR_PRESENCE.computeIfAbsent(key, ignored -> new AnimatedValue());
            float presence = presenceAnim.update(present ? 1.0F : 0.0F, deltaSeconds, HUD_SHOW_SPEED);

            if (present) {
                AnimatedValue valueAnim = COMPAT_BAR_VALUES.computeIfAbsent(key, ignored -> new AnimatedValue());
                float animatedValue = valueAnim.update(bar.value(), deltaSeconds);
                // The snapshot keeps max and color available for drawing after the bar stops being
                // reported.
                LAST_COMPAT_SNAPSHOT.put(key, bar);
                nextY = renderFadingSmallBarDown(event, x, nextY, animatedValue, bar.maxValue(), BACK_BARS,
                        bar.color(), visibility, presence, valueAnim.flash());
            } else {
                AnimatedValue valueAnim = COMPAT_BAR_VALUES.get(key);
                ExternalHudSupport.CompatBar snapshot = LAST_COMPAT_SNAPSHOT.get(key);
                // Reads the last eased value as it stands; an update toward 0 would snap a value
                // above the jump threshold to 0.
                float lastValue = valueAnim != null ? valueAnim.value() : 0.0F;
                // Without a snapshot the last value itself becomes the maximum, at least 1, and
                // the color falls back to opaque white.
                float lastMax = snapshot != null ? snapshot.maxValue() : Math.max(lastValue, 1.0F);
                int lastColor = snapshot != null ? snapshot.color() : TEXT_SHADOW_COLOR;
                nextY = renderFadingSmallBarDown(event, x, nextY, lastValue, lastMax, BACK_BARS,
                        lastColor, visibility, presence);
                // Once the fade reaches 0.02 all three entries for the key are dropped, so it
                // leaves the fading list from the next frame on.
                if (presence <= HIDDEN_BAR_EPSILON) {
                    COMPAT_BAR_PRESENCE.remove(key);
                    COMPAT_BAR_VALUES.remove(key);
                    LAST_COMPAT_SNAPSHOT.remove(key);
                }
            }
        }

        // Drops value animators whose key is neither reported nor still fading.
        COMPAT_BAR_VALUES.keySet().removeIf(key -> !byKey.containsKey(key) && !COMPAT_BAR_PRESENCE.containsKey(key));
        return nextY;
    }

    /**
     * Draws in layers: a 2 px dark outer frame, a 1 px gold ring lit top and left and shaded
     * bottom and right, a two-tone interior, the face, then inner shadow lines over the face's
     * edges, a bottom highlight, four corner pixels and a sparkle.
     */
    private static void renderPlayerPortrait(RenderGuiOverlayEvent event, LocalPlayer player, int x, int y, float visibility) {
        GuiGraphics gfx = event.getGuiGraphics();
        long now = System.currentTimeMillis();
        int w = PORTRAIT_WIDTH;
        int h = PORTRAIT_HEIGHT;

        // Каркас в том же языке, что хотбар/бары: двойная рамка (тёмная + золотая) и блестящий уголок.
        gfx.m_280509_(x - 2, y - 2, x + w + 2, y + h + 2, scaleAlpha(0xFF140E06, visibility));
        gfx.m_280509_(x - 1, y - 1, x + w + 1, y + h + 1, scaleAlpha(HOTBAR_GOLD_MID, visibility));
        gfx.m_280509_(x - 1, y - 1, x + w + 1, y, scaleAlpha(HOTBAR_GOLD_LIGHT, visibility));
        gfx.m_280509_(x - 1, y - 1, x, y + h + 1, scaleAlpha(HOTBAR_GOLD_LIGHT, visibility));
        gfx.m_280509_(x - 1, y + h, x + w + 1, y + h + 1, scaleAlpha(HOTBAR_GOLD_DARK, visibility));
        gfx.m_280509_(x + w, y - 1, x + w + 1, y + h + 1, scaleAlpha(HOTBAR_GOLD_DARK, visibility));

        // With a 30 px height the interior splits at y + 15.
        int innerMid = y + h / 2;
        gfx.m_280509_(x, y, x + w, innerMid, scaleAlpha(HOTBAR_INNER_TOP, visibility));
        gfx.m_280509_(x, innerMid, x + w, y + h, scaleAlpha(HOTBAR_INNER_BOTTOM, visibility));

        renderPlayerFace(gfx, player, x, y, visibility);

        gfx.m_280509_(x, y, x + w, y + 1, scaleAlpha(0x88000000, visibility));
        gfx.m_280509_(x, y + 1, x + 1, y + h, scaleAlpha(0x44000000, visibility));
        gfx.m_280509_(x + w - 1, y + 1, x + w, y + h, scaleAlpha(0x44000000, visibility));
        gfx.m_280509_(x, y + h - 1, x + w, y + h, scaleAlpha(BORDER_HILIGHT_COLOR, visibility));

        int cornerColor = scaleAlpha(HOTBAR_SEL_LIGHT, visibility);
        gfx.m_280509_(x - 2, y - 2, x - 1, y - 1, cornerColor);
        gfx.m_280509_(x + w + 1, y - 2, x + w + 2, y - 1, cornerColor);
        gfx.m_280509_(x - 2, y + h + 1, x - 1, y + h + 2, cornerColor);
        gfx.m_280509_(x + w + 1, y + h + 1, x + w + 2, y + h + 2, cornerColor);

        // The sparkle sits on the top-left gold ring with phase offset 0.
        renderSparkle(gfx, x - 1, y - 1, now, 0.0D, Mth.m_14036_(visibility, 0.0F, 1.0F));
    }

    private static void renderPlayerFace(GuiGraphics gfx, LocalPlayer player, int x, int y, float visibility) {
        // The face is 24 px, inset (26 - 24) / 2 = 1 px horizontally and (30 - 24) / 2 = 3 px
        // vertically.
        int faceSize = Math.min(24, PORTRAIT_WIDTH);
        int faceX = x + (PORTRAIT_WIDTH - faceSize) / 2;
        int faceY = y + (PORTRAIT_HEIGHT - faceSize) / 2;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, Mth.m_14036_(visibility, 0.0F, 1.0F));
        PlayerFaceRenderer.m_280354_(gfx, player.m_108560_(), faceX, faceY, faceSize);
        // Shader color is global render state, so it is set back to opaque white to keep later
        // draws untinted.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static int renderSmallBar(RenderGuiOverlayEvent event, int x, int y, float value, float maxValue, BarTextures textures, int fillColor, float visibility) {
        renderOrnateSmallBar(event, x, y, value, maxValue, fillColor, visibility, 0.0F);
        return y - SMALL_HEIGHT - SMALL_BAR_GAP;
    }

    private static int renderFadingSmallBar(RenderGuiOverlayEvent event, int x, int y, float value, float maxValue,
            BarTextures textures, int fillColor, float visibility, float presence) {
        return renderFadingSmallBar(event, x, y, value, maxValue, textures, fillColor, visibility, presence, 0.0F);
    }

    private static int renderFadingSmallBar(RenderGuiOverlayEvent event, int x, int y, float value, float maxValue,
            BarTextures textures, int fillColor, float visibility, float presence, float flashAlpha) {
        int slotHeight = SMALL_HEIGHT + SMALL_BAR_GAP;
        if (presence > HIDDEN_BAR_EPSILON) {
            renderOrnateSmallBar(event, x, y, value, maxValue, fillColor, visibility * presence, flashAlpha);
        }
        // Столбик растёт вверх: следующий бар встаёт выше.
        return y - Math.round(presence * slotHeight);
    }

    private static int renderFadingSmallBarDown(RenderGuiOverlayEvent event, int x, int y, float value, float maxValue,
            BarTextures textures, int fillColor, float visibility, float presence) {
        return renderFadingSmallBarDown(event, x, y, value, maxValue, textures, fillColor, visibility, presence, 0.0F);
    }

    // Столбик растёт вниз: следующий бар встаёт ниже.
    private static int renderFadingSmallBarDown(RenderGuiOverlayEvent event, int x, int y, float value, float maxValue,
            BarTextures textures, int fillColor, float visibility, float presence, float flashAlpha) {
        int slotHeight = SMALL_HEIGHT + SMALL_BAR_GAP;
        if (presence > HIDDEN_BAR_EPSILON) {
            renderOrnateSmallBar(event, x, y, value, maxValue, fillColor, visibility * presence, flashAlpha);
        }
        // Example: at presence 0.5 the next bar starts round(0.5 × 10) = 5 px lower, so bars below
        // move up while this one fades.
        return y + Math.round(presence * slotHeight);
    }

    private static void renderBar(RenderGuiOverlayEvent event, int x, int y, int width, int height, float value, float maxValue, BarTextures textures, int fillColor, float visibility) {
        renderBar(event, x, y, width, height, value, maxValue, textures, fillColor, visibility, 0.0F);
    }

    private static void renderBar(RenderGuiOverlayEvent event, int x, int y, int width, int height, float value, float maxValue, BarTextures textures, int fillColor, float visibility, float flashAlpha) {
        float safeMax = Math.max(maxValue, 1.0F);
        float progress = Mth.m_14036_(value, 0.0F, safeMax) / safeMax;
        int innerX = x + 1;
        int innerY = y + 1;
        int innerWidth = Math.max(1, width - 2);
        int innerHeight = Math.max(1, height - 2);
        int fillWidth = Math.round(innerWidth * progress);

        GuiGraphics gfx = event.getGuiGraphics();

        renderTexture(gfx, textures.background(), x, y, width, height, width, height, 0xFFFFFFFF, visibility);

        if (fillWidth > 0) {
            renderTexture(gfx, textures.fill(), innerX, innerY, fillWidth, innerHeight, innerWidth, innerHeight, fillColor, visibility);
        }

        if (flashAlpha > 0.001F) {
            int alpha = Math.round(FLASH_MAX_ALPHA * flashAlpha * Mth.m_14036_(visibility, 0.0F, 1.0F));
            int flashTint = withAlpha(FLASH_COLOR, alpha);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            renderTexture(gfx, textures.fill(), innerX, innerY, innerWidth, innerHeight, innerWidth, innerHeight, flashTint, 1.0F);
        }
    }

    // Размер текстур орба.
    private static final int ORB_W = 64;
    private static final int ORB_H = 52;
    // Геометрия сферы в координатах текстуры 64×52: центр и радиус.
    private static final int ORB_CX = 24;
    private static final int ORB_CY = 28;
    private static final int ORB_R = 16;
    /**
     * A 16 px radius around centre row 28 gives the rows the liquid can occupy, 12 through 44 of
     * the texture.
     */
    private static final int ORB_TOP = ORB_CY - ORB_R; // 12
    private static final int ORB_BOTTOM = ORB_CY + ORB_R; // 44
    private static final int ORB_LEFT = 6;
    // Скорость и амплитуда колышущейся поверхности (пиксели текстуры).
    private static final float ORB_WAVE_SPEED = 380.0F;
    private static final float ORB_WAVE_AMPLITUDE = 1.2F;

    /**
     * Круглый орб: фон → жидкость с волнистой поверхностью → рамка → искры и числовой процент.
     */
    private static void renderOrb(RenderGuiOverlayEvent event, int x, int y, int cx, float value, float maxValue, float visibility, float flashAlpha,
            ResourceLocation back, ResourceLocation fill, ResourceLocation frame, boolean lowHealthGlow, int[] sparkles) {
        // Each draw samples the clock directly, so the wave, sparkle and low-health pulse animate
        // even while the value itself is still.
        GuiGraphics gfx = event.getGuiGraphics();
        Minecraft minecraft = Minecraft.m_91087_();
        long now = System.currentTimeMillis();

        float safeMax = Math.max(maxValue, 1.0F);
        float progress = Mth.m_14036_(value, 0.0F, safeMax) / safeMax;
        float vis = Mth.m_14036_(visibility, 0.0F, 1.0F);

        // The background uses the raw visibility, and renderTexture skips it at or below 0.02.
        renderTexture(gfx, back, x, y, ORB_W, ORB_H, ORB_W, ORB_H, 0xFFFFFFFF, visibility);

        // No liquid is drawn below 0.5 % fill.
        if (progress > 0.005F && vis > HIDDEN_BAR_EPSILON) {
            // Liquid level in texture rows: progress 0.5 gives 44 - 32 × 0.5 = 28, the sphere's
            // centre row.
            float levelTop = ORB_BOTTOM - (ORB_BOTTOM - ORB_TOP) * progress;
            // Waves are only drawn between 3 % and 97 % fill, so a nearly empty or nearly full orb
            // has a flat surface.
            boolean waving = progress > 0.03F && progress < 0.97F;
            double phase = now / (double) ORB_WAVE_SPEED;

            // Заливка рисуется столбиками по одному пикселю, верх каждого колеблется синусоидой.
            RenderSystem.enableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, vis);
            // The orb is covered by 32 one-pixel columns, from cx - 16 to cx + 15.
            for (int col = cx - ORB_R; col < cx + ORB_R; col++) {
                float wave = waving ? (float) Math.sin(phase + col * 0.45D) * ORB_WAVE_AMPLITUDE : 0.0F;
                // The wavy top is bounded by ORB_TOP and ORB_BOTTOM + 1 through Mth.m_14045_; a
                // top of 45 gives height 0 and no strip.
                int top = Mth.m_14045_(Math.round(levelTop + wave), ORB_TOP, ORB_BOTTOM + 1);
                int height = ORB_BOTTOM + 1 - top;
                if (height > 0) {
                    // Source u,v equal the destination offset, so each strip copies exactly the
                    // same pixels of the 64×52 fill texture that it covers.
                    gfx.m_280163_(fill, x + col, y + top, col, top, 1, height, ORB_W, ORB_H);
                }
            }
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

            // Светлая линия поверхности, только внутри круга сферы.
            if (waving) {
                int surfaceColor = scaleAlpha(0xCCFFE0B0, vis);
                for (int col = cx - ORB_R; col < cx + ORB_R; col++) {
                    float wave = (float) Math.sin(phase + col * 0.45D) * ORB_WAVE_AMPLITUDE;
                    int top = Math.round(levelTop + wave);
                    float dy = top + 0.5F - ORB_CY;
                    // Example at row 28: dy = 0.5, so halfChordSquared = 256 - 0.25 and the limit
                    // is about 15.49; columns cx - 15 to cx + 14 pass, and the outer two of the 32
                    // are skipped.
                    float halfChordSquared = ORB_R * ORB_R - dy * dy;
                    // A surface pixel is drawn only if it lies inside the circle's chord at that
                    // row, less half a pixel so the line does not touch the frame.
                    if (halfChordSquared > 1.0F && Math.abs(col + 0.5F - cx) < Math.sqrt(halfChordSquared) - 0.5D) {
                        gfx.m_280509_(x + col, y + top, x + col + 1, y + top + 1, surfaceColor);
                    }
                }
            }

            if (flashAlpha > 0.001F) {
                int alpha = Math.round(FLASH_MAX_ALPHA * flashAlpha * vis);
                // The flash tints the whole fill texture, not just the filled part, so a loss
                // lights up the full sphere.
                renderTexture(gfx, fill, x, y, ORB_W, ORB_H, ORB_W, ORB_H, withAlpha(FLASH_COLOR, alpha), 1.0F);
            }
        }

        // Красная пульсация при низком здоровье
        if (lowHealthGlow && progress < 0.3F && vis > HIDDEN_BAR_EPSILON) {
            float beat = 0.5F + 0.5F * (float) Math.sin(now / 150.0D);
            int glow = Math.round(60.0F * beat * (1.0F - progress / 0.3F) * vis);
            if (glow > 0) {
                renderTexture(gfx, fill, x, y, ORB_W, ORB_H, ORB_W, ORB_H, withAlpha(0xFFFF2050, glow), 1.0F);
            }
        }

        // The frame is drawn after the liquid, flash and glow so its rim covers them.
        renderTexture(gfx, frame, x, y, ORB_W, ORB_H, ORB_W, ORB_H, 0xFFFFFFFF, visibility);

        // Искры на рамке + процент в центре
        for (int i = 0; i + 1 < sparkles.length; i += 2) {
            renderSparkle(gfx, x + sparkles[i], y + sparkles[i + 1], now, i * 0.9D, vis);
        }
        // The number shows progress, not the raw value, centred on the sphere's centre column and
        // row.
        int percent = Math.round(progress * 100.0F);
        String text = Integer.toString(percent);
        int textX = x + cx - minecraft.f_91062_.m_92895_(text) / 2;
        int textY = y + ORB_CY - minecraft.f_91062_.f_92710_ / 2 + 1;
        gfx.m_280056_(minecraft.f_91062_, text, textX, textY, scaleAlpha(TEXT_SHADOW_COLOR, visibility), true);
    }

    /**
     * The 60×9 bar has a 48×5 fill track at offset (6, 2) and a 5×5 gem at (1, 2). Fill, shine,
     * sweep, edge and flash are all drawn before the frame, so the frame covers them.
     */
    private static void renderOrnateSmallBar(RenderGuiOverlayEvent event, int x, int y, float value, float maxValue, int fillColor, float visibility, float flashAlpha) {
        float vis = Mth.m_14036_(visibility, 0.0F, 1.0F);
        if (vis <= HIDDEN_BAR_EPSILON) {
            return;
        }

        GuiGraphics gfx = event.getGuiGraphics();
        long now = System.currentTimeMillis();
        float safeMax = Math.max(maxValue, 1.0F);
        float progress = Mth.m_14036_(value, 0.0F, safeMax) / safeMax;
        int fillX = x + 6;
        int fillY = y + 2;
        // Example: progress 0.5 fills 24 of the 48 track pixels.
        int fillW = Math.round(48 * progress);

        renderTexture(gfx, SMALL_BACK, x, y, SMALL_WIDTH, SMALL_HEIGHT, SMALL_WIDTH, SMALL_HEIGHT, 0xFFFFFFFF, visibility);
        if (fillW > 0) {
            // The fill is drawn fillW wide against a 48-wide texture size, so partial fills are
            // not squeezed.
            renderTexture(gfx, SMALL_FILL, fillX, fillY, fillW, 5, 48, 5, fillColor, visibility);
            gfx.m_280509_(fillX, fillY, fillX + fillW, fillY + 1, scaleAlpha(SHINE_COLOR, vis));

            // Бегущий блик по заливке
            float cycle = (now % 2400L) / 2400.0F;
            // The sweep centre moves from -8 to fillW + 8 every 2.4 s so it enters and leaves off
            // the fill; with fillW 24 at mid-cycle, center = round(0.5 × 40 - 8) = 12.
            int center = Math.round(cycle * (fillW + 16) - 8);
            for (int c = -3; c <= 3; c++) {
                int px = center + c;
                if (px >= 0 && px < fillW) {
                    // The 7 px sweep fades from alpha 80 at its centre to 20 at ±3 px, and pixels
                    // outside the fill are skipped.
                    float k = 1.0F - Math.abs(c) / 4.0F;
                    int a = Math.round(80 * k * vis);
                    gfx.m_280509_(fillX + px, fillY, fillX + px + 1, fillY + 5, withAlpha(0xFFFFFFFF, a));
                }
            }

            // A bright 1 px edge marks where a partial fill ends.
            if (fillW < 48) {
                gfx.m_280509_(fillX + fillW - 1, fillY, fillX + fillW, fillY + 5, scaleAlpha(0x99FFFFFF, vis));
            }
        }

        if (flashAlpha > 0.001F) {
            int alpha = Math.round(FLASH_MAX_ALPHA * flashAlpha * vis);
            // The flash covers the full 48 px track, not only the filled width.
            renderTexture(gfx, SMALL_FILL, fillX, fillY, 48, 5, 48, 5, withAlpha(FLASH_COLOR, alpha), 1.0F);
        }

        renderTexture(gfx, SMALL_FRAME, x, y, SMALL_WIDTH, SMALL_HEIGHT, SMALL_WIDTH, SMALL_HEIGHT, 0xFFFFFFFF, visibility);
        // The gem is tinted with the fill color, so each bar's kind can be told apart even when
        // empty.
        renderTexture(gfx, SMALL_GEM, x + 1, y + 2, 5, 5, 5, 5, fillColor, visibility);
    }

    private static void renderSparkle(GuiGraphics gfx, int cx, int cy, long now, double offset, float visibility) {
        // The sparkle shows only while the sine is at least 0.55, a short part of each cycle of
        // about 2.6 s; strength ramps from 0 there to 1 at the peak, when core alpha is 230.
        double s = Math.sin(now / 420.0D + offset);
        if (s < 0.55D) {
            return;
        }
        float strength = (float) ((s - 0.55D) / 0.45D);
        int core = scaleAlpha(withAlpha(0xFFFFFFFF, Math.round(230.0F * strength)), visibility);
        int arm = scaleAlpha(withAlpha(0xFFFFD6EC, Math.round(150.0F * strength)), visibility);
        gfx.m_280509_(cx, cy, cx + 1, cy + 1, core);
        gfx.m_280509_(cx - 1, cy, cx, cy + 1, arm);
        gfx.m_280509_(cx + 1, cy, cx + 2, cy + 1, arm);
        gfx.m_280509_(cx, cy - 1, cx + 1, cy, arm);
        gfx.m_280509_(cx, cy + 1, cx + 1, cy + 2, arm);
    }

    private static void renderPercentText(RenderGuiOverlayEvent event, int barX, int barY, int barWidth, int barHeight,
            float value, float maxValue, float visibility) {
        Minecraft minecraft = Minecraft.m_91087_();
        float safeMax = Math.max(maxValue, 1.0F);
        int percent = Math.round(Mth.m_14036_(value / safeMax, 0.0F, 1.0F) * 100.0F);
        String text = percent + "%";
        int textX = barX + (barWidth - minecraft.f_91062_.m_92895_(text)) / 2;
        int textY = barY + (barHeight - minecraft.f_91062_.f_92710_) / 2 + 1;
        event.getGuiGraphics().m_280056_(minecraft.f_91062_, text, textX, textY,
                scaleAlpha(TEXT_SHADOW_COLOR, visibility), true);
    }

    private static void renderTexture(GuiGraphics gfx, ResourceLocation texture, int x, int y, int width, int height,
            int textureWidth, int textureHeight, int tintColor, float visibility) {
        if (width <= 0 || height <= 0 || visibility <= HIDDEN_BAR_EPSILON) {
            return;
        }

        // Tint alpha is multiplied by visibility: tint alpha 0xFF at visibility 0.5 gives shader
        // alpha 0.5.
        float alpha = ((tintColor >>> 24) / 255.0F) * Mth.m_14036_(visibility, 0.0F, 1.0F);
        float red = ((tintColor >> 16) & 0xFF) / 255.0F;
        float green = ((tintColor >> 8) & 0xFF) / 255.0F;
        float blue = (tintColor & 0xFF) / 255.0F;

        RenderSystem.enableBlend();
        RenderSystem.setShaderColor(red, green, blue, alpha);
        gfx.m_280163_(texture, x, y, 0.0F, 0.0F, width, height, textureWidth, textureHeight);
        // Restores opaque white so the global shader color does not tint later draws.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static void renderHotbar(RenderGuiOverlayEvent event, LocalPlayer player, int x, int y, float visibility) {
        // The selected slot is compared against the inventory field for each slot, so exactly the
        // matching index gets the selected look.
        for (int slot = 0; slot < 9; slot++) {
            int slotX = x + slot * (HOTBAR_SLOT_SIZE + HOTBAR_SLOT_GAP);
            boolean selected = player.m_150109_().f_35977_ == slot;
            renderHotbarSlot(event, slotX, y, player.m_150109_().m_8020_(slot), selected, visibility);
        }

        // The offhand slot sits left of slot 0 with a 4 px gap, at x - 19.
        int offhandX = x - HOTBAR_OFFHAND_GAP - HOTBAR_SLOT_SIZE;
        renderHotbarSlot(event, offhandX, y, player.m_21206_(), false, visibility);
    }

    private static void renderHotbarSlot(RenderGuiOverlayEvent event, int slotX, int y, ItemStack stack, boolean selected, float visibility) {
        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics gfx = event.getGuiGraphics();
        long now = System.currentTimeMillis();
        int size = HOTBAR_SLOT_SIZE;

        if (selected) {
            // The selected glow's alpha pulses between 70 and 160, with a period of about 1.6 s.
            float pulse = 0.5F + 0.5F * (float) Math.sin(now / 260.0D);
            int glowAlpha = Math.round(70.0F + 90.0F * pulse);
            gfx.m_280509_(slotX - 1, y - 1, slotX + size + 1, y + size + 1,
                    scaleAlpha(withAlpha(HOTBAR_SEL_MID, glowAlpha), visibility));
        } else {
            gfx.m_280509_(slotX - 1, y - 1, slotX + size + 1, y + size + 1, scaleAlpha(HOTBAR_OUTLINE_COLOR, visibility));
        }

        // Рамка слота: светлые верх и левый край, тёмные низ и правый
        int light = selected ? HOTBAR_SEL_LIGHT : HOTBAR_GOLD_LIGHT;
        int mid = selected ? HOTBAR_SEL_MID : HOTBAR_GOLD_MID;
        int dark = selected ? HOTBAR_SEL_DARK : HOTBAR_GOLD_DARK;
        // The mid color fills the whole slot, then 1 px light edges go on top and left and dark
        // edges on bottom and right.
        gfx.m_280509_(slotX, y, slotX + size, y + size, scaleAlpha(mid, visibility));
        gfx.m_280509_(slotX, y, slotX + size, y + 1, scaleAlpha(light, visibility));
        gfx.m_280509_(slotX, y, slotX + 1, y + size, scaleAlpha(light, visibility));
        gfx.m_280509_(slotX, y + size - 1, slotX + size, y + size, scaleAlpha(dark, visibility));
        gfx.m_280509_(slotX + size - 1, y, slotX + size, y + size, scaleAlpha(dark, visibility));

        int innerTop = selected ? HOTBAR_SEL_INNER_TOP : HOTBAR_INNER_TOP;
        int innerBottom = selected ? HOTBAR_SEL_INNER_BOTTOM : HOTBAR_INNER_BOTTOM;
        int ix0 = slotX + 1;
        int ix1 = slotX + size - 1;
        int iy0 = y + 1;
        int iy1 = y + size - 1;
        // With a 15 px slot, the interior spans y + 1 to y + 14 and splits at y + 7.
        int split = iy0 + (iy1 - iy0) / 2;
        gfx.m_280509_(ix0, iy0, ix1, split, scaleAlpha(innerTop, visibility));
        gfx.m_280509_(ix0, split, ix1, iy1, scaleAlpha(innerBottom, visibility));
        // верхняя тень
        gfx.m_280509_(ix0, iy0, ix1, iy0 + 1, scaleAlpha(0x66000000, visibility));

        if (!stack.m_41619_()) {
            float scaledSize = 16.0F * HOTBAR_ITEM_SCALE;
            // Offset is (13 - 13.12) / 2, about -0.06 px, centring the scaled icon in the
            // interior.
            float offset = (size - 2 - scaledSize) / 2.0F;
            PoseStack pose = event.getGuiGraphics().m_280168_();
            pose.m_85836_();
            // Pop runs in finally so the translate and scale never leak into later GUI drawing,
            // even if item rendering throws.
            try {
                pose.m_252880_(slotX + 1 + offset, y + 1 + offset, 0.0F);
                pose.m_85841_(HOTBAR_ITEM_SCALE, HOTBAR_ITEM_SCALE, 1.0F);
                // Coordinates are 0,0 because the pose already carries the slot position and
                // scale.
                event.getGuiGraphics().m_280480_(stack, 0, 0);
                event.getGuiGraphics().m_280370_(minecraft.f_91062_, stack, 0, 0);
            } finally {
                pose.m_85849_();
            }
        }

        if (selected) {
            // The sparkle sits on the top edge of the selected slot, and its phase depends on
            // slotX, so each slot position gets its own timing.
            renderSparkle(gfx, slotX + size / 2, y, now, slotX * 0.37D, Mth.m_14036_(visibility, 0.0F, 1.0F));
        }
    }

    private static boolean matches(RenderGuiOverlayEvent event, VanillaGuiOverlay overlay) {
        // Compares overlay ids, not overlay objects.
        return event.getOverlay().id().equals(overlay.id());
    }

    private static boolean isPlayerMoving(LocalPlayer player) {
        // True when either 0.0001 threshold is exceeded: the first on the m_165925_ result, the
        // second on f_82480_ only while the f_35935_ flag is set.
        return player.m_20184_().m_165925_() > 0.0001D
                || (player.m_150110_().f_35935_ && Math.abs(player.m_20184_().f_82480_) > 0.0001D);
    }

    private static float frameDeltaSeconds() {
        long now = System.currentTimeMillis();
        // The first call after a reset only records the time and returns 0, so animators do not
        // jump on resume.
        if (lastFrameTimeMs < 0L) {
            lastFrameTimeMs = now;
            return 0.0F;
        }

        // Elapsed seconds go through Mth.m_14036_ with bounds 0 and 0.1 before being used as the
        // easing step.
        float deltaSeconds = Mth.m_14036_((now - lastFrameTimeMs) / 1000.0F, 0.0F, 0.1F);
        lastFrameTimeMs = now;
        return deltaSeconds;
    }

    /**
     * After this, the next drawn frame has zero delta, counts as movement so the HUD is visible,
     * snaps every animator to its target and records the slot without a popup.
     */
    private static void resetAnimations() {
        lastFrameTimeMs = -1L;
        lastMovementTimeMs = -1L;
        HEALTH.reset();
        FOOD.reset();
        ARMOR.reset();
        AIR.reset();
        ABSORPTION.reset();
        HUD_VISIBILITY.reset();
        AIR_PRESENCE.reset();
        ARMOR_PRESENCE.reset();
        ABSORPTION_PRESENCE.reset();
        COMPAT_BAR_VALUES.clear();
        COMPAT_BAR_PRESENCE.clear();
        LAST_COMPAT_SNAPSHOT.clear();
        ITEM_POPUP_PRESENCE.reset();
        lastSelectedSlot = -1;
        itemPopupUntilMs = -1L;
    }

    private static int scaleAlpha(int color, float factor) {
        int alpha = color >>> 24;
        // Scales the existing alpha rather than replacing it: 0xE6 (230) at factor 0.5 becomes
        // 115.
        return withAlpha(color, Math.round(alpha * Mth.m_14036_(factor, 0.0F, 1.0F)));
    }

    private static int withAlpha(int color, int alpha) {
        // Only the top byte changes; alpha goes through Mth.m_14045_ with bounds 0 and 255 before
        // the shift, so the RGB bits are kept.
        return (Mth.m_14045_(alpha, 0, 255) << 24) | (color & 0x00FFFFFF);
    }

    private static ResourceLocation texture(String path) {
        // Textures resolve in the mod's own namespace.
        return new ResourceLocation(MeldeDorMod.MOD_ID, path);
    }

    private record BarTextures(ResourceLocation background, ResourceLocation fill) {
    }

    /**
     * Value starts as NaN, meaning "no reading yet"; flash is a 0 to 1 strength that callers turn
     * into overlay alpha.
     */
    private static final class AnimatedValue {
        private float value = Float.NaN;
        private float flash = 0.0F;

        private float update(float target, float deltaSeconds) {
            return update(target, deltaSeconds, ANIMATION_SPEED);
        }

        private float update(float target, float deltaSeconds, float speed) {
            // The first update snaps to the target, so nothing animates in from zero.
            if (Float.isNaN(value)) {
                value = target;
                return value;
            }

            // A change larger than 40 snaps instead of easing, flashing only when it falls; for
            // example, 300 to 250 snaps and flashes.
            if (Math.abs(target - value) > 40.0F) {
                if (target < value) {
                    flash = 1.0F;
                }
                value = target;
                return value;
            }

            boolean decreasing = target < value - 0.001F;
            float effectiveSpeed = decreasing ? speed * DECREASE_SPEED_MULTIPLIER : speed;

            if (decreasing) {
                // Flash is set to 1 and then decayed in the same call, so at 60 fps it first reads
                // about 1 - 9/60 = 0.85, and it stays there for as long as the value keeps
                // falling.
                flash = 1.0F;
            }
            flash = Math.max(0.0F, flash - deltaSeconds * FLASH_DECAY_SPEED);

            // Example: at 60 fps and speed 14, moving from 10 toward 20 gives blend of about 0.208
            // and a new value of about 12.08.
            float blend = 1.0F - (float) Math.exp(-effectiveSpeed * deltaSeconds);
            value = Mth.m_14179_(blend, value, target);

            // Snaps once within 0.01, so the value reaches the target exactly instead of
            // approaching it forever.
            if (Math.abs(target - value) < 0.01F) {
                value = target;
            }

            return value;
        }

        private float value() {
            // Returns the raw state, which is NaN before the first update or after reset.
            return value;
        }

        private float flash() {
            return flash;
        }

        private void reset() {
            // Back to NaN, so the next update snaps again.
            value = Float.NaN;
            flash = 0.0F;
        }
    }
}
