/*
 * Builds an industrial centrifuge on a MachineSite from getRequiredElement through PARTS, with
 * item input, item output and energy gateways in its floor. One test checks that it forms and
 * splits one dust into two products using energy. The other replaces one wall block and checks
 * that it refuses to form and reports the position.
 */
package com.teltavel.htgt6.common.centrifuge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCentrifugeRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTileIndustrialCentrifugeTest {
    /**
     * Index 0 means no block; 2 and 3 both give casing, 4 gives glass and 5 gives rib.
     */
    private static final Block[] PARTS = {null, IndustrialCentrifugeContent.controller, IndustrialCentrifugeContent.casing,
        IndustrialCentrifugeContent.casing, IndustrialCentrifugeContent.glass, IndustrialCentrifugeContent.rib};

    /** Builds the centrifuge facing north with item input, item output and energy input in its floor. */
    private static MachineSite build() {
        MachineSite site = new MachineSite(-3, 3, 0, 4, 0, 6, (u, y, v) -> PARTS[MultiTileIndustrialCentrifuge.getRequiredElement(u, y, v)]);
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        return site;
    }

    @Test
    void formsAndSpinsGatewayInputIntoItsProductsWithEnergy() {
        MachineSite site = build();
        MultiTileIndustrialCentrifuge centrifuge = site.run(1);
        assertNotNull(centrifuge);
        assertTrue(centrifuge.isStructureFormed(), centrifuge.getStructureDiagnostic());
        // The block at 0, Y+2, 6 carries metadata 2 once formed; the second test replaces this
        // same block.
        assertEquals(2, site.world.func_72805_g(0, MachineSite.Y + 2, 6));

        Item dust = new Item(), heavy = new Item(), light = new Item();
        // The two products come out in the output gateway's slots 0 and 1, in the order listed.
        IndustrialCentrifugeRecipeHandler.addRecipe(new ItemStack[] {new ItemStack(dust, 1)}, null,
                new ItemStack[] {new ItemStack(heavy, 1), new ItemStack(light, 2)}, null, 20, 30, 1);
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(dust, 1));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        TileEntityMultiblockGateway out = site.port(1, 0, 1);
        assertNotNull(out.func_70301_a(0), centrifuge.getStructureDiagnostic());
        assertTrue(out.func_70301_a(0).func_77973_b() == heavy && out.func_70301_a(0).field_77994_a == 1);
        assertTrue(out.func_70301_a(1).func_77973_b() == light && out.func_70301_a(1).field_77994_a == 2);
        // Energy falls below the 5000 injected, showing that the recipe drew power.
        assertTrue(centrifuge.energy < 5000);
    }

    @Test
    void doesNotFormWithAWrongBlockInItsWallAndSaysWhere() {
        MachineSite site = build();
        // Puts a block other than the glass required at 0, Y+2, 6.
        site.world.func_147465_d(0, MachineSite.Y + 2, 6, Blocks.field_150348_b, 0, 3);
        MultiTileIndustrialCentrifuge centrifuge = site.run(1);
        assertFalse(centrifuge.isStructureFormed());
        // The position is reported relative to MachineSite.Y: the block placed at Y+2 shows as
        // height 2.
        assertEquals("STRUCTURE ERROR @ 0,2,6", centrifuge.getStructureDiagnostic());
    }
}
