// Stand-in for the Origins/Apoli mod's HudRendered: the type of a power shown on the HUD.
package io.github.apace100.apoli.power;

import io.github.apace100.apoli.util.HudRender;

public interface HudRendered {
    boolean shouldRender();

    /** From 0 to 1. */
    float getFill();

    HudRender getRenderSettings();
}
