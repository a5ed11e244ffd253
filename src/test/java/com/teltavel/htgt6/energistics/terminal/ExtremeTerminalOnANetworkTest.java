package com.teltavel.htgt6.energistics.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.storage.StorageChannel;
import appeng.api.storage.data.IAEItemStack;
import appeng.client.me.ItemRepo;
import appeng.util.item.AEItemStack;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.energistics.TileDrive32;
import com.teltavel.htgt6.energistics.storage.HighTierCells;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import org.junit.jupiter.api.Test;

/**
 * In the client start, a player builds an AE drive network powered by a generator through an energy acceptor and uses an
 * extreme terminal on it: the screen lists the drive cell's items, a click on the player's slot there picks its stack up, and a
 * stack shift-clicked in the terminal's screen goes into the cell, its slot empty on the client after that tick.
 */
class ExtremeTerminalOnANetworkTest {
    public static class Built implements Callable<String> {
        private static EntityPlayerMP player;
        private static WorldServer world;

        /** The player right-clicks the block's face with the stack in hand. */
        private static void use(ItemStack stack, int x, int y, int z, int side) {
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
            player.field_71134_c.func_73078_a(player, world, stack, x, y, z, side, 0.5F, 0.5F, 0.5F);
        }

        /** Beside the player: a powered drive holding a cell of 500 cobblestone and 7 diamonds, with the terminal on its top. */
        static TileDrive32 build(int x, int y, int z) {
            // On the ground: the drive, the energy acceptor beside it and a universal engine beside that, fuelled with coal.
            use(new ItemStack(GameRegistry.findBlock(HiTech6Energistics.MOD_ID, "drive_32")), x, y - 1, z, 1);
            use(new ItemStack(appeng.core.AppliedEnergistics2.energyAcceptor), x + 1, y - 1, z, 1);
            use(new ItemStack(GameRegistry.findBlock("HTGT6", "universal_engine")), x + 2, y - 1, z, 1);
            ((net.minecraft.inventory.IInventory) world.func_147438_o(x + 2, y, z)).func_70299_a(0, new ItemStack(Items.field_151044_h));
            // In the drive, a 64M cell that holds 500 cobblestone and 7 diamonds.
            ItemStack cell = new ItemStack(HighTierCells.CELLS[0]);
            for (ItemStack stored : new ItemStack[] {new ItemStack(Blocks.field_150347_e, 500), new ItemStack(Items.field_151045_i, 7)})
                AEApi.instance().registries().cell().getCellInventory(cell, null, StorageChannel.ITEMS).injectItems(AEItemStack.create(stored), Actionable.MODULATE, null);
            TileDrive32 drive = (TileDrive32) world.func_147438_o(x, y, z);
            drive.func_70299_a(0, cell);
            // Sneaking, the player puts the terminal on the drive's top.
            player.func_70095_a(true);
            use(new ItemStack(HiTech6Energistics.extremeCraftingTerminal), x, y, z, 1);
            player.func_70095_a(false);
            return drive;
        }

        /** The player's spot; the network stands two blocks off it in x and z. */
        static int[] at() {
            player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            world = (WorldServer) player.field_70170_p;
            return new int[] {(int) Math.floor(player.field_70165_t) + 2, (int) Math.floor(player.field_70163_u), (int) Math.floor(player.field_70161_v) + 2};
        }

        /** After some ticks the player opens the terminal: its container's and screen's names and what the screen lists. */
        static String open(int x, int y, int z) {
            for (int tick = 0; tick < 20; tick++) Loader.instance().tick();
            use(null, x, y + 1, z, 1);
            Minecraft mc = Minecraft.func_71410_x();
            Loader.instance().tick();
            return player.field_71070_bA.getClass().getSimpleName() + " " + (mc.field_71462_r == null ? "-" : mc.field_71462_r.getClass().getSimpleName()) + " " + shown(mc);
        }

