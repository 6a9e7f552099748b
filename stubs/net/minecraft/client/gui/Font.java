// Stand-in for Minecraft's Font: a fixed 6 px advance per character and the game's 9 px line height.
package net.minecraft.client.gui;

public class Font {
    private static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
