/*
 * Runs the extreme assembler inside launched games. Probe builds everything by hand in one start:
 * a 9x9 extreme recipe, a terminal part that encodes its pattern, and an assembler whose grid
 * shares a drive. It then pushes one batch and ticks it into storage. Pushed and Finished form one
 * sequence of two starts sharing a home directory. The first pushes a batch, lets three host ticks
 * advance it and stops the server. The second reloads the world and ticks the batch to a finished
 * gold ingot in the drive's cell. Each returns a short string that the tests compare.
 */
package com.teltavel.htgt6.energistics.assembler;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import appeng.api.AEApi;
import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.storage.data.IAEItemStack;
import appeng.container.ContainerNull;
import appeng.me.helpers.AENetworkProxy;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import com.teltavel.htgt6.energistics.terminal.ContainerExtremeTerminal;
import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;
import cpw.mods.fml.common.registry.GameRegistry;
import fox.spiteful.avaritia.crafting.ExtremeCraftingManager;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.Test;

/** After the start, a 9x9 crafting pattern encoded by the extreme pattern terminal is crafted by the extreme assembler into network storage. */
class TileExtremeAssemblerTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            Item infinity = new Item().func_77655_b("infinity_ingot");
            // The recipe matches only a grid with an iron ingot in slot 0, a diamond in slot 80
            // and the other 79 slots empty. Any extra item fails the match.
            ExtremeCraftingManager.getInstance().getRecipeList().add(new IRecipe() {
                public boolean func_77569_a(InventoryCrafting grid, World w) {
                    for (int i = 0; i < 81; i++) {
                        ItemStack s = grid.func_70301_a(i);
                        Item want = i == 0 ? Items.field_151042_j : i == 80 ? Items.field_151045_i : null;
                        if ((s == null ? null : s.func_77973_b()) != want) return false;
                    }
                    return true;
                }
                public ItemStack func_77571_b() { return new ItemStack(infinity); }
            });

            // The part is made from its own item and given a host that returns it for every side.
            // The host's tile is a plain tile entity placed in the overworld.
            PartExtremeTerminal part = (PartExtremeTerminal) HiTech6Energistics.extremePatternTerminal.createPartFromItemStack(new ItemStack(HiTech6Energistics.extremePatternTerminal));
            TileEntity cable = new TileEntity();
            cable.func_145834_a(world);
            part.setPartHostInfo(ForgeDirection.NORTH, new IPartHost() {
                public IPart getPart(ForgeDirection side) { return part; }
                public ForgeDirection addPart(ItemStack stack, ForgeDirection side, EntityPlayer owner) { return null; }
                public void removePart(ForgeDirection side, boolean suppressUpdate) { }
                public TileEntity getTile() { return cable; }
                public void markForSave() { }
            }, cable);
            part.getProxy().grid = new AENetworkProxy.Grid();
            part.getProxy().grid.energy.stored = 100;
            EntityPlayer player = new EntityPlayerMP(null, null, new GameProfile(UUID.randomUUID(), "crafter"), null);
            ContainerExtremeTerminal terminal = new ContainerExtremeTerminal(player.field_71071_by, part);
            part.grid.func_70299_a(0, new ItemStack(Items.field_151042_j));
            part.grid.func_70299_a(80, new ItemStack(Items.field_151045_i));
            part.patterns.func_70299_a(0, new ItemStack(HiTech6Energistics.blankExtremePattern));
            // With iron in grid slot 0, a diamond in slot 80 and a blank pattern in pattern slot
            // 0, button 1 encodes the grid. The encoded pattern is read from pattern slot 1.
            terminal.func_75140_a(player, 1);
            ItemStack pattern = part.patterns.func_70301_a(1);

            world.func_147465_d(6, 70, 6, GameRegistry.findBlock("HiTech6_Energistics", "extreme_assembler"), 0, 3);
            TileExtremeAssembler assembler = (TileExtremeAssembler) world.func_147438_o(6, 70, 6);
            assembler.getProxy().grid = new AENetworkProxy.Grid();
            assembler.getProxy().grid.energy.stored = 1000;
            // The grid's storage: a drive with a 64M cell on it.
            com.teltavel.htgt6.energistics.TileDrive32 drive = new com.teltavel.htgt6.energistics.TileDrive32();
            // The drive gets the same grid object and is added to its members, so the grid storage
            // read at the end can hold the output.
            drive.getProxy().grid = assembler.getProxy().grid;
            assembler.getProxy().grid.members.add(drive.getProxy());
            drive.func_70299_a(0, new ItemStack(com.teltavel.htgt6.energistics.storage.HighTierCells.CELLS[0]));
            world.func_72939_s();
            assembler.getInternalInventory().func_70299_a(0, pattern);
            List<ICraftingPatternDetails> offered = new ArrayList<>();
            // provideCrafting hands each pattern on offer to the callback, and the probe expects
            // exactly one.
            assembler.provideCrafting((medium, details) -> offered.add(details));
            InventoryCrafting table = new InventoryCrafting(new ContainerNull(), 9, 9);
            table.func_70299_a(0, new ItemStack(Items.field_151042_j));
            table.func_70299_a(80, new ItemStack(Items.field_151045_i));
            // The table holds the recipe's exact layout, so the push is expected to be accepted.
            boolean accepted = assembler.pushPattern(offered.get(0), table);
            // One ticking request of 20 ticks finishes the batch. The expected "1 true true 900.0"
            // means one pattern was offered, the push was accepted, the infinity item reached
            // storage, and 1000 - 900 = 100 energy was drawn.
            assembler.tickingRequest(assembler.getProxy().getNode(), 20);
            IAEItemStack stored = assembler.getProxy().grid.storage.getItemInventory()
                    .getAvailableItems(AEApi.instance().storage().createItemList()).iterator().next();
            return offered.size() + " " + accepted + " " + (stored.getItemStack().func_77973_b() == infinity)
                    + " " + assembler.getProxy().grid.energy.stored;
        }
    }

    /**
     * In the client start, an assembler beside a powered drive gets a 9x9 pattern (iron ingot and diamond into a gold
     * ingot) and a batch pushed into it; three host ticks pay for part of it, and the server stops and saves.
     */
    public static class Pushed implements Callable<String> {
        @Override
        public String call() {
            // Built.build puts up the network at the position Built.at gives. Finished later reads
            // the drive back from that same position, and the assembler goes one block along -x
            // from it.
            int[] at = com.teltavel.htgt6.energistics.terminal.ExtremeTerminalOnANetworkTest.Built.at();
            com.teltavel.htgt6.energistics.terminal.ExtremeTerminalOnANetworkTest.Built.build(at[0], at[1], at[2]);
            World world = DimensionManager.getWorld(0);
            ExtremeCraftingManager.getInstance().getRecipeList().add(new IRecipe() {
                public boolean func_77569_a(InventoryCrafting grid, World w) {
                    for (int i = 0; i < 81; i++) {
                        ItemStack s = grid.func_70301_a(i);
                        if ((s == null ? null : s.func_77973_b()) != (i == 0 ? Items.field_151042_j : i == 80 ? Items.field_151045_i : null)) return false;
                    }
                    return true;
                }
                public ItemStack func_77571_b() { return new ItemStack(Items.field_151043_k); }
            });
            world.func_147465_d(at[0] - 1, at[1], at[2], GameRegistry.findBlock("HiTech6_Energistics", "extreme_assembler"), 0, 3);
            // Twenty host ticks run before the assembler's tile entity is fetched.
            for (int tick = 0; tick < 20; tick++) cpw.mods.fml.common.Loader.instance().tick();
            TileExtremeAssembler assembler = (TileExtremeAssembler) world.func_147438_o(at[0] - 1, at[1], at[2]);
            InventoryCrafting table = new InventoryCrafting(new ContainerNull(), 9, 9);
            table.func_70299_a(0, new ItemStack(Items.field_151042_j));
            table.func_70299_a(80, new ItemStack(Items.field_151045_i));
            // The pattern is written by hand: its "in" entry is a snapshot of the table and
            // "crafting" is set to true.
            ItemStack pattern = new ItemStack(HiTech6Energistics.extremePattern);
            pattern.func_77982_d(new net.minecraft.nbt.NBTTagCompound());
            com.teltavel.htgt6.energistics.terminal.ItemExtremePattern.write(pattern.func_77978_p(), "in", com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal.snapshot(table));
            pattern.func_77978_p().func_74757_a("crafting", true);
            assembler.getInternalInventory().func_70299_a(0, pattern);
            List<ICraftingPatternDetails> offered = new ArrayList<>();
            assembler.provideCrafting((medium, details) -> offered.add(details));
            boolean accepted = assembler.pushPattern(offered.get(0), table);
            // After three host ticks the expected result is "true 30", meaning the push was
            // accepted and progress stands at 30.
            for (int tick = 0; tick < 3; tick++) cpw.mods.fml.common.Loader.instance().tick();
            String seen = accepted + " " + assembler.getProgress();
            // Stopping the server saves the world into the shared home, which is how Finished can
            // find the batch.
            new Launched.Stop().run();
            return seen;
        }
    }

    /** After the restart, host ticks finish the batch: the gold ingot is in the drive's cell. */
    public static class Finished implements Callable<String> {
        @Override
        public String call() {
            int[] at = com.teltavel.htgt6.energistics.terminal.ExtremeTerminalOnANetworkTest.Built.at();
            World world = DimensionManager.getWorld(0);
            TileExtremeAssembler assembler = (TileExtremeAssembler) world.func_147438_o(at[0] - 1, at[1], at[2]);
            // Progress is read before any tick. The expected 30 shows the value from the first
            // start came through the restart.
            String seen = assembler.getProgress() + "";
            // After 40 ticks the drive's slot 0 cell is searched for gold. The expected result is
            // one ingot and state 0.
            for (int tick = 0; tick < 40; tick++) cpw.mods.fml.common.Loader.instance().tick();
            ItemStack cell = ((com.teltavel.htgt6.energistics.TileDrive32) world.func_147438_o(at[0], at[1], at[2])).func_70301_a(0);
            for (Object stored : AEApi.instance().registries().cell().getCellInventory(cell, null, appeng.api.storage.StorageChannel.ITEMS).getAvailableItems(appeng.api.storage.StorageChannel.ITEMS.createList()))
                if (((IAEItemStack) stored).getItemStack().func_77973_b() == Items.field_151043_k) seen += " gold x" + ((IAEItemStack) stored).getStackSize();
            return seen + " state " + assembler.getState();
        }
    }

    /**
     * A temporary home per test run is passed to both launches, so the second start loads what the
     * first saved.
     */
    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void aPushedBatchFinishesWithHostTicksAlsoAfterARestart() throws Exception {
        // Launched.log() is the failure message, so a mismatch shows the game's log.
        assertEquals("true 30", Launched.alone(true, home, Pushed.class), Launched.log());
        assertEquals("30 gold x1 state 0", Launched.alone(true, home, Finished.class), Launched.log());
    }

    @Test
    void craftsTheTerminalsNineByNinePatternIntoStorage() throws Exception {
        // The expected string is the one Probe returns, traced at its final push and tick.
        assertEquals("1 true true 900.0", Launched.call(Probe.class));
    }
}
