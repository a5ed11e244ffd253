package com.teltavel.htgt6.common.blastfurnace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTileBlastFurnaceTest {

    /** Builds the furnace at the origin facing north with 32 coils of the first metal (2700 K). */
    private static MultiTileBlastFurnace build(World world) {
        for (int u = -4; u <= 4; u++) for (int y = 0; y <= 12; y++) for (int v = 0; v <= 8; v++) {
            Block block = Blocks.field_150350_a;
            int meta = 0;
            switch (MultiTileBlastFurnace.getRequiredElement(u, y, v)) {
                case MultiTileBlastFurnace.ELEMENT_CONTROLLER: block = BlastFurnaceContent.controller; meta = 2; break;
                case MultiTileBlastFurnace.ELEMENT_FLEXIBLE_BASE:
                case MultiTileBlastFurnace.ELEMENT_CASING: block = BlastFurnaceContent.casing; break;
                case MultiTileBlastFurnace.ELEMENT_COIL: block = BlastFurnaceContent.coil; break;
                default: break;
            }
            world.func_147465_d(u, 10 + y, v, block, meta, 3);
        }
        world.func_147465_d(-1, 10, 0, MiningUnitContent.port, GatewayType.ITEM_INPUT.metadata, 3);
        world.func_147465_d(1, 10, 0, MiningUnitContent.port, GatewayType.ITEM_OUTPUT.metadata, 3);
        world.func_147465_d(2, 10, 0, MiningUnitContent.port, GatewayType.ENERGY_INPUT.metadata, 3);
        return (MultiTileBlastFurnace) world.func_147438_o(0, 10, 0);
    }

    private static TileEntityMultiblockGateway port(World world, int x) {
        return (TileEntityMultiblockGateway) world.func_147438_o(x, 10, 0);
    }

    @Test
    void smeltsWhatItsCoilsAreHotEnoughForAndWaitsOnTheRest() {
        World world = new World();
        MultiTileBlastFurnace furnace = build(world);
        furnace.func_145845_h();
        assertTrue(furnace.isStructureFormed(), furnace.getStructureDiagnostic());
        assertEquals(2700, furnace.getCoilTemperature());

        Item ore = new Item(), ingot = new Item(), refractory = new Item(), alloy = new Item();
        BlastFurnaceRecipeHandler.addRecipe("test: ore", new ItemStack[] {new ItemStack(ore, 1)}, null,
                new ItemStack[] {new ItemStack(ingot, 1)}, null, 20, 30, 1, 1800);
        BlastFurnaceRecipeHandler.addRecipe("test: refractory", new ItemStack[] {new ItemStack(refractory, 1)}, null,
                new ItemStack[] {new ItemStack(alloy, 1)}, null, 20, 30, 1, 3600);
        port(world, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        // Recipes without fluids carry selector 1, which the player picks on the controller; it is kept in the save.
        NBTTagCompound save = new NBTTagCompound();
        furnace.func_145841_b(save);
        save.func_74768_a("ChemicalSelector", 1);
        furnace.func_145839_a(save);

        port(world, -1).func_70299_a(0, new ItemStack(ore, 1));
        for (int tick = 0; tick < 40; tick++) furnace.func_145845_h();
        ItemStack out = port(world, 1).func_70301_a(0);
        assertNotNull(out, furnace.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == ingot && out.field_77994_a == 1);

        port(world, -1).func_70299_a(0, new ItemStack(refractory, 1));
        for (int tick = 0; tick < 40; tick++) furnace.func_145845_h();
        assertEquals(3600, furnace.getRequiredTemperature());
        assertEquals("WAITING: COIL TEMPERATURE", furnace.getStructureDiagnostic());
        assertNull(port(world, 1).func_70301_a(1));
        assertEquals(1, port(world, 1).func_70301_a(0).field_77994_a);
    }
}
