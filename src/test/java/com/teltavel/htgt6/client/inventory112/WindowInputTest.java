package com.teltavel.htgt6.client.inventory112;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** The window's own mouse and key events, as a person at the client window makes them, reach the workbench's screen. */
class WindowInputTest {
    /** Opens the workbench with a stick in the first main slot on both sides; its screen. */
    private static GuiContainer workbench(int[] at) {
        EntityPlayerMP player = Launched.player();
        player.field_70170_p.func_147465_d(at[0], at[1], at[2], Blocks.field_150462_ai, 0, 3);
        Launched.rightClick(at[0], at[1], at[2], 3);
        Minecraft mc = Minecraft.func_71410_x();
        for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) each.field_71071_by.field_70462_a[9] = new ItemStack(Items.field_151055_y);
        return (GuiContainer) mc.field_71462_r;
    }

    /** The left button pressed and released in the window over the stick's slot: both sides hold the stick. */
    public static class Click implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            Minecraft mc = Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(0, 0, -2);
            GuiContainer screen = workbench(at);
            Slot slot = screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9);
            Launched.windowClick(screen.field_147003_i + slot.field_75223_e + 8, screen.field_147009_r + slot.field_75221_f + 8);
            String out = "";
            for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) {
                ItemStack held = each.field_71071_by.func_70445_o();
                out += " " + (each.field_71071_by.field_70462_a[9] == null && held != null && held.func_77973_b() == Items.field_151055_y);
                each.field_71071_by.func_70437_b(null);
            }
            out += " " + Launched.shownAndClosed(gui -> gui.getClass().getSimpleName());
            player.field_70170_p.func_147468_f(at[0], at[1], at[2]);
            return out;
        }
    }

    @Test
    void aPressAndReleaseInTheWindowPickUpTheStackOfAWorkbenchSlot() throws Exception {
        assertEquals(" true true ContainerWorkbench GuiCrafting112", Launched.call(true, "default", Click.class), Launched.log());
    }

    /** Escape pressed on the X display with the pointer over the window (the display gives keys to the window under the pointer), then ten ticks at the game's pace: the workbench is closed on both sides. */
    public static class Escape implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            Minecraft mc = Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(0, 0, -2);
            String out = workbench(at).getClass().getSimpleName();
            Launched.displayKey(java.awt.event.KeyEvent.VK_ESCAPE);
            out += " " + mc.field_71462_r + " " + player.field_71070_bA.getClass().getSimpleName() + " " + mc.field_71439_g.field_71070_bA.getClass().getSimpleName();
            player.field_71071_by.field_70462_a[9] = mc.field_71439_g.field_71071_by.field_70462_a[9] = null;
            player.field_70170_p.func_147468_f(at[0], at[1], at[2]);
            return out;
        }
    }

    @Test
    void escapePressedOnTheDisplayClosesTheWorkbenchOnBothSides() throws Exception {
        assertEquals("GuiCrafting112 null ContainerPlayer ContainerPlayer", Launched.call(true, "default", Escape.class), Launched.log());
    }

    /**
     * A left click at the first slot of a shulker box's chest screen and Escape, made at the window with no screen open,
     * then the box opened again: its screen stays open, and the sticks stay in that slot on both sides.
     */
    public static class NoScreen implements Callable<String> {
        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            Minecraft mc = Minecraft.func_71410_x();
            int[] at = Launched.besidePlayer(2, 0, 0);
            player.field_70170_p.func_147465_d(at[0], at[1], at[2], com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112.shulkerBox, 1, 3);
            ((net.minecraft.inventory.IInventory) player.field_70170_p.func_147438_o(at[0], at[1], at[2])).func_70299_a(0, new ItemStack(Items.field_151055_y, 5));
            Launched.rightClick(at[0], at[1], at[2], 1);
            cpw.mods.fml.common.Loader.instance().tick();
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            Slot slot = screen.field_147002_h.func_75139_a(0);
            int x = screen.field_147003_i + slot.field_75223_e + 8, y = screen.field_147009_r + slot.field_75221_f + 8;
            Launched.key(screen, (char) 0, Keyboard.KEY_ESCAPE);
            Launched.windowClick(x, y);
            Launched.window(Keyboard.class, events -> events.putInt(Keyboard.KEY_ESCAPE).put((byte) 1).putInt(0).putLong(0).put((byte) 0));
            Launched.rightClick(at[0], at[1], at[2], 1);
            cpw.mods.fml.common.Loader.instance().tick();
            cpw.mods.fml.common.Loader.instance().tick();
            screen = (GuiContainer) mc.field_71462_r;
            ItemStack server = ((net.minecraft.inventory.IInventory) player.field_70170_p.func_147438_o(at[0], at[1], at[2])).func_70301_a(0), client = screen == null ? null : screen.field_147002_h.func_75139_a(0).func_75211_c();
            String out = (server == null ? 0 : server.field_77994_a) + " " + (client == null ? 0 : client.field_77994_a)
                    + " " + player.field_71071_by.func_70445_o() + " " + mc.field_71439_g.field_71071_by.func_70445_o() + " " + Launched.shownAndClosed(gui -> gui.getClass().getSimpleName());
            player.field_70170_p.func_147475_p(at[0], at[1], at[2]);
            player.field_70170_p.func_147468_f(at[0], at[1], at[2]);
            return out;
        }
    }

    @Test
    void aClickAndEscapeWithNoScreenOpenLeaveTheNextChestScreenAlone() throws Exception {
        assertEquals("5 5 null null ContainerChest GuiChest", Launched.call(true, "default", NoScreen.class), Launched.log());
    }

    /** E pressed and released at the window with no screen open: the inventory key opens the inventory. */
    public static class InventoryKey implements Callable<String> {
        @Override
        public String call() {
            Launched.window(Keyboard.class, events -> {
                for (byte state = 1; state >= 0; state--) events.putInt(Keyboard.KEY_E).put(state).putInt('e').putLong(0).put((byte) 0);
            });
            return Launched.shownAndClosed(gui -> gui.getClass().getSimpleName());
        }
    }

    @Test
    void ePressedWithNoScreenOpenOpensTheInventory() throws Exception {
        assertEquals("ContainerPlayer GuiInventory112", Launched.call(true, "default", InventoryKey.class), Launched.log());
    }
}
