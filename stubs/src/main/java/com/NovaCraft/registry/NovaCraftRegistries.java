// Stand-in for NovaCraft (com.NovaCraft.registry): only what this project calls.
package com.NovaCraft.registry;

/** NovaCraft's recipe registration: each named shaped recipe goes to the game's crafting list. */
public class NovaCraftRegistries {
    public static void register(String a0, net.minecraft.item.ItemStack a1, Object[] a2) { cpw.mods.fml.common.registry.GameRegistry.addRecipe(a1, a2); }
}
