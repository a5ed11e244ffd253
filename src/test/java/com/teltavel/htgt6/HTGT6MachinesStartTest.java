package com.teltavel.htgt6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;

import org.junit.jupiter.api.Test;

/** After the start, each machine's controller is registered with its tile, its crafting is in place, and the vacuum furnace has its dust-to-ingot defaults. */
class HTGT6MachinesStartTest {
    public static class Probe implements Callable<String> {
        private static boolean made(Block block) {
            for (MachineRecipe r : AssemblerRecipeHandler.INSTANCE.getRecipeList())
                for (ItemStack s : r.outputs) if (s != null && Block.func_149634_a(s.func_77973_b()) == block) return true;
            for (IRecipe r : CraftingManager.func_77594_a().func_77592_b())
                if (r.func_77571_b() != null && Block.func_149634_a(r.func_77571_b().func_77973_b()) == block) return true;
            return false;
        }

        @Override
        public String call() {
            List<String> out = new ArrayList<>();
            for (String name : new String[] {"laser_engraver", "oil_refinery", "precision_sawmill", "precision_sawmill_rib", "industrial_sifter",
                    "dehydrator", "vacuum_furnace", "steam_turbine", "multi_te_mining_unit", "electronic_factory"}) {
                Block block = GameRegistry.findBlock(HTGT6.MOD_ID, name);
                String tile = block == null || !block.hasTileEntity(2) ? "-" : block.createTileEntity(null, 2).getClass().getSimpleName();
                out.add(name + (block == null ? " missing" : " " + tile + (made(block) ? " crafted" : "")));
            }
            int defaults = 0;
            for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe r : VacuumFurnaceRecipeHandler.INSTANCE.getRecipeList())
                if ("HiTech6 Vacuum Furnace".equals(r.source)) defaults++;
            out.add("vacuum furnace dust defaults " + (defaults > 0));
            return String.join(", ", out);
        }
    }

    @Test
    void everyMachineIsRegisteredWithItsTileAndCraftingFromTheStart() throws Exception {
        assertEquals("laser_engraver MultiTileLaserEngraver crafted, oil_refinery MultiTileOilRefinery crafted,"
                + " precision_sawmill MultiTilePrecisionSawmill crafted, precision_sawmill_rib - crafted, industrial_sifter MultiTileIndustrialSifter crafted,"
                + " dehydrator MultiTileDehydrator crafted, vacuum_furnace MultiTileVacuumFurnace crafted, steam_turbine MultiTileSteamTurbine crafted,"
                + " multi_te_mining_unit MultiTEMiningUnit crafted, electronic_factory TEElectronicFactory crafted,"
                + " vacuum furnace dust defaults true", Launched.call(Probe.class));
    }
}
