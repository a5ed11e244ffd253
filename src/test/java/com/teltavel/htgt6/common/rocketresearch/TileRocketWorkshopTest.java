/*
 * Builds the rocket workshop in a test world through MachineSite and runs it by ticks. site() lays
 * out controller, casing and frame by the requirement grid, adds item input, item output and
 * energy gateways, and reports every chunk loaded. Each test registers a design and fills module
 * slots 18 and 19, the first schema slot and the gateways. It then checks that the workshop learns
 * the schematic and builds the output, or waits for its sealing fluid, or that the fluid gateway
 * fills to exactly its reported capacity.
 */
package com.teltavel.htgt6.common.rocketresearch;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.List;
import micdoodle8.mods.galacticraft.core.items.GCItems;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.chunk.Chunk;
import net.minecraft.world.chunk.IChunkProvider;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

class TileRocketWorkshopTest {
    private static MachineSite site() {
        Block[] parts = {RocketResearch.MACHINES[3], RocketResearch.casing, RocketResearch.frame, null};
        // The same 7 by 9 by 7 box as the controller's requirement grid; index 3 gives null.
        MachineSite site = new MachineSite(-3, 3, 0, 8, 0, 6, (u, y, v) -> parts[TileRocketWorkshop.requirement(u, y, v)]);
        site.world.field_73020_y = new IChunkProvider() { // a server world: every chunk of the site is loaded
            public boolean func_73149_a(int x, int z) { return true; }
            public Chunk func_73154_d(int x, int z) { return null; }
        };
        // Item input and output sit either side of u 0 at v 1, and energy at v 2.
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        return site;
    }

    @Test
    void formedWorkshopLearnsASchematicAndBuildsItsDesignFromItsGateways() {
        if (RocketResearch.MACHINES[3] == null) RocketResearch.register();
        Tmodules.register();
        Item hull = GameRegistry.registerItem(new Item(), "test_workshop_hull"), sheet = GameRegistry.registerItem(new Item(), "test_workshop_sheet");
        Item plate = GameRegistry.registerItem(new Item(), "test_workshop_plate"), bolt = GameRegistry.registerItem(new Item(), "test_workshop_bolt");
        // The hull design needs 3 plates and 2 bolts, each in its own input list.
        RocketResearch.add(new ItemStack(hull), new ItemStack(sheet),
                List.of(new ItemStack[] {new ItemStack(plate, 3)}, new ItemStack[] {new ItemStack(bolt, 2)}));
        // Finds the new design by its output item; orElseThrow fails the test if it was not added.
        RocketDesign design = RocketResearch.DESIGNS.values().stream().filter(d -> d.output.func_77973_b() == hull).findFirst().orElseThrow();

        MachineSite site = site();
        // run returns the controller; if one tick does not form it, the assertion shows the
        // structure diagnostic.
        TileRocketWorkshop workshop = site.run(1);
        assertTrue(workshop.isStructureFormed(), workshop.getStructureDiagnostic());

        workshop.func_70299_a(18, new ItemStack(Tmodules.TierModuleHV));
        workshop.func_70299_a(19, new ItemStack(Tmodules.LowLevelTransformer));
        // The schema slot takes the design's own schematic media, which the workshop is expected
        // to consume as it learns.
        workshop.func_70299_a(TileRocketWorkshop.schemaSlot(0), design.media(design.schematic, "schematic"));
        site.port(-1, 0, 1).func_70299_a(0, new ItemStack(plate, 3));
        site.port(-1, 0, 1).func_70299_a(1, new ItemStack(bolt, 2));
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 1_000_000, 512);
        site.run(design.duration + 40);

