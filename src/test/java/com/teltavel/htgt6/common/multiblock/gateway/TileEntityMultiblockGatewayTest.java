/*
 * Covers the multiblock gateway tile in a World built by MachineSite and in the started game. The
 * first test follows a product path from a fluid container emptied into the fluid input, through a
 * mixer recipe, to auto output pushing items and fluid into QuantumBlock storage below the output
 * ports. The second checks that an input gateway accepts fluid only up to its tank capacity and
 * gives nothing back. It also checks that the gateways refuse fluid, items and energy once the
 * structure is broken. Swap checks, in the started game, the screwdriver recipes that swap a
 * port's type while keeping its Label tag.
 */
package com.teltavel.htgt6.common.multiblock.gateway;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialMixerRecipeHandler;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import com.teltavel.htgt6.common.quantum.QuantumBlock;
import com.teltavel.htgt6.minecraft1202.StartedContent;
import com.teltavel.htgt6.common.quantum.QuantumChest;
import com.teltavel.htgt6.common.quantum.QuantumTank;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;
import org.junit.jupiter.api.Test;

class TileEntityMultiblockGatewayTest {
    @Test
    void containersFillTheInputAndAutoOutputPushesProductsIntoNeighbours() {
        Fluid brine = new Fluid("test_gateway_brine"), water = new Fluid("test_gateway_water");
        FluidRegistry.registerFluid(brine);
        FluidRegistry.registerFluid(water);
        Item jar = new Item(), brineJar = new Item(), salt = new Item();
        // A brineJar holds 1000 brine and empties to a jar, which is what the input's container
        // slots exercise.
        FluidContainerRegistry.registerFluidContainer(new FluidStack(brine, 1000), new ItemStack(brineJar), new ItemStack(jar));
        // The recipe turns 1000 brine into 2 salt and 750 water, with no item inputs.
        IndustrialMixerRecipeHandler.INSTANCE.addRecipe(new ChemicalPlantRecipe("test", null, new ItemStack[] {new ItemStack(salt, 2)},
                null, new FluidStack[] {new FluidStack(brine, 1000)}, new FluidStack[] {new FluidStack(water, 750)}, 20, 30, 1, -1));

        MachineSite site = MachineSite.mixer();
        site.gateway(-1, 0, 1, GatewayType.FLUID_INPUT);
        site.gateway(-1, 0, 3, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(1, 0, 3, GatewayType.FLUID_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        // A storage block sits one cell below each output port: QuantumBlock(false) under the item
        // output, later read as a QuantumChest, and QuantumBlock(true) under the fluid output,
        // read as a QuantumTank.
        site.world.func_147465_d(1, MachineSite.Y - 1, 1, new QuantumBlock(false), 2, 3);
        site.world.func_147465_d(1, MachineSite.Y - 1, 3, new QuantumBlock(true), 2, 3);
        MultiTileIndustrialMixer mixer = site.run(1);
        assertTrue(mixer.isStructureFormed(), mixer.getStructureDiagnostic());

        TileEntityMultiblockGateway in = site.port(-1, 0, 1);
        in.containerInventory.func_70299_a(0, new ItemStack(brineJar));
        // One gateway tick moves the full jar out of container slot 0 and leaves the empty jar in
        // slot 1.
        in.func_145845_h();
        assertNull(in.containerInventory.func_70301_a(0));
        assertSame(jar, in.containerInventory.func_70301_a(1).func_77973_b());
        site.port(0, 0, 2).injectEnergy(ForgeDirection.UP, 5000, 32);
        site.run(40);

        TileEntityMultiblockGateway items = site.port(1, 0, 1), fluids = site.port(1, 0, 3);
        assertNotNull(items.func_70301_a(0), mixer.getStructureDiagnostic());
        // Auto output is switched on only after the products exist, and each output port is then
        // ticked on its own for 10 ticks.
        items.toggleAutoOutput();
        fluids.toggleAutoOutput();
        for (int tick = 0; tick < 10; tick++) {
            items.func_145845_h();
            fluids.func_145845_h();
        }
        assertNull(items.func_70301_a(0));
        QuantumChest chest = (QuantumChest) site.world.func_147438_o(1, MachineSite.Y - 1, 1);
        chest.func_145845_h();
        assertEquals(2, chest.amount());
        assertEquals(750, ((QuantumTank) site.world.func_147438_o(1, MachineSite.Y - 1, 3)).amount());
        // All 750 water reached the tank, so the fluid output has nothing left to drain.
        assertNull(fluids.drain(ForgeDirection.UP, 1000, false));
    }

    @Test
    void aGatewayTakesOnlyWhatItsTanksHoldAndNothingOnceTheStructureBreaks() {
        Fluid oil = new Fluid("test_gateway_oil");
        FluidRegistry.registerFluid(oil);
        MachineSite site = MachineSite.mixer();
        site.gateway(-1, 0, 1, GatewayType.FLUID_INPUT);
        site.gateway(-1, 0, 3, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
        MultiTileIndustrialMixer mixer = site.run(1);
        assertTrue(mixer.isStructureFormed(), mixer.getStructureDiagnostic());
        TileEntityMultiblockGateway in = site.port(-1, 0, 1), items = site.port(-1, 0, 3), power = site.port(0, 0, 2);
        int capacity = in.getTankInfo(ForgeDirection.UP)[0].capacity;
        // An offer of capacity + 5000 is accepted only up to the capacity, and the next single
        // unit is refused.
        assertEquals(capacity, in.fill(ForgeDirection.UP, new FluidStack(oil, capacity + 5000), true));
        assertEquals(0, in.fill(ForgeDirection.UP, new FluidStack(oil, 1), true));
        // An input gateway gives nothing back through drain.
        assertNull(in.drain(ForgeDirection.UP, 1000, true));

        // Clearing this frame cell breaks the structure, which the controller registers within the
        // next 20 ticks.
        site.world.func_147468_f(2, MachineSite.Y + 3, 2);
        site.run(20);
        assertFalse(mixer.isStructureFormed());
        assertEquals(0, in.fill(ForgeDirection.UP, new FluidStack(oil, 1), true));
        assertEquals(0, in.getTankInfo(ForgeDirection.UP).length);
        // An item set into the broken structure's item input is not kept.
        items.func_70299_a(0, new ItemStack(new Item()));
        assertNull(items.func_70301_a(0));
        // The energy port returns the whole 500 offered, which matches the test's claim that it
        // takes nothing.
        assertEquals(500.0, power.injectEnergy(ForgeDirection.UP, 500, 32));
    }


    @Test
    void aScrewdriverSwapsAnInputPortForItsOutputPortFromTheStart() throws Exception {
        // The call passes when all of Swap's assertions hold inside the started game.
        Launched.call(Swap.class);
    }

    /** Runs inside the started program's class loader. */
    public static final class Swap implements Runnable {
        @Override
        public void run() {
            Item port = GameRegistry.findItem("HTGT6", "mining_unit_port"), screwdriver = new Item();
            // A new item registered under craftingToolScrewdriver serves as the screwdriver in the
            // recipe.
            OreDictionary.registerOre("craftingToolScrewdriver", new ItemStack(screwdriver));
            // Each pair is a port type and the type the swap must turn it into: an item input
            // becomes an item output, and a fluid output becomes a fluid input.
            for (GatewayType[] pair : new GatewayType[][] {{GatewayType.ITEM_INPUT, GatewayType.ITEM_OUTPUT}, {GatewayType.FLUID_OUTPUT, GatewayType.FLUID_INPUT}}) {
                ItemStack input = new ItemStack(port, 1, pair[0].metadata);
                input.func_77982_d(new NBTTagCompound());
                input.func_77978_p().func_74778_a("Label", "north wall");
                // craft gets the port as its first argument and the screwdriver as its fifth, with
                // the others null.
                ItemStack out = StartedContent.craft(input, null, null, null, screwdriver);
                assertNotNull(out, pair[0] + " has a swap recipe");
                assertSame(port, out.func_77973_b());
                assertEquals(pair[1].metadata, out.func_77960_j());
                // The Label tag set before crafting must survive the swap.
                assertEquals("north wall", out.func_77978_p().func_74779_i("Label"));
            }
        }
    }
}
