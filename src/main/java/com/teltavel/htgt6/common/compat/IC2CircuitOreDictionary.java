package com.teltavel.htgt6.common.compat;

import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.data.IL;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Called (through IC2CircuitOreDictionaryASM) after each ore dictionary registration. IC2's advanced
 * circuit stands in for GT6's advanced circuit (see HVCircuitRecipes), so every name GT6's advanced
 * circuit is registered under is given to IC2's advanced circuit too.
 */
public final class IC2CircuitOreDictionary {
    private IC2CircuitOreDictionary() {
    }

    public static void registered(String name, ItemStack stack) {
        if (name == null || stack == null || !IL.Circuit_Advanced.hasBeenSet() || !stack.func_77969_a(IL.Circuit_Advanced.get(1))) return;
        Item circuit = GameRegistry.findItem("IC2", "itemPartCircuitAdv");
        if (circuit != null) OreDictionary.registerOre(name, new ItemStack(circuit));
    }
}
