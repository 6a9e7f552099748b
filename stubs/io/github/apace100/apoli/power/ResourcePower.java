// Stand-in for an Origins/Apoli power with a value between 0 and its maximum, shown on the HUD as its fill.
package io.github.apace100.apoli.power;

import io.github.apace100.apoli.util.HudRender;

public class ResourcePower implements HudRendered {
    private final PowerType type;
    private final HudRender renderSettings;
    private final int max;
    public int value;

    public ResourcePower(PowerType type, HudRender renderSettings, int value, int max) {
        this.type = type;
        this.renderSettings = renderSettings;
        this.value = value;
        this.max = max;
    }

    public PowerType getType() {
        return type;
    }

    @Override
    public boolean shouldRender() {
        return renderSettings.shouldRender();
    }

    @Override
    public float getFill() {
        return (float) value / max;
    }

    @Override
    public HudRender getRenderSettings() {
        return renderSettings;
    }
}
