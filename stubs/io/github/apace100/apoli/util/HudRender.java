// Stand-in for the Origins/Apoli mod's HUD render settings of a power: whether it shows, and whether its bar
// is drawn inverted.
package io.github.apace100.apoli.util;

public record HudRender(boolean shouldRender, boolean isInverted) {
}
