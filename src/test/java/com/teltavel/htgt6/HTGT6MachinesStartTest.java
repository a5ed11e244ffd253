/*
 * Checks the machine content after a full start of the program. Each test hands a probe class to
 * Launched.call, which starts the default-world server once and loads the probe again by name in
 * that start's class loader. It builds the probe through its no-argument constructor and returns
 * the String the probe's call gives. All four tests therefore share one running world and one set
 * of registries, so each probe places blocks in columns of its own (x 2, 9 and 20) and registers
 * items under names of its own.
 */
package com.teltavel.htgt6;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;
import com.teltavel.htgt6.common.thermal.DehydratorContent;
import com.teltavel.htgt6.minecraft1202.StartedContent;

import cpw.mods.fml.common.registry.GameRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.oredict.OreDictionary;

import org.junit.jupiter.api.Test;

/** After the start, each machine's controller is registered with its tile, its crafting is in place, and the vacuum furnace has its dust-to-ingot defaults. */
class HTGT6MachinesStartTest {
    public static class Probe implements Callable<String> {
        /**
         * True when any assembler recipe output or any vanilla crafting recipe result maps back to
         * the block through Block.func_149634_a; null outputs are skipped.
         */
        private static boolean made(Block block) {
            for (MachineRecipe r : AssemblerRecipeHandler.INSTANCE.getRecipeList())
                for (ItemStack s : r.outputs) if (s != null && Block.func_149634_a(s.func_77973_b()) == block) return true;
            for (IRecipe r : CraftingManager.func_77594_a().func_77592_b())
                if (r.func_77571_b() != null && Block.func_149634_a(r.func_77571_b().func_77973_b()) == block) return true;
            return false;
        }