        assertTrue(workshop.knows(design));
        assertNull(workshop.func_70301_a(TileRocketWorkshop.schemaSlot(0)));
        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, "status " + workshop.status);
        assertSame(hull, out.func_77973_b());
        assertNull(site.port(-1, 0, 1).func_70301_a(0));
        // Energy is charged over the duration rounded down to a multiple of 5: a duration of 103
        // charges 100 ticks of energyPerTick.
        assertEquals(1_000_000 - design.duration / 5 * 5L * design.energyPerTick, workshop.energy);
    }

    @Test
    void aRocketComponentWaitsForItsSealingMetalFromTheFluidGatewayAndUsesItUp() {
        if (RocketResearch.MACHINES[3] == null) RocketResearch.register();
        Tmodules.register();
        if (GCItems.partNoseCone == null) GCItems.partNoseCone = GameRegistry.registerItem(new Item(), "test_workshop_nose_cone");
        if (FluidRegistry.getFluid("molten.tin") == null) FluidRegistry.registerFluid(new Fluid("molten.tin"));
        Item plating = GameRegistry.registerItem(new Item(), "test_workshop_plating");
        RocketResearch.add(new ItemStack(GCItems.partNoseCone), new ItemStack(plating), List.<ItemStack[]>of(new ItemStack[] {new ItemStack(plating, 2)}));
        RocketDesign design = RocketResearch.DESIGNS.values().stream().filter(d -> d.output.func_77973_b() == GCItems.partNoseCone).findFirst().orElseThrow();
        // The design's first fluid input is the sealing fluid that is poured in later.
        FluidStack sealing = design.fluidInputs[0];

        MachineSite site = site();
        site.gateway(-1, 0, 3, GatewayType.FLUID_INPUT);
        TileRocketWorkshop workshop = site.run(1);
        assertTrue(workshop.isStructureFormed(), workshop.getStructureDiagnostic());
        workshop.func_70299_a(18, new ItemStack(Tmodules.TierModuleHV));
        workshop.func_70299_a(19, new ItemStack(Tmodules.LowLevelTransformer));
        workshop.func_70299_a(TileRocketWorkshop.schemaSlot(0), design.media(design.schematic, "schematic"));
        // The first alternative of each input list is copied, so the port does not hold the
        // design's own stacks.
        for (int i = 0; i < design.inputs.size(); i++) site.port(-1, 0, 1).func_70299_a(i, design.inputs.get(i)[0].func_77946_l());
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 1_000_000, 512);
        site.run(10);
        // Status 7 is expected after 10 ticks with items and energy but no fluid in the tank.
        assertEquals(7, workshop.status);

        // The whole amount must be accepted in one fill.
        assertEquals(sealing.amount, site.port(-1, 0, 3).fill(ForgeDirection.UP, sealing.copy(), true));
        site.run(design.duration + 40);
        ItemStack out = site.port(1, 0, 1).func_70301_a(0);
        assertNotNull(out, "status " + workshop.status);
        assertSame(GCItems.partNoseCone, out.func_77973_b());
        FluidStack left = site.port(-1, 0, 3).getTankInfo(ForgeDirection.UP)[0].fluid;
        // Once the fluid is used up, the tank may report either null or an empty stack.
        assertTrue(left == null || left.amount == 0);
    }

    @Test
    void aFormedWorkshopsFluidGatewayFillsItsTankUpToTheCapacityItReports() {
        if (RocketResearch.MACHINES[3] == null) RocketResearch.register();
        if (GCItems.partNoseCone == null) GCItems.partNoseCone = GameRegistry.registerItem(new Item(), "test_workshop_nose_cone");
        if (FluidRegistry.getFluid("molten.tin") == null) FluidRegistry.registerFluid(new Fluid("molten.tin"));
        Item plating = GameRegistry.registerItem(new Item(), "test_workshop_fill_plating");
        RocketResearch.add(new ItemStack(GCItems.partNoseCone), new ItemStack(plating), List.<ItemStack[]>of(new ItemStack[] {new ItemStack(plating, 2)}));
        FluidStack sealing = RocketResearch.DESIGNS.values().stream().filter(d -> d.output.func_77973_b() == GCItems.partNoseCone).findFirst().orElseThrow().fluidInputs[0];
        MachineSite site = site();
        site.gateway(-1, 0, 3, GatewayType.FLUID_INPUT);
        assertTrue(site.run(1).isStructureFormed());

        int capacity = site.port(-1, 0, 3).getTankInfo(ForgeDirection.UP)[0].capacity;
        assertTrue(capacity > 0);
        // Offering 1000 more than the capacity fills exactly the capacity and no more.
        assertEquals(capacity, site.port(-1, 0, 3).fill(ForgeDirection.UP, new FluidStack(sealing, capacity + 1000), true));
        assertEquals(capacity, site.port(-1, 0, 3).getTankInfo(ForgeDirection.UP)[0].fluid.amount);
    }
}
