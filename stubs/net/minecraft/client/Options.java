// Stand-in for Minecraft's Options: only hideGui, which F1 toggles.
package net.minecraft.client;

public class Options {
    public boolean f_92062_;
}
