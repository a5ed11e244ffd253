// Stand-in for Minecraft (net.minecraft.item.crafting): only what this project calls.
package net.minecraft.item.crafting;

import net.minecraft.item.ItemStack;

public interface IRecipe {
    ItemStack func_77571_b();
    /**
     * Minecraft gives no default; here any recipe not overriding this never matches.
     */
    default boolean func_77569_a(net.minecraft.inventory.InventoryCrafting a0, net.minecraft.world.World a1) { return false; }
    default ItemStack func_77572_b(net.minecraft.inventory.InventoryCrafting a0) { return func_77571_b() == null ? null : func_77571_b().func_77946_l(); }
    default int func_77570_a() { return 0; }
}
