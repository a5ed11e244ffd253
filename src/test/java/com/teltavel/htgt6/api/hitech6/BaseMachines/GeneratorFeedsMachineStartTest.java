/*
 * Two tests each run a Callable through Launched.call and compare the string it returns, with
 * Launched.log() shown only when an assertion fails. One callable puts an assembler and a
 * universal engine side by side, fuels the engine with coal, adds a recipe and advances 40 ticks.
 * It then reports whether the frame came out and whether the energy summed over both machines is
 * below 3200. The other puts two registered water cells in the assembler's fluid slot, advances 10
 * ticks and counts the items left there.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.HTGT6;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import com.teltavel.htgt6.common.TE.UniversalEngineTE;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** In the started server, with time passing, a generator feeds the machine placed beside it through IC2's net. */
class GeneratorFeedsMachineStartTest {
    /** A player places an assembler and a universal engine side by side, puts coal in the engine and the recipe's parts in the assembler. */
    public static class EngineBesideAssembler implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "engineer"), new ItemInWorldManager());
            for (String name : new String[] {"assembler", "universal_engine"}) {
                // The assembler goes at x 40 and the engine at x 41, so they touch along x; each
                // spot first gets Blocks.field_150348_b at y 89, then the block's item is used on
                // face 1 there.
                int x = name.equals("assembler") ? 40 : 41;
                world.func_147465_d(x, 89, 40, Blocks.field_150348_b, 0, 3);
                Item item = Item.func_150898_a(GameRegistry.findBlock(HTGT6.MOD_ID, name));
                item.func_77648_a(new ItemStack(item), player, world, x, 89, 40, 1, 0.5F, 1F, 0.5F);
            }
            // The tile entities are read at y 90, one above the coordinates passed before; a wrong
            // type fails at the cast, and a null fails at the first slot write.
            TileEntityAssembler assembler = (TileEntityAssembler) world.func_147438_o(40, 90, 40);
            UniversalEngineTE engine = (UniversalEngineTE) world.func_147438_o(41, 90, 40);
            Item part = GameRegistry.registerItem(new Item(), "test_fed_part"), frame = GameRegistry.registerItem(new Item(), "test_fed_frame");
            // The recipe takes exactly the two parts loaded below and yields one frame, the item
            // the result check compares against.
            AssemblerRecipeHandler.INSTANCE.addRecipe(new MachineRecipe(new ItemStack[] {new ItemStack(part, 2)}, new ItemStack[] {new ItemStack(frame)}, null, null, 10, 8, 1));
            engine.func_70299_a(0, new ItemStack(Items.field_151044_h));
            assembler.func_70299_a(0, new ItemStack(part, 2));
            // The machines get only these 40 ticks to burn the coal and finish the recipe.
            for (int tick = 0; tick < 40; tick++) Loader.instance().tick();
            ItemStack made = assembler.func_70301_a(TileEntityAssembler.SLOT_OUTPUT);
            world.func_147468_f(40, 90, 40);
            world.func_147468_f(41, 90, 40);
            // Example: a frame in the output slot with engine energy, burn value and assembler
            // energy summing to 1200 gives "made true"; an empty slot gives "nothing" followed by
            // the comparison.
            return (made != null && made.func_77973_b() == frame ? "made" : "nothing") + " " + (engine.energy + engine.burning + assembler.energy < 3200);
        }
    }

    /** A player places an assembler and puts two filled cells of a stackable registered container into its fluid slot. */
    public static class CellsInTheFluidSlot implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "engineer"), new ItemInWorldManager());
            world.func_147465_d(43, 89, 40, Blocks.field_150348_b, 0, 3);
            Item item = Item.func_150898_a(GameRegistry.findBlock(HTGT6.MOD_ID, "assembler"));
            item.func_77648_a(new ItemStack(item), player, world, 43, 89, 40, 1, 0.5F, 1F, 0.5F);
            TileEntityAssembler assembler = (TileEntityAssembler) world.func_147438_o(43, 90, 40);
            Item full = GameRegistry.registerItem(new Item(), "test_water_cell"), empty = GameRegistry.registerItem(new Item(), "test_empty_cell");
            // Registering the full cell as holding 1000 of water, with the empty one as its
            // container, lets registry lookups treat the stack as a fluid container.
            FluidContainerRegistry.registerFluidContainer(new FluidStack(FluidRegistry.WATER, 1000), new ItemStack(full), new ItemStack(empty));
            assembler.func_70299_a(TileEntityAssembler.SLOT_FLUID, new ItemStack(full, 2));
            for (int tick = 0; tick < 10; tick++) Loader.instance().tick();
            ItemStack left = assembler.func_70301_a(TileEntityAssembler.SLOT_FLUID);
            // The count does not tell full cells from empty ones, so only items vanishing from the
            // slot changes the result; a cleared slot reads as null and gives "0 cells".
            int cells = left == null ? 0 : left.field_77994_a;
            world.func_147468_f(43, 90, 40);
            return cells + " cells";
        }
    }

    @Test
    void filledCellsInTheFluidSlotAreNotLost() throws Exception {
        assertEquals("2 cells", Launched.call(CellsInTheFluidSlot.class), Launched.log());
    }

    @Test
    void aCoalFuelledEngineRunsTheAssemblerBesideIt() throws Exception {
        assertEquals("made true", Launched.call(EngineBesideAssembler.class), Launched.log());
    }
}
