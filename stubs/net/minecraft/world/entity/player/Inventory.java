// Stand-in for Minecraft's Inventory: the selected hotbar slot and the stacks; slots 0 to 8 are the hotbar.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private static final int SIZE = 36;

    public int f_35977_;
    public final ItemStack[] items = new ItemStack[SIZE];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ItemStack m_8020_(int slot) {
        return items[slot];
    }
}
