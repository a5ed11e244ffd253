/*
 * Builds the industrial mixer block by block in a bare World, using at() to map its local u, v, y
 * layout onto each horizontal facing, and places five gateways at fixed local spots. The first
 * test checks forming, gateway roles, tank ranges, item routing and the footprint under all four
 * facings, and then checks the diagnostic for an upward controller. The second test checks that
 * fluid gateway tanks grow with the machine tier.
 */
package com.teltavel.htgt6.api.hitech6.multiblock;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class MultiTileEntityBaseTest {
    /**
     * Indexed by getRequiredElement(u, y, v): index 0 means no part and becomes
     * Blocks.field_150350_a in build, and both 2 and 3 place casing.
     */
    private static final Block[] PARTS = {null, IndustrialMixerContent.controller, IndustrialMixerContent.casing, IndustrialMixerContent.casing, IndustrialMixerContent.rib};
    /**
     * Each entry is {u, v, gateway type}, all at the controller's level y = 0.
     */
    private static final Object[][] PORTS = {{-1, 1, GatewayType.ITEM_INPUT}, {1, 1, GatewayType.ITEM_OUTPUT}, {-1, 2, GatewayType.FLUID_INPUT}, {1, 3, GatewayType.FLUID_INPUT}, {0, 2, GatewayType.ENERGY_INPUT}};

    /** World x, z of local u, v: v runs away from the front (metadata = the front's side), u is v turned a quarter, as for north (u east, v south). */
    private static int[] at(int facing, int u, int v) {
        ForgeDirection front = ForgeDirection.getOrientation(facing);
        int backX = -front.offsetX, backZ = -front.offsetZ;
        // Facing 2 has front offsetZ -1, so backX = 0 and backZ = 1, and u, v map to x = u, z = v.
        // Facing 3 flips both, giving x = -u, z = -v.
        return new int[] {u * backZ + v * backX, -u * backX + v * backZ};
    }

    /**
     * Places the controller at 0, 10, 0 with the facing as metadata, fills the 5 x 10 x 5 box
     * behind it, and returns the controller's tile entity.
     */
    private static MultiTileIndustrialMixer build(World world, int facing) {
        world.func_147465_d(0, 10, 0, IndustrialMixerContent.controller, facing, 3);
        for (int u = -2; u <= 2; u++) for (int y = 0; y <= 9; y++) for (int v = 0; v <= 4; v++) {
            // Skips the controller cell so the loop does not overwrite the controller and its
            // facing metadata.
            if (u == 0 && y == 0 && v == 0) continue;
            Block part = PARTS[MultiTileIndustrialMixer.getRequiredElement(u, y, v)];
            int[] p = at(facing, u, v);
            world.func_147465_d(p[0], 10 + y, p[1], part == null ? Blocks.field_150350_a : part, 0, 3);
        }
        // The ports go in after the box so they replace the casing the loop put in those cells.
        // Each port's metadata comes from its GatewayType and decides its role.
        for (Object[] port : PORTS) {
            int[] p = at(facing, (Integer) port[0], (Integer) port[1]);
            world.func_147465_d(p[0], 10, p[1], MiningUnitContent.port, ((GatewayType) port[2]).metadata, 3);
        }
        return (MultiTileIndustrialMixer) world.func_147438_o(0, 10, 0);
    }

    @Test
    void aMachineFormsUnderEachHorizontalFacingWithItsGatewaysInTheirRoles() {
        for (int facing = 2; facing <= 5; facing++) {
            // A fresh World for each facing keeps blocks placed for an earlier orientation out of
            // this structure.
            World world = new World();
            MultiTileIndustrialMixer mixer = build(world, facing);
            mixer.func_145845_h();
            assertTrue(mixer.isStructureFormed(), facing + ": " + mixer.getStructureDiagnostic());
            // The count is 5 because every PORTS entry is expected to be picked up as a gateway.
            assertEquals(5, mixer.getStructureGateways().size());
            int[] first = at(facing, -1, 2), second = at(facing, 1, 3);
            // The two fluid inputs, in PORTS order, are expected to get ranges {0, 1} and {1, 1}
            // under every facing.
            assertArrayEquals(new int[] {0, 1}, mixer.getStructureFluidTankRange(GatewayType.FLUID_INPUT, first[0], 10, first[1]), "facing " + facing);
            assertArrayEquals(new int[] {1, 1}, mixer.getStructureFluidTankRange(GatewayType.FLUID_INPUT, second[0], 10, second[1]), "facing " + facing);
            int[] input = at(facing, -1, 1);
            Item dust = new Item();
            ((TileEntityMultiblockGateway) world.func_147438_o(input[0], 10, input[1])).func_70299_a(0, new ItemStack(dust, 3));
            assertSame(dust, mixer.func_70301_a(mixer.getGatewayItemSlots(GatewayType.ITEM_INPUT)[0]).func_77973_b(), "facing " + facing);
            // The far top corner (u 2, v 4, y 10 + 9 = 19) lies inside the formed box. Its mirror
            // through the controller lies in front of it, so it is outside.
            int[] corner = at(facing, 2, 4);
            assertTrue(mixer.occupiesFormedPosition(corner[0], 19, corner[1]), "facing " + facing);
            assertFalse(mixer.occupiesFormedPosition(-corner[0], 19, -corner[1]), "facing " + facing);
        }
        World world = new World();
        MultiTileIndustrialMixer upward = build(world, 2);
        // Keeps every block built for facing 2 but gives the controller cell 1 in place of its
        // facing, which the next forming check must reject.
        world.func_72921_c(0, 10, 0, 1, 3);
        upward.func_145845_h();
        assertFalse(upward.isStructureFormed());
        assertEquals("INVALID CONTROLLER FACING", upward.getStructureDiagnostic());
    }

    @Test
    void eachFluidGatewayTankHolds16000MilliBucketsAtTierOneAndTwiceAsMuchPerTier() {
        Tmodules.register();
        Fluid oil = new Fluid("test_base_tier_oil");
        FluidRegistry.registerFluid(oil);
        World world = new World();
        MultiTileIndustrialMixer mixer = build(world, 2);
        mixer.func_145845_h();
        TileEntityMultiblockGateway in = (TileEntityMultiblockGateway) world.func_147438_o(-1, 10, 2);
        // The first fill at tier 1 stops at the 16000 mB capacity, though 100000 was offered.
        assertEquals(16000, in.fill(ForgeDirection.UP, new FluidStack(oil, 100000), true));
        mixer.func_70299_a(mixer.getModuleSlot(), new ItemStack(Tmodules.TierModuleEV));
        mixer.func_70299_a(mixer.getTransformerSlot(), new ItemStack(Tmodules.LowLevelTransformer));
        mixer.func_145845_h();
        // TierModuleEV with LowLevelTransformer gives tier 4, so capacity is 16000 * 2^(4 - 1) =
        // 128000.
        assertEquals(4, mixer.machineTier);
        assertEquals(128000, in.getTankInfo(ForgeDirection.UP)[0].capacity);
        // The tank already holds 16000 from the first fill, so only 128000 - 16000 = 112000 more
        // fits.
        assertEquals(112000, in.fill(ForgeDirection.UP, new FluidStack(oil, 200000), true));
    }
}
