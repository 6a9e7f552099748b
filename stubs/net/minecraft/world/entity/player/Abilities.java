// Stand-in for Minecraft's Abilities: only whether the player is flying.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35935_;
}
