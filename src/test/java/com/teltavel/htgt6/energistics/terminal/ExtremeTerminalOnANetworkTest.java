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
 * extreme terminal on it: the screen lists the drive cell's items, a click on the player's slot there picks its stack up, the
 * crafting grid takes a real stack, and a stack shift-clicked in the terminal's screen goes into the cell, its slot empty on
 * the client after that tick. On a pattern terminal the grid and outputs hold templates.
 */
public class ExtremeTerminalOnANetworkTest {
    public static class Built implements Callable<String> {
        private static EntityPlayerMP player;
        private static WorldServer world;

        /** The player right-clicks the block's face with the stack in hand. */
        private static void use(ItemStack stack, int x, int y, int z, int side) {
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = stack;
            player.field_71134_c.func_73078_a(player, world, stack, x, y, z, side, 0.5F, 0.5F, 0.5F);
        }

        /** Beside the player: a powered drive holding a cell of 500 cobblestone and 7 diamonds, with the terminal on its top. */
        public static TileDrive32 build(int x, int y, int z) {
            return build(x, y, z, HiTech6Energistics.extremeCraftingTerminal);
        }

        static TileDrive32 build(int x, int y, int z, net.minecraft.item.Item terminal) {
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
            use(new ItemStack(terminal), x, y, z, 1);
            player.func_70095_a(false);
            return drive;
        }

        /** The player's spot; the network stands two blocks off it in x and z. */
        public static int[] at() {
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
            // The crafting grid takes the real sticks, and gives them back.
            Launched.click(screen, screen.field_147002_h.func_75139_a(0), false);
            opened += " | grid: " + ((ContainerExtremeTerminal) player.field_71070_bA).terminal.grid.func_70301_a(0).field_77994_a + " " + mc.field_71439_g.field_71071_by.func_70445_o();
            Launched.click(screen, screen.field_147002_h.func_75139_a(0), false);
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

    /**
     * On a pattern terminal the player clicks 64 cobblestone on a grid cell and 2 diamonds on an output, a blank pattern
     * into the pattern slot, encodes, takes the pattern, clears the grid, loads the pattern and clicks the cell empty-handed.
     */
    public static class Templates implements Callable<String> {
        @Override
        public String call() {
            int[] at = Built.at();
            int x = at[0], y = at[1], z = at[2];
            Built.build(x, y, z, HiTech6Energistics.extremePatternTerminal);
            Built.open(x, y, z);
            Minecraft mc = Minecraft.func_71410_x();
            for (net.minecraft.entity.player.EntityPlayer each : new net.minecraft.entity.player.EntityPlayer[] {Built.player, mc.field_71439_g}) {
                each.field_71071_by.field_70462_a[0] = new ItemStack(Blocks.field_150347_e, 64);
                each.field_71071_by.field_70462_a[1] = new ItemStack(Items.field_151045_i, 2);
                each.field_71071_by.field_70462_a[2] = new ItemStack(HiTech6Energistics.blankExtremePattern);
            }
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            net.minecraft.inventory.Container container = screen.field_147002_h;
            PartExtremeTerminal part = ((ContainerExtremeTerminal) Built.player.field_71070_bA).terminal;
            int[][] clicks = {{0, -1, 0}, {1, 81, 1}, {2, 90, -1}};
            for (int[] click : clicks) {
                Launched.click(screen, container.func_75147_a(mc.field_71439_g.field_71071_by, click[0]), false);
                Launched.click(screen, container.func_75139_a(click[1] < 0 ? 0 : click[1]), false);
                if (click[2] >= 0) Launched.click(screen, container.func_75147_a(mc.field_71439_g.field_71071_by, click[2]), false);
            }
            String seen = "cell " + name(part.grid.func_70301_a(0)) + " out " + name(part.outputs.func_70301_a(0));
            mc.field_71442_b.func_78756_a(container.field_75152_c, 2);
            mc.field_71442_b.func_78756_a(container.field_75152_c, 1);
            Launched.click(screen, container.func_75139_a(91), false);
            mc.field_71442_b.func_78756_a(container.field_75152_c, 0);
            seen += " | cleared " + name(part.grid.func_70301_a(0));
            Launched.click(screen, container.func_75139_a(90), false);
            seen += " | loaded " + name(part.grid.func_70301_a(0)) + " " + name(((ContainerExtremeTerminal) container).terminal.grid.func_70301_a(0));
            Launched.click(screen, container.func_75139_a(0), false);
            Loader.instance().tick();
            seen += " | held " + name(mc.field_71439_g.field_71071_by.func_70445_o()) + " " + name(part.grid.func_70301_a(0));
            for (net.minecraft.entity.player.EntityPlayer each : new net.minecraft.entity.player.EntityPlayer[] {Built.player, mc.field_71439_g}) {
                seen += " | has";
                for (int i = 0; i < 3; i++) seen += " " + name(each.field_71071_by.field_70462_a[i]);
            }
            mc.field_71439_g.func_71053_j();
            for (net.minecraft.entity.player.EntityPlayer each : new net.minecraft.entity.player.EntityPlayer[] {Built.player, mc.field_71439_g}) for (int i = 0; i < 3; i++) each.field_71071_by.field_70462_a[i] = null;
            for (int dx = 0; dx <= 2; dx++) Built.world.func_147468_f(x + dx, y, z);
            Built.world.func_147468_f(x, y + 1, z);
            return seen;
        }

        private static String name(ItemStack stack) {
            if (stack == null) return "-";
            net.minecraft.item.Item item = stack.func_77973_b();
            return (item == Items.field_151045_i ? "diamond" : item == net.minecraft.item.Item.func_150898_a(Blocks.field_150347_e) ? "cobblestone"
                    : item == HiTech6Energistics.extremePattern ? "pattern" : item == HiTech6Energistics.blankExtremePattern ? "blank" : "other") + " x" + stack.field_77994_a;
        }
    }

    @Test
    void thePatternTerminalsGridAndOutputsHoldTemplatesOfTheClickedStacks() throws Exception {
        assertEquals("cell cobblestone x1 out diamond x2 | cleared - | loaded cobblestone x1 cobblestone x1 | held - -"
                + " | has cobblestone x64 diamond x2 - | has cobblestone x64 diamond x2 -", Launched.call(true, "default", Templates.class), Launched.log());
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
        assertEquals("ContainerExtremeTerminal GuiExtremeTerminal cobblestone x500, diamond x7 | held: 3 3 | grid: 3 null | slot: null | cobblestone x500, diamond x7, stick x3"
                + " | cell: cobblestone x500, diamond x7, stick x3", Launched.call(true, "default", Built.class), Launched.log());
    }
}
