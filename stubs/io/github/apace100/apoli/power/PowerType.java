// Stand-in for an Origins/Apoli power type: known by an identifier that prints as namespace:path.
package io.github.apace100.apoli.power;

import net.minecraft.resources.ResourceLocation;

public record PowerType(ResourceLocation identifier) {
    public ResourceLocation getIdentifier() {
        return identifier;
    }
}
