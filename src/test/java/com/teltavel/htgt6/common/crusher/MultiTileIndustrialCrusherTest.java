/*
 * Tests the industrial crusher multiblock on a MachineSite. build lays casing and rib from
 * getRequiredElement's codes and adds three floor gateways. Each test runs the controller through
 * site.run and reads the output gateway. One test checks a GT6 crusher recipe carried over by
 * importGT6CrusherRecipes. The other checks how entities in the chamber are handled, and the belt
 * that brings loose drops to the output.
 */
package com.teltavel.htgt6.common.crusher;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import gregapi.data.RM;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.Test;

class MultiTileIndustrialCrusherTest {
    /**
     * Indexed by element code: 0 gives null, 2 and 3 give the casing, and 4 gives the rib.
     */
    private static final Block[] PARTS = {null, IndustrialCrusherContent.controller, IndustrialCrusherContent.casing,
            IndustrialCrusherContent.casing, IndustrialCrusherContent.rib};

    private static MachineSite build() {
        MachineSite site = new MachineSite(-3, 3, 0, 5, 0, 15, (u, y, v) -> PARTS[MultiTileIndustrialCrusher.getRequiredElement(u, y, v)]);
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        return site;
    }

    @Test
    void crushesAnImportedGt6RecipeThroughItsGatewaysAndLaysItsBelt() {
        Item ore = new Item(), dust = new Item();
        // The GT6 recipe, one ore to two dust, must exist before the import that copies it into
        // the crusher's own handler.
        RM.Crusher.addRecipe1(true, 16, 20, new ItemStack(ore, 1), new ItemStack(dust, 2));
        IndustrialCrusherRecipeHandler.INSTANCE.importGT6CrusherRecipes();

        MachineSite site = build();
        MultiTileIndustrialCrusher crusher = site.run(1);
        assertTrue(crusher.isStructureFormed(), crusher.getStructureDiagnostic());
        // Formation is expected to place the collision block at offset (0,1,7); this is the belt
        // the test name refers to.
        assertSame(IndustrialCrusherContent.collision, site.world.func_147439_a(0, MachineSite.Y + 1, 7));

        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(ore, 1));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, crusher.getStructureDiagnostic());
        assertTrue(out.func_77973_b() == dust && out.field_77994_a == 2);
        assertTrue(crusher.energy < 5000);
    }

    @Test
    void hurtsMobsInItsChamberAndBeltsLooseDropsToTheOutputButLeavesTheOutsideAlone() {
        MachineSite site = build();
        MultiTileIndustrialCrusher crusher = site.run(1);
        assertTrue(crusher.isStructureFormed(), crusher.getStructureDiagnostic());
        EntityPig inside = new EntityPig(site.world), outside = new EntityPig(site.world);
        // The inside pig stands at (1.5, Y+1, 6.5), within v 0 to 15. The outside pig at z 20.5 is
        // past the far edge of the box.
        inside.func_70107_b(1.5, MachineSite.Y + 1, 6.5);
        outside.func_70107_b(1.5, MachineSite.Y + 1, 20.5);
        Item bone = new Item();
        // The drop starts inside the chamber at (-1.5, Y+2, 9.5) as a stack of three bones.
        EntityItem drop = new EntityItem(site.world, -1.5, MachineSite.Y + 2, 9.5, new ItemStack(bone, 3));
        for (Entity entity : new Entity[] {inside, outside, drop}) site.world.func_72838_d(entity);
        float health = inside.func_110143_aJ();

        site.run(1);
        assertTrue(inside.func_110143_aJ() < health);
        assertEquals(health, outside.func_110143_aJ());
        // After one run the drop is dead but not yet in the output slot. It appears there, still
        // three bones, only after BELT_TICKS more runs.
        assertTrue(drop.field_70128_L);
        assertNull(site.port(1, 0, 1).func_70301_a(0));
        site.run(MultiTileIndustrialCrusher.BELT_TICKS);
        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertTrue(out != null && out.func_77973_b() == bone && out.field_77994_a == 3);
    }
}