        @Override
        public String call() {
            int[] at = at();
            int x = at[0], y = at[1], z = at[2];
            TileDrive32 drive = build(x, y, z);
            Minecraft mc = Minecraft.func_71410_x();
            String opened = open(x, y, z);
            // With 3 sticks in the hotbar's first slot on both sides, the player picks them up in the terminal's screen, puts them back, and shift-clicks them.
            for (net.minecraft.entity.player.EntityPlayer each : new net.minecraft.entity.player.EntityPlayer[] {player, mc.field_71439_g}) each.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151055_y, 3);
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            net.minecraft.inventory.Slot slot = screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 0);
            Launched.click(screen, slot, false);
            opened += " | held: " + mc.field_71439_g.field_71071_by.func_70445_o().field_77994_a + " " + player.field_71071_by.func_70445_o().field_77994_a;
            Launched.click(screen, slot, false);
            Launched.click(screen, slot, true);
            Loader.instance().tick();
            opened += " | slot: " + slot.func_75211_c();
            opened += " | " + shown(mc) + " | cell: " + names(AEApi.instance().registries().cell().getCellInventory(drive.func_70301_a(0), null, StorageChannel.ITEMS).getAvailableItems(StorageChannel.ITEMS.createList()));
            mc.field_71439_g.func_71053_j();
            mc.field_71439_g.field_71071_by.field_70462_a[0] = null;
            for (int dx = 0; dx <= 2; dx++) world.func_147468_f(x + dx, y, z);
            world.func_147468_f(x, y + 1, z);
            return opened;
        }

        /** The item stacks the open terminal screen lists. */
        private static String shown(Minecraft mc) {
            try {
                java.lang.reflect.Field repo = mc.field_71462_r.getClass().getDeclaredField("repo"), view = ItemRepo.class.getDeclaredField("view");
                repo.setAccessible(true);
                view.setAccessible(true);
                return names((Iterable<?>) view.get(repo.get(mc.field_71462_r)));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String names(Iterable<?> stacks) {
            java.util.List<String> out = new java.util.ArrayList<>();
            for (Object stack : stacks) {
                net.minecraft.item.Item item = ((IAEItemStack) stack).getItemStack().func_77973_b();
                String name = item == Items.field_151045_i ? "diamond" : item == Items.field_151055_y ? "stick" : item == net.minecraft.item.Item.func_150898_a(Blocks.field_150347_e) ? "cobblestone" : "other";
                out.add(name + " x" + ((IAEItemStack) stack).getStackSize());
            }
            return String.join(", ", out);
        }
    }

    /** The network is built, and the server stops and saves. */
    public static class Stopped implements Runnable {
        @Override
        public void run() {
            int[] at = Built.at();
            Built.build(at[0], at[1], at[2]);
            new Launched.Stop().run();
        }
    }

    /** After a restart: the drive's first slot and the terminal opened on it. */
    public static class Restarted implements Callable<String> {
        @Override
        public String call() {
            int[] at = Built.at();
            TileDrive32 drive = (TileDrive32) Built.world.func_147438_o(at[0], at[1], at[2]);
            ItemStack cell = drive.func_70301_a(0);
            return (cell != null && cell.func_77973_b() == HighTierCells.CELLS[0] ? "64M cell" : "no cell") + " " + Built.open(at[0], at[1], at[2]);
        }
    }

    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void theDrivesCellAndItsItemsAreInTheDriveAndTheTerminalAfterARestart() throws Exception {
        Launched.alone(true, home, Stopped.class);
        assertEquals("64M cell ContainerExtremeTerminal GuiExtremeTerminal cobblestone x500, diamond x7", Launched.alone(true, home, Restarted.class), Launched.log());
    }

    @Test
    void theTerminalPlacedOnAPoweredDriveShowsTheCellsItemsAndPutsItemsIntoIt() throws Exception {
        assertEquals("ContainerExtremeTerminal GuiExtremeTerminal cobblestone x500, diamond x7 | held: 3 3 | slot: null | cobblestone x500, diamond x7, stick x3"
                + " | cell: cobblestone x500, diamond x7, stick x3", Launched.call(true, "default", Built.class), Launched.log());
    }
}
