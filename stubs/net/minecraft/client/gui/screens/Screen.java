// Stand-in for Minecraft's Screen: only the type of an open screen.
package net.minecraft.client.gui.screens;

public class Screen {
}
