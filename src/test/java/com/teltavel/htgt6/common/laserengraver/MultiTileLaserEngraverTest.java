/*
 * Checks the laser engraver multiblock in a World built by MachineSite, whose layout comes from
 * the engraver's own required-element and gateway geometry. Each test adds a GT6 recipe, refreshes
 * the engraver recipe handler and forms the structure with one controller tick. It then fills the
 * gateway ports and ticks the controller until a product appears. One test covers engraving with a
 * lens that stays in its slot. The other covers the mask-aligner mode and the rule that a running
 * batch keeps the mode it started in.
 */
package com.teltavel.htgt6.common.laserengraver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.common.handler.recipe.RM.LaserEngraverRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;

import gregapi.data.RM;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;

import org.junit.jupiter.api.Test;

class MultiTileLaserEngraverTest {
    /**
     * Indexed by getRequiredElement's result: 0 is air, 1 the controller, 2 and 3 casing, 4
     * observation glass.
     */
    private static final Block[] PARTS = {null, LaserEngraverContent.controller, LaserEngraverContent.casing,
            LaserEngraverContent.casing, ObservationGlassContent.glass};

    /** The back base edge holds the gateways the engraver's own geometry names. */
    private static MachineSite build() {
        return new MachineSite(-3, 3, 0, 5, 0, 8, (u, y, v) -> {
            // getGatewayAt takes u shifted by 3, so the box's u range -3..3 maps to 0..6 there,
            // while getRequiredElement gets the controller-relative u unchanged.
            Object gateway = MultiTileLaserEngraver.getGatewayAt(u + 3, y, v);
            return gateway != null ? gateway : PARTS[MultiTileLaserEngraver.getRequiredElement(u, y, v)];
        });
    }

    @Test
    void engravesAGt6RecipeThroughItsGatewaysAndKeepsTheLens() {
        Item wafer = new Item(), lens = new Item(), chip = new Item();
        // The lens input has a stack size of 0, which goes with the later check that the lens is
        // still in its slot after the run.
        RM.LaserEngraver.addRecipe2(true, 16, 20, new ItemStack(wafer, 1), new ItemStack(lens, 0), new ItemStack(chip, 1));
        // The refresh follows addRecipe2 so that the handler includes the recipe just added.
        LaserEngraverRecipeHandler.INSTANCE.refresh();

        MachineSite site = build();
        // One controller tick forms the structure; the assertions after it carry the structure
        // diagnostic as their failure message.
        MultiTileLaserEngraver engraver = site.run(1);
        assertTrue(engraver.isStructureFormed(), engraver.getStructureDiagnostic());
        assertEquals(4, engraver.getStructureGateways().size());
        // The formed engraver fills the laser head's cells of its collision data with collision blocks.
        assertSame(ModelCollisionContent.block, site.world.func_147439_a(0, MachineSite.Y + 3, 4));

        // The input port at (-2, 0, 8) takes the wafer in slot 0 and the lens in slot 1; (2, 0, 8)
        // is the energy gateway and (1, 0, 8) the output.
        site.port(-2, 0, 8).func_70299_a(0, new ItemStack(wafer, 1));
        site.port(-2, 0, 8).func_70299_a(1, new ItemStack(lens, 1));
        site.port(2, 0, 8).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 8).func_70301_a(0);
        assertNotNull(out, engraver.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == chip && out.field_77994_a == 1);
        assertTrue(site.port(-2, 0, 8).func_70301_a(1).func_77973_b() == lens, "the lens is not used up");
        // Energy below the 5000 injected shows that the run was charged.
        assertTrue(engraver.energy < 5000);
    }

    @Test
    void alignsMasksOnlyInItsMaskModeWhichABatchKeeps() {
        Item wafer = new Item(), mask = new Item(), die = new Item();
        RM.MaskAligner.addRecipe2(true, 16, 20, new ItemStack(wafer, 1), new ItemStack(mask, 1), new ItemStack(die, 1));
        LaserEngraverRecipeHandler.INSTANCE.refresh();
        MachineSite site = build();
        MultiTileLaserEngraver engraver = site.run(1);
        site.port(-2, 0, 8).func_70299_a(0, new ItemStack(wafer, 1));
        site.port(-2, 0, 8).func_70299_a(1, new ItemStack(mask, 1));
        site.port(2, 0, 8).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(30);
        // In the mode the engraver has after forming, 30 ticks with a mask recipe's inputs leave
        // the output slot empty.
        assertNull(site.port(1, 0, 8).func_70301_a(0), "engraving mode leaves mask recipes alone");

        // Mode 2 is refused while mode 1 is accepted.
        assertFalse(engraver.setRecipeMode(2));
        assertTrue(engraver.setRecipeMode(1));
        // Five ticks start a batch in mask mode, after which a switch back to mode 0 is refused.
        site.run(5);
        assertFalse(engraver.setRecipeMode(0), "the running batch keeps its mode");
        site.run(30);
        ItemStack out = site.port(1, 0, 8).func_70301_a(0);
        assertTrue(out != null && out.func_77973_b() == die, engraver.getStructureDiagnostic());
        // The mode is still 1 after the batch has produced the die.
        assertEquals(1, engraver.getRecipeMode());
    }
}