        @Override
        public String call() {
            List<String> out = new ArrayList<>();
            for (String name : new String[] {"laser_engraver", "oil_refinery", "precision_sawmill", "precision_sawmill_rib", "industrial_sifter",
                    "dehydrator", "vacuum_furnace", "steam_turbine", "multi_te_mining_unit", "electronic_factory"}) {
                Block block = GameRegistry.findBlock(HTGT6.MOD_ID, name);
                // Missing blocks and blocks without a tile at meta 2 print "-". Otherwise a tile
                // is made with a null world and meta 2, and only its simple class name is kept,
                // which is why precision_sawmill_rib shows "-" in the expected answer.
                String tile = block == null || !block.hasTileEntity(2) ? "-" : block.createTileEntity(null, 2).getClass().getSimpleName();
                // A missing block ends its entry at " missing", with no crafting check.
                out.add(name + (block == null ? " missing" : " " + tile + (made(block) ? " crafted" : "")));
            }
            int defaults = 0;
            // Counts recipes by source string only; the answer says just whether there is at least
            // one, so 1 and 12 both print true.
            for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe r : VacuumFurnaceRecipeHandler.INSTANCE.getRecipeList())
                if ("HiTech6 Vacuum Furnace".equals(r.source)) defaults++;
            out.add("vacuum furnace dust defaults " + (defaults > 0));
            return String.join(", ", out);
        }
    }

    /** A player places blockMachine 2 and 9 from their items and right-clicks them; the line assembler then makes one item. */
    public static class Placed implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "engineer"), null);
            Item item = GameRegistry.findItem(HTGT6.MOD_ID, "blockMachine");
            List<String> out = new ArrayList<>();
            // Each meta doubles as the x column, so the machine from meta 2 stands at x 2 and the
            // one from meta 9 at x 9, both at y 80, z 5.
            for (int meta : new int[] {2, 9}) {
                // The stone at y 79 gives the item a block to be used on through face 1; the click
                // below expects the machine one block up at y 80.
                world.func_147465_d(meta, 79, 5, Blocks.field_150348_b, 0, 3);
                item.func_77648_a(new ItemStack(item, 1, meta), player, world, meta, 79, 5, 1, 0.5F, 1F, 0.5F);
                world.func_147439_a(meta, 80, 5).func_149727_a(world, meta, 80, 5, player, 1, 0.5F, 0.5F, 0.5F);
                // Records the container the right click left open; the test expects
                // ContainerMetalFormer for meta 2 and ContainerLineAssembler for meta 9.
                out.add(player.field_71070_bA.getClass().getSimpleName());
            }
            LineAssemblerTE line = (LineAssemblerTE) world.func_147438_o(9, 80, 5);
            // Freshly registered items make a recipe no other content can share: two parts give
            // one frame.
            Item part = GameRegistry.registerItem(new Item(), "test_line_part"), frame = GameRegistry.registerItem(new Item(), "test_line_frame");
            LineAssemblerRecipeHandler.INSTANCE.addRecipe(new MachineRecipe(new ItemStack[] {new ItemStack(part, 2)}, new ItemStack[] {new ItemStack(frame)}, null, null, 10, 8, 1));
            line.func_70299_a(0, new ItemStack(part, 2));
            line.injectEnergy(ForgeDirection.UP, 1000, 32);
            // Calls the tile's func_145845_h twenty times directly; the expected "made" needs the
            // recipe to finish within these calls on the 1000 injected.
            for (int i = 0; i < 20; i++) line.func_145845_h();
            ItemStack made = line.func_70301_a(LineAssemblerTE.SLOT_OUTPUT);
            out.add(made != null && made.func_77973_b() == frame ? "made" : "nothing");
            return String.join(" ", out);
        }
    }

    /** Another mod's canister: its fluid lives in the stack's tag. */
    public static class Canister extends Item implements IFluidContainerItem {
        /**
         * The fluid is read straight from the stack's tag; a stack with no tag holds none.
         */
        @Override public FluidStack getFluid(ItemStack stack) { return stack.field_77990_d == null ? null : FluidStack.loadFluidStackFromNBT(stack.field_77990_d); }
        @Override public int getCapacity(ItemStack stack) { return 1000; }
        @Override public int fill(ItemStack stack, FluidStack fluid, boolean doFill) {
            // Writes at most 1000 mB into the tag, replacing what was there, and reports that
            // amount whether doFill is set or not; offering 2000 mB fills 1000 and returns 1000.
            if (doFill) stack.func_77982_d(new FluidStack(fluid.getFluid(), Math.min(1000, fluid.amount)).writeToNBT(new NBTTagCompound()));
            return Math.min(1000, fluid.amount);
        }
    }

    /** A player holding two empty canisters clicks the line assembler's first tank, which holds 2000 mB of water: tank, cursor count and cursor fluid after. */
    public static class FillsOneCanister implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = new EntityPlayerMP(null, world, new GameProfile(UUID.randomUUID(), "filler"), null);
            player.func_70012_b(20.5D, 81D, 6.5D, 0F, 0F);
            world.func_147465_d(20, 79, 5, Blocks.field_150348_b, 0, 3);
            Item item = GameRegistry.findItem(HTGT6.MOD_ID, "blockMachine");
            item.func_77648_a(new ItemStack(item, 1, 9), player, world, 20, 79, 5, 1, 0.5F, 1F, 0.5F);
            world.func_147439_a(20, 80, 5).func_149727_a(world, 20, 80, 5, player, 1, 0.5F, 0.5F, 0.5F);
            LineAssemblerTE line = (LineAssemblerTE) world.func_147438_o(20, 80, 5);
            // 2000 mB would fill both canisters, so an expected tank of 1000 afterwards shows that
            // only one was filled.
            line.tanks[0].fill(new FluidStack(FluidRegistry.WATER, 2000), true);
            player.field_71071_by.func_70437_b(new ItemStack(GameRegistry.registerItem(new Canister(), "test_canister"), 2));
            // Clicks slot 17 with button 0 and mode 0 while the two canisters, set one line above,
            // sit on the cursor.
            player.field_71070_bA.func_75144_a(17, 0, 0, player);
            ItemStack cursor = player.field_71071_by.func_70445_o();
            // The cast needs a canister still on the cursor. The expected "1000 1 0" means the
            // tank lost 1000 mB, one canister stayed on the cursor, and that one is still empty.
            FluidStack held = ((Canister) cursor.func_77973_b()).getFluid(cursor);
            return line.tanks[0].getFluidAmount() + " " + cursor.field_77994_a + " " + (held == null ? 0 : held.amount);
        }
    }

    @Test
    void aStackOfCanistersFillsOneCanisterFromATank() throws Exception {
        // Launched.log() is the failure message, so a failing run shows what the start printed.
        assertEquals("1000 1 0", Launched.call(FillsOneCanister.class), Launched.log());
    }

    @Test
    void theMetalFormerAndLineAssemblerArePlacedFromTheirItemsAndOpenTheirOwnScreens() throws Exception {
        assertEquals("ContainerMetalFormer ContainerLineAssembler made", Launched.call(Placed.class));
    }

    /** With a steel plate in the ore dictionary, the dehydrator casing pattern (a hopper in the bottom middle) makes dehydrator casings. */
    public static class DehydratorCasing implements Callable<String> {
        @Override
        public String call() {
            ItemStack p = new ItemStack(GameRegistry.registerItem(new Item(), "test_plate_steel"));
            OreDictionary.registerOre("plateSteel", p);
            ItemStack made = StartedContent.craft(p, p, p, p, Blocks.field_150339_S, p, p, Blocks.field_150438_bZ, p);
            return made == null ? "nothing" : made.field_77994_a + " " + Block.func_149634_a(made.func_77973_b()).func_149739_a();
        }
    }

    @Test
    void theDehydratorCasingHasItsOwnRecipe() throws Exception {
        // Four casings are expected, and the name is compared through func_149739_a on both sides.
        assertEquals("4 " + DehydratorContent.casing.func_149739_a(), Launched.call(DehydratorCasing.class));
    }

    @Test
    void everyMachineIsRegisteredWithItsTileAndCraftingFromTheStart() throws Exception {
        assertEquals("laser_engraver MultiTileLaserEngraver crafted, oil_refinery MultiTileOilRefinery crafted,"
                + " precision_sawmill MultiTilePrecisionSawmill crafted, precision_sawmill_rib - crafted, industrial_sifter MultiTileIndustrialSifter crafted,"
                + " dehydrator MultiTileDehydrator crafted, vacuum_furnace MultiTileVacuumFurnace crafted, steam_turbine MultiTileSteamTurbine crafted,"
                + " multi_te_mining_unit MultiTEMiningUnit crafted, electronic_factory TEElectronicFactory crafted,"
                + " vacuum furnace dust defaults true", Launched.call(Probe.class));
    }
}
