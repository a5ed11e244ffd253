/*
 * Holds the hermetic casing block and adds crafting recipes for the casing, the quantum tank and
 * the quantum chest. Blocks are looked up by registry name, so QuantumBlock.register must have run
 * before register. Other parts are fetched from other mods' registries by name and metadata. The
 * chest recipe also rejects a centre item whose gt.invlist list has entries.
 */
package com.teltavel.htgt6.common.quantum;

import com.teltavel.htgt6.common.block.greg.technological.hulls.blockHullDatabase;
import com.teltavel.htgt6.common.handler.ModTab;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class QuantumStorageRecipes {
    private QuantumStorageRecipes() {}

    public static final class HermeticCasing extends Block {
        public HermeticCasing() {
            super(Material.field_151573_f);
            func_149663_c("hermeticCasing");
            func_149658_d("htgt6:quantum/hermetic_casing");
            func_149672_a(field_149777_j);
            func_149711_c(5);
            func_149752_b(30);
            func_149647_a(ModTab.INSTANCE);
        }
    }

    public static void register() {
        // The lookup relies on QuantumBlock.register having already registered the casing under
        // this name.
        Block casing = GameRegistry.findBlock("HTGT6", "hermeticCasing");
        Block hull = blockHullDatabase.hullULV;
        GameRegistry.addRecipe(new ShapedOreRecipe(casing, "PLP", "LHL", "PLP", 'P', "plateLead", 'L', "plateRubber", 'H', hull));
        ItemStack circuit = GameRegistry.findItemStack("IC2", "itemPartCircuit", 1);
        ItemStack lens = component(12100);
        Block tank = GameRegistry.findBlock("HTGT6", "quantumTank");
        GameRegistry.addRecipe(new ShapedOreRecipe(tank, "CFC", "PHP", " B ", 'C', circuit, 'F', lens,
                'P', component(12020), 'H', casing, 'B', hull));
        // The H ingredient of the chest recipe; its tag is checked in func_77569_a below.
        ItemStack frequencyTransceiver = new ItemStack(GameRegistry.findItem("gregtech", "gt.multitileentity"), 1, 6000);
        Block chest = GameRegistry.findBlock("HTGT6", "quantumChest");
        GameRegistry.addRecipe(new ShapedOreRecipe(chest, "CFC", "PHP", " B ", 'C', circuit, 'F', lens,
                'P', component(12040), 'H', frequencyTransceiver, 'B', hull) {
            @Override
            public boolean func_77569_a(InventoryCrafting crafting, World world) {
                if (!super.func_77569_a(crafting, world)) return false;
                ItemStack center = crafting.func_70463_b(1, 1);
                // Grid position 1,1 is the centre of the 3x3 pattern, the H slot. An item with no
                // tag passes, and one with a tag passes only if its gt.invlist list is empty.
                return !center.func_77942_o() || center.func_77978_p().func_150295_c("gt.invlist", 10).func_74745_c() == 0;
            }
        });
    }

    /**
     * Every P and F part is the same item and differs only by metadata, such as 12100 for F.
     */
    private static ItemStack component(int metadata) {
        return new ItemStack(GameRegistry.findItem("gregtech", "gt.multiitem.technological"), 1, metadata);
    }
}
