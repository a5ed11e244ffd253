/*
 * Builds an industrial sifter in a MachineSite and feeds one gravel item and energy through its
 * floor gateways. It then runs 40 ticks and checks that the GT6 sifting recipe registered first
 * delivered both products to the output gateway.
 */
package com.teltavel.htgt6.common.sifter;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;

import gregapi.data.RM;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTileIndustrialSifterTest {
    /**
     * Indexed by getRequiredElement: element 0 places no block, 1 the controller, and 2 and 3
     * casing.
     */
    private static final Block[] PARTS = {null, IndustrialSifterContent.controller, IndustrialSifterContent.casing, IndustrialSifterContent.casing};

    @Test
    void siftsAGt6RecipeFoundForItsInputIntoEveryProduct() {
        Item gravel = new Item(), gem = new Item(), flint = new Item();
        RM.Sifting.addRecipe1(true, 16, 20, new ItemStack(gravel, 1), new ItemStack(gem, 1), new ItemStack(flint, 2));

        // The site spans u -4..4, y 0..6 and v 0..10, and run(1) ticks once and hands back the
        // sifter controller.
        MachineSite site = new MachineSite(-4, 4, 0, 6, 0, 10, (u, y, v) -> PARTS[MultiTileIndustrialSifter.getRequiredElement(u, y, v)]);
        // All three gateways sit on the floor at v 0: item input at u -1, item output at u 1,
        // energy input at u 2.
        site.gateway(-1, 0, 0, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 0, GatewayType.ITEM_OUTPUT);
        site.gateway(2, 0, 0, GatewayType.ENERGY_INPUT);
        MultiTileIndustrialSifter sifter = site.run(1);
        // The diagnostic is the failure message, so a structure that fails to form says why.
        assertTrue(sifter.isStructureFormed(), sifter.getStructureDiagnostic());
        // The formed sifter fills the sieve deck's cells of its collision data with collision blocks.
        assertSame(ModelCollisionContent.block, site.world.func_147439_a(-2, MachineSite.Y + 2, 3));

        // The recipe is taken from GT6's sifting map when its input first shows up in a gateway.
        site.port(-1, 0, 0).func_70299_a(0, new ItemStack(gravel, 1));
        // Supplies 5000 EU at voltage 32; the final assertion only requires that some of it was
        // used.
        site.port(2, 0, 0).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        // The two products land separately, at index 0 and 1 of the output gateway: one gem first,
        // then the two flint.
        ItemStack first = site.port(1, 0, 0).func_70301_a(0), second = site.port(1, 0, 0).func_70301_a(1);
        assertNotNull(second, sifter.getStructureDiagnostic());
        assertTrue(first.func_77973_b() == gem && first.field_77994_a == 1);
        assertTrue(second.func_77973_b() == flint && second.field_77994_a == 2);
        // The gravel put into the input gateway has been taken.
        assertNull(site.port(-1, 0, 0).func_70301_a(0));
        assertTrue(sifter.energy < 5000);
    }
}
