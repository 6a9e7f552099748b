// Stand-in for Minecraft's ItemStack: a named stack of one item, or the empty stack.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack("Air");

    private final String name;

    public ItemStack(String name) {
        this.name = name;
    }

    public boolean m_41619_() {
        return this == EMPTY;
    }

    public Component m_41786_() {
        return () -> name;
    }
}
