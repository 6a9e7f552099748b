// Stand-in for Minecraft's LocalPlayer: the state that whoever plays the game sets, answered under the game's
// runtime names.
package net.minecraft.client.player;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    public boolean spectator;
    public float health = 20.0F;
    public float maxHealth = 20.0F;
    public int armor;
    public int air = 300;
    public int maxAir = 300;
    public float absorption;
    public ItemStack offhand = ItemStack.EMPTY;
    public Vec3 deltaMovement = Vec3.ZERO;

    private final FoodData foodData = new FoodData();
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ResourceLocation skin = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");

    /**
     * A plain field in this stub; the game takes spectator status from the player's game mode.
     */
    public boolean m_5833_() {
        return spectator;
    }

    public float m_21223_() {
        return health;
    }

    public float m_21233_() {
        return maxHealth;
    }

    public FoodData m_36324_() {
        return foodData;
    }

    /**
     * A fixed field here, whereas the game reads the armor attribute.
     */
    public int m_21230_() {
        return armor;
    }

    public int m_20146_() {
        return air;
    }

    public int m_6062_() {
        return maxAir;
    }

    public float m_6103_() {
        return absorption;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21206_() {
        return offhand;
    }

    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public ResourceLocation m_108560_() {
        return skin;
    }
}
