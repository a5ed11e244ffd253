/*
 * Runs four client-start probes, each of which builds a scene around the player, drives the
 * client's screens through Launched's click, key and rightClick helpers, and returns a string that
 * its test compares with a fixed expectation. Workbench crafts in the crafting screen, and Closed
 * checks that screens closed by key send the server back to the player's own container. Hotbars
 * saves and loads a hotbar with key chords, and Creative checks the creative inventory's layout.
 * Each probe removes the blocks and items it added, and press is shared with CreativeTabsTest.
 */
package com.teltavel.htgt6.client.inventory112;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.TE.SingleblockMachineContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/**
 * In the client start, the player's right click on a crafting table opens the workbench on the server and the 1.12 crafting
 * screen on the client, whose grid crafts what the player clicks into it; closed screens close their containers on both sides.
 */
class Inventory112ClientHandlerTest {
    public static class Workbench implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            // The table is placed at this spot next to the player and opened by a right click,
            // after which the client shows the crafting screen.
            int[] at = Launched.besidePlayer(0, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], Blocks.field_150462_ai, 0, 3);
            Launched.rightClick(at[0], at[1], at[2], 3);
            // A cherry log in the first main slot, on both sides, clicked into the grid's first slot.
            Minecraft mc = Minecraft.func_71410_x();
            // The log goes into main slot 9 on both sides, because the client's screen works on
            // the client's copy and the server's container on its own; filling only one side would
            // leave them out of step.
            for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) each.field_71071_by.field_70462_a[9] = new ItemStack(Backport120Content.cherryLog);
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            // The screen's slot for inventory index 9 is looked up rather than numbered, so the
            // click lands wherever the 1.12 layout puts that slot.
            Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9), false);
            // Container slot 1 is the grid's first cell and slot 0 its result, read next; a single
            // log there gives the four planks the assertion expects.
            Launched.click(screen, screen.field_147002_h.func_75139_a(1), false);
            ItemStack result = screen.field_147002_h.func_75139_a(0).func_75211_c();
            // shownAndClosed returns the names of the open container and screen and closes them
            // before the table is removed.
            String shown = Launched.shownAndClosed(gui -> gui.getClass().getSimpleName());
            world.func_147468_f(at[0], at[1], at[2]);
            // Anything other than cherry planks is printed as the stack itself, or null, so a
            // failing run shows what the grid made.
            return shown + " " + (result != null && result.func_77973_b() == Item.func_150898_a(Backport120Content.cherryPlanks) ? "cherry planks x" + result.field_77994_a : result);
        }
    }

    @Test
    void aRightClickOnACraftingTableShowsThe112CraftingScreenWhichCraftsTheClickedLog() throws Exception {
        assertEquals("ContainerWorkbench GuiCrafting112 cherry planks x4", Launched.call(true, "default", Workbench.class), Launched.log());
    }

    /**
     * The inventory key in the gas turbine's screen and Escape in the workbench's close them; the inventory key then opens the
     * inventory screen, where a stick clicked from one slot to the next moves on both sides.
     */
    public static class Closed implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            // The key code bound to the inventory, read from the settings, so the probe still
            // works if the key is rebound.
            int inventoryKey = mc.field_71474_y.field_151445_Q.func_151463_i();
            int[] table = Launched.besidePlayer(0, 0, -2), turbine = Launched.besidePlayer(0, 0, 2);
            world.func_147465_d(table[0], table[1], table[2], Blocks.field_150462_ai, 0, 3);
            world.func_147465_d(turbine[0], turbine[1], turbine[2], SingleblockMachineContent.universalGasTurbine, 0, 3);
            Loader.instance().tick();
            Launched.rightClick(turbine[0], turbine[1], turbine[2], 2);
            Loader.instance().tick();
            String out = mc.field_71462_r.getClass().getSimpleName();
            // The inventory key pressed inside the turbine's screen must close it; the expected
            // ContainerPlayer and null show the server back on the player's own container and no
            // screen open on the client.
            Launched.key(mc.field_71462_r, 'e', inventoryKey);
            out += " " + player.field_71070_bA.getClass().getSimpleName() + " " + mc.field_71462_r;
            Launched.rightClick(table[0], table[1], table[2], 3);
            out += " " + mc.field_71462_r.getClass().getSimpleName();
            // Key code 1 with no character is Escape in LWJGL's key numbering; it must close the
            // crafting screen in the same way.
            Launched.key(mc.field_71462_r, (char) 0, 1);
            out += " " + player.field_71070_bA.getClass().getSimpleName() + " " + mc.field_71462_r;
            for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) each.field_71071_by.field_70462_a[9] = new ItemStack(Items.field_151055_y);
            // The bound key is pressed through KeyBinding, and the client tick that follows acts
            // on it and opens the inventory screen.
            KeyBinding.func_74507_a(inventoryKey);
            Loader.instance().tick();
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            // Two clicks, on slot 9 and then slot 10, pick the stick up and put it down; the loop
            // below checks the move in both the server's and the client's inventory.
            for (int slot = 9; slot <= 10; slot++) Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, slot), false);
            out += " " + screen.getClass().getSimpleName();
            for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) {
                ItemStack[] main = each.field_71071_by.field_70462_a;
                out += " " + (main[9] == null && main[10] != null && main[10].func_77973_b() == Items.field_151055_y);
                // Cleared on each side so the stick does not outlive the probe.
                main[10] = null;
            }
            Launched.key(screen, (char) 0, 1);
            world.func_147468_f(table[0], table[1], table[2]);
            world.func_147468_f(turbine[0], turbine[1], turbine[2]);
            return out;
        }
    }

    @Test
    void closedScreensCloseTheirContainersOnBothSides() throws Exception {
        assertEquals("GuiScreenWrapper ContainerPlayer null GuiCrafting112 ContainerPlayer null GuiInventory112 true true",
                Launched.call(true, "default", Closed.class), Launched.log());
    }

    /** The keys held down on the window's keyboard for one client tick, then released for another. */
    static void press(int... keys) throws ReflectiveOperationException {
        // LWJGL keeps each key's held state in this private buffer, indexed by key code; writing
        // to it makes the client see the keys as down with no real keyboard.
        Field buffer = Keyboard.class.getDeclaredField("keyDownBuffer");
        buffer.setAccessible(true);
        // down runs 1 then 0: every key is held for one tick and then released for the next, so a
        // chord such as C + 1 is seen as pressed together.
        for (byte down = 1; down >= 0; down--) {
            for (int key : keys) ((ByteBuffer) buffer.get(null)).put(key, down);
            Loader.instance().tick();
        }
    }

    /**
     * In creative mode, C + 1 saves the hotbar's cobblestone; with the hotbar cleared, X + 1 loads it on the client, the server's
     * hotbar gets it and a right click on a block's top places it.
     */
    public static class Hotbars implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            player.field_71071_by.field_70462_a[0] = new ItemStack(Blocks.field_150347_e, 5);
            Loader.instance().tick();
            // The tick before this lets the server's cobblestone reach the client's hotbar, which
            // C + 1 then saves.
            press(Keyboard.KEY_C, Keyboard.KEY_1);
            player.field_71071_by.field_70462_a[0] = null;
            Loader.instance().tick();
            // After the server's slot is cleared and a tick passes, the client's slot 0 should be
            // empty, which gives the leading null of the expected string.
            String out = mc.field_71439_g.field_71071_by.field_70462_a[0] + " ";
            press(Keyboard.KEY_X, Keyboard.KEY_1);
            // Read from the server's inventory: a stack of 5 here shows that the hotbar loaded on
            // the client reached the server.
            ItemStack loaded = player.field_71071_by.field_70462_a[0];
            int[] at = Launched.besidePlayer(0, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], Blocks.field_150348_b, 0, 3);
            // A click on the stone's top face places the loaded block above it, so the check looks
            // at y + 1.
            Launched.rightClick(at[0], at[1], at[2], 1);
            out += (loaded != null && loaded.func_77973_b() == Item.func_150898_a(Blocks.field_150347_e) ? "cobblestone x" + loaded.field_77994_a : loaded) + " " + (world.func_147439_a(at[0], at[1] + 1, at[2]) == Blocks.field_150347_e);
            world.func_147468_f(at[0], at[1], at[2]);
            world.func_147468_f(at[0], at[1] + 1, at[2]);
            player.field_71071_by.field_70462_a[0] = null;
            Loader.instance().tick();
            return out;
        }
    }

    @Test
    void aLoadedHotbarReachesTheServerAndPlacesItsBlock() throws Exception {
        assertEquals("null cobblestone x5 true", Launched.creative(Hotbars.class), Launched.log());
    }

    /**
     * In creative mode the inventory key shows the creative screen, whose inventory tab holds 47 slots where the 1.12 layout puts
     * them; a stick clicked from one main slot to the next moves on both sides, and Escape closes the screen.
     */
    public static class Creative implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            Minecraft mc = Minecraft.func_71410_x();
            player.field_71071_by.field_70462_a[9] = new ItemStack(Items.field_151055_y);
            // For a creative player the inventory key opens GuiContainerCreative, whose inventory
            // tab the expected 47 slots come from.
            KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
            Loader.instance().tick();
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            java.util.List<Slot> slots = screen.field_147002_h.field_75151_b;
            String out = screen.getClass().getSimpleName() + " " + slots.size();
            // Slot 9 is the first main-inventory slot, and 45 and 46 are the two slots past the
            // first 45; their positions must match the 1.12 layout's 9,54, 35,20 and 173,112.
            for (int slot : new int[] {9, 45, 46}) out += " " + slots.get(slot).field_75223_e + "," + slots.get(slot).field_75221_f;
            Launched.click(screen, slots.get(9), false);
            Launched.click(screen, slots.get(10), false);
            for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) {
                ItemStack[] main = each.field_71071_by.field_70462_a;
                out += " " + (main[9] == null && main[10] != null && main[10].func_77973_b() == Items.field_151055_y);
            }
            Launched.key(screen, (char) 0, 1);
            // After Escape the stick is removed from the server's inventory, and the following
            // tick comes before the open screen and the client player's container are read.
            player.field_71071_by.field_70462_a[10] = null;
            Loader.instance().tick();
            return out + " " + mc.field_71462_r + " " + mc.field_71439_g.field_71070_bA.getClass().getSimpleName();
        }
    }

    @Test
    void theInventoryKeyOfACreativePlayerShowsTheCreativeScreenWithItsInventoryTab() throws Exception {
        assertEquals("GuiContainerCreative 47 9,54 35,20 173,112 true true null ContainerPlayer", Launched.creative(Creative.class), Launched.log());
    }
}
