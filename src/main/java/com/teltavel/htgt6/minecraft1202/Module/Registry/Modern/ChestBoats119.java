/*
 * Creates one chest boat item per CombatContent boat type and registers those items, their
 * dispenser behavior, recipes, the chest boat entity and a fuel handler. ITEMS is filled during
 * class initialization, so CombatContent.BOAT_TYPES must be ready by then. register() has no
 * guard, so each call repeats every step.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class ChestBoats119 {
    public static final int GUI_ID = 113;
    public static final int ENTITY_ID = 1014;
    public static final Item[] ITEMS = create();

    private ChestBoats119() {
    }

    private static Item[] create() {
        Item[] items = new Item[CombatContent.BOAT_TYPES.length];
        for (int i = 0; i < items.length; i++)
            items[i] = new ItemChestBoat119(CombatContent.BOAT_TYPES[i], i);
        return items;
    }

    public static void register() {
        for (int i = 0; i < ITEMS.length; i++) {
            GameRegistry.registerItem(ITEMS[i], CombatContent.boatName(i, true));
            ((ItemChestBoat119) ITEMS[i]).registerDispenser();
        }
        registerRecipes();
        // Registered with tracking range 80, update frequency 3 and velocity updates sent.
        EntityRegistry.registerModEntity(EntityChestBoat119.class, "ChestBoat", ENTITY_ID,
            Minecraft1202.instance, 80, 3, true);
        // Any chest boat burns for 1200 ticks; every other stack, or null, returns 0.
        GameRegistry.registerFuelHandler(stack -> stack != null
            && stack.func_77973_b() instanceof ItemChestBoat119 ? 1200 : 0);
    }

    public static void registerRecipes() {
        // Each chest boat comes from its boat plus one Blocks.field_150486_ae; the two shaped
        // recipes below add five-plank boats for indexes 7 and 6.
        for (int i = 0; i < ITEMS.length; i++)
            GameRegistry.addShapelessRecipe(new ItemStack(ITEMS[i]),
                CombatContent.boatItem(i), Blocks.field_150486_ae);
        GameRegistry.addRecipe(new ItemStack(CombatContent.boatItem(7)), "P P", "PPP",
            'P', EtFVanillaGapContent120.bambooPlanks);
        GameRegistry.addRecipe(new ItemStack(CombatContent.boatItem(6)), "P P", "PPP",
            'P', Backport120Content.mangrovePlanks);
    }
}
