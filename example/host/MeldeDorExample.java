// The example: plays the part of Forge's loader and of the game, which can't run here. It loads MeldeDor as the
// loader does, starts a server, puts a player into the game and posts the HUD's overlay events frame after frame,
// printing what the mod drew. The tests load the mod and draw frames through it too.
package host;

import com.meldedor.MeldeDorMod;
import com.meldedor.client.MalakorHudRenderer;
import com.mojang.blaze3d.platform.Window;

import io.github.apace100.apoli.component.PowerHolderComponent;
import io.github.apace100.apoli.power.PowerType;
import io.github.apace100.apoli.power.ResourcePower;
import io.github.apace100.apoli.util.HudRender;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

public final class MeldeDorExample {
    /** A 1280×720 window at GUI scale 3. */
    private static final Window WINDOW = new Window(427, 240);
    private static final String SIDE_BAR_FRAME = "meldedor:textures/gui/hud/bar_small_frame.png";
    private static final String SIDE_BAR_FILL = "meldedor:textures/gui/hud/bar_small_fill.png";
    private static final int SIDE_BAR_TRACK = 48;
    /** Each hotbar slot, the offhand's too, starts with a 17×17 outline one pixel outside it. */
    private static final int SLOT_OUTLINE = 17;
    /**
     * Keyed by RGB alone: the fill's colour carries the shader alpha, so lookups mask it off. A
     * colour not listed prints as null.
     */
    private static final Map<Integer, String> BAR_NAMES =
            Map.of(0x7FD7FF, "armor", 0x7FB7FF, "air", 0xFFD75A, "absorption", 0x8C72FF, "origins");
    private static final long FRAME_AT_REST_MS = 250L;
    private static final long FRAME_SLIDING_MS = 30L;

    private MeldeDorExample() {
    }

    public static void main(String[] args) throws InterruptedException {
        // Without Origins marked loaded the mod draws no power bars.
        ModList.get().setLoaded("origins", true);
        load();
        // MeldeDor logs its server start on this event.
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent());

        LocalPlayer player = examplePlayer();
        // The mod reads this same list through KEY for this player object.
        List<Object> powers = PowerHolderComponent.KEY.get(player).powers;
        // Mana shows at 5 of 10, 50%; heat is inverted, so 1 of 4 shows at 1 - 0.25, 75%; secret
        // is not rendered and takes no bar.
        powers.add(power("mana", true, false, 5, 10));
        powers.add(power("heat", true, true, 1, 4));
        powers.add(power("secret", false, false, 3, 4));
        Minecraft.m_91087_().f_91074_ = player;

