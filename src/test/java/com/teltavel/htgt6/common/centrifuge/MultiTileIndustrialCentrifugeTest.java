package com.teltavel.htgt6.common.centrifuge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCentrifugeRecipeHandler;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTileIndustrialCentrifugeTest {

    /** Builds the centrifuge at the origin facing north (metadata 2: u along x, v along z). */
    private static MultiTileIndustrialCentrifuge build(World world) {
        for (int u = -3; u <= 3; u++) for (int y = 0; y <= 4; y++) for (int v = 0; v <= 6; v++) {
            Block block = Blocks.field_150350_a;
            int meta = 0;
            switch (MultiTileIndustrialCentrifuge.getRequiredElement(u, y, v)) {
                case MultiTileIndustrialCentrifuge.ELEMENT_CONTROLLER: block = IndustrialCentrifugeContent.controller; meta = 2; break;
                case MultiTileIndustrialCentrifuge.ELEMENT_FLEXIBLE_BASE:
                case MultiTileIndustrialCentrifuge.ELEMENT_CASING: block = IndustrialCentrifugeContent.casing; break;
                case MultiTileIndustrialCentrifuge.ELEMENT_RIB: block = IndustrialCentrifugeContent.rib; break;
                case MultiTileIndustrialCentrifuge.ELEMENT_GLASS: block = IndustrialCentrifugeContent.glass; break;
                default: break;
            }
            world.func_147465_d(u, 10 + y, v, block, meta, 3);
        }
        world.func_147465_d(-1, 10, 1, MiningUnitContent.port, GatewayType.ITEM_INPUT.metadata, 3);
        world.func_147465_d(1, 10, 1, MiningUnitContent.port, GatewayType.ITEM_OUTPUT.metadata, 3);
        world.func_147465_d(0, 10, 2, MiningUnitContent.port, GatewayType.ENERGY_INPUT.metadata, 3);
        return (MultiTileIndustrialCentrifuge) world.func_147438_o(0, 10, 0);
    }

    private static TileEntityMultiblockGateway port(World world, int x, int z) {
        return (TileEntityMultiblockGateway) world.func_147438_o(x, 10, z);
    }

    @Test
    void formsAndSpinsGatewayInputIntoItsProductsWithEnergy() {
        World world = new World();
        MultiTileIndustrialCentrifuge centrifuge = build(world);
        assertNotNull(centrifuge);
        centrifuge.func_145845_h();
        assertTrue(centrifuge.isStructureFormed(), centrifuge.getStructureDiagnostic());
        assertEquals(2, world.func_72805_g(0, 12, 6));

        Item dust = new Item(), heavy = new Item(), light = new Item();
        IndustrialCentrifugeRecipeHandler.addRecipe(new ItemStack[] {new ItemStack(dust, 1)}, null,
                new ItemStack[] {new ItemStack(heavy, 1), new ItemStack(light, 2)}, null, 20, 30, 1);
        port(world, -1, 1).func_70299_a(0, new ItemStack(dust, 1));
        port(world, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        for (int tick = 0; tick < 40; tick++) centrifuge.func_145845_h();

        TileEntityMultiblockGateway out = port(world, 1, 1);
        assertNotNull(out.func_70301_a(0), centrifuge.getStructureDiagnostic());
        assertTrue(out.func_70301_a(0).func_77973_b() == heavy && out.func_70301_a(0).field_77994_a == 1);
        assertTrue(out.func_70301_a(1).func_77973_b() == light && out.func_70301_a(1).field_77994_a == 2);
        assertTrue(centrifuge.energy < 5000);
    }

    @Test
    void doesNotFormWithAWrongBlockInItsWallAndSaysWhere() {
        World world = new World();
        MultiTileIndustrialCentrifuge centrifuge = build(world);
        world.func_147465_d(0, 12, 6, Blocks.field_150348_b, 0, 3);
        centrifuge.func_145845_h();
        assertFalse(centrifuge.isStructureFormed());
        assertEquals("STRUCTURE ERROR @ 0,2,6", centrifuge.getStructureDiagnostic());
    }
}