        // Where the hotbar stands before it hides, as the first frame drew it.
        int restY = -1;
        long start = System.currentTimeMillis();
        // Ends only once a frame draws no hotbar slot, that is, when the hotbar has hidden.
        for (int frame = 0; ; frame++) {
            GuiGraphics gfx = new GuiGraphics();
            Set<VanillaGuiOverlay> canceled = frame(gfx);
            if (frame == 0) {
                // EnumSet.copyOf accepts canceled even when empty because it is an EnumSet; a
                // plain empty collection would throw.
                System.out.println("canceled overlays: " + canceled + ", left alone: " + EnumSet.complementOf(EnumSet.copyOf(canceled)));
                // Changed only after the first frame, so it shows as a switch and pops up the
                // item's name.
                player.m_150109_().f_35977_ = 1;
                System.out.println("the player switches from hotbar slot 0 to slot 1, then stands still");
            }
            List<String> bars = sideBarFills(gfx).stream()
                    .map(fill -> String.format("%s %d%% at y=%d", BAR_NAMES.get(fill.color() & 0xFFFFFF),
                            Math.round(100.0F * (fill.x2() - fill.x1()) / SIDE_BAR_TRACK), fill.y1()))
                    .toList();
            List<Integer> slots = hotbarSlotYs(gfx);
            if (frame == 0) {
                restY = slots.get(0);
            }
            System.out.printf("frame %2d at %4d ms: strings %s; %d side bars %s; %d hotbar slots%s%n", frame,
                    System.currentTimeMillis() - start, strings(gfx), sideBars(gfx), bars, slots.size(),
                    slots.isEmpty() ? " (the hotbar has hidden)" : " at y=" + slots.get(0));
            if (slots.isEmpty()) {
                return;
            }
            // Long sleeps while the hotbar rests let the 1.2 s wait pass in few frames; short ones
            // show the slide in steps.
            Thread.sleep(slots.get(0) == restY ? FRAME_AT_REST_MS : FRAME_SLIDING_MS);
        }
    }

    /**
     * The loader's part: marks MeldeDor loaded, constructs its @Mod class, and registers on the FORGE bus the
     * @Mod.EventBusSubscriber class that asks for it on the client.
     */
    public static void load() {
        ModList.get().setLoaded(MeldeDorMod.MOD_ID, true);
        new MeldeDorMod();
        // Registers the class only when its annotation names this mod, the FORGE bus and the
        // client side; otherwise nothing draws.
        Mod.EventBusSubscriber subscriber = MalakorHudRenderer.class.getAnnotation(Mod.EventBusSubscriber.class);
        if (subscriber != null && subscriber.modid().equals(MeldeDorMod.MOD_ID)
                && subscriber.bus() == Mod.EventBusSubscriber.Bus.FORGE
                && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
            MinecraftForge.EVENT_BUS.register(MalakorHudRenderer.class);
        }
    }

    /** The game's part in one frame: a Pre event for each overlay; answers the overlays that were canceled. */
    public static Set<VanillaGuiOverlay> frame(GuiGraphics gfx) {
        Set<VanillaGuiOverlay> canceled = EnumSet.noneOf(VanillaGuiOverlay.class);
        for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
            // Forge's post answers true when a handler canceled the event.
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(WINDOW, gfx, overlay.type()))) {
                canceled.add(overlay);
            }
        }
        return canceled;
    }

    /** Health 15 of 20, food 10, armor 8, air 150 of 300, absorption 4, items in slots 0 and 1 and the offhand. */
    public static LocalPlayer examplePlayer() {
        LocalPlayer player = new LocalPlayer();
        player.health = 15.0F;
        player.m_36324_().foodLevel = 10;
        player.armor = 8;
        player.air = 150;
        player.absorption = 4.0F;
        player.m_150109_().items[0] = new ItemStack("Iron Sword");
        player.m_150109_().items[1] = new ItemStack("Golden Apple");
        player.offhand = new ItemStack("Shield");
        return player;
    }

    public static ResourcePower power(String path, boolean shouldRender, boolean inverted, int value, int max) {
        return new ResourcePower(new PowerType(new ResourceLocation("example", path)),
                new HudRender(shouldRender, inverted), value, max);
    }

    public static List<String> strings(GuiGraphics gfx) {
        return gfx.drawn("string").stream().map(GuiGraphics.Drawn::what).toList();
    }

    /** The top of each hotbar slot drawn, the offhand's last. */
    public static List<Integer> hotbarSlotYs(GuiGraphics gfx) {
        return gfx.drawn("fill").stream()
                .filter(fill -> fill.x2() - fill.x1() == SLOT_OUTLINE && fill.y2() - fill.y1() == SLOT_OUTLINE)
                .map(fill -> fill.y1() + 1)
                .toList();
    }

    public static long sideBars(GuiGraphics gfx) {
        return gfx.drawn("blit").stream().filter(blit -> blit.what().equals(SIDE_BAR_FRAME)).count();
    }

    /** The fill of each side bar drawn, tinted with the bar's colour; an empty bar draws none. */
    public static List<GuiGraphics.Drawn> sideBarFills(GuiGraphics gfx) {
        return gfx.drawn("blit").stream().filter(blit -> blit.what().equals(SIDE_BAR_FILL)).toList();
    }
}
