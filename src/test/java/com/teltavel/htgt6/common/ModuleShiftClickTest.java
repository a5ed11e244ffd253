/*
 * Runs inside the client start and checks shift-clicks on a module slot, covering both the server
 * and the client copies of the machine and the player. For each machine the code places the block
 * beside the player, puts an MV tier module in slot 9 of both the server and the client inventory,
 * opens the screen with a right-click, shift-clicks the module in, then shifts it back out. After
 * each click, where records the four places the module might be. Each machine is closed, removed
 * and its server slot cleared before the next one, so the second machine starts from the same
 * state.
 */
package com.teltavel.htgt6.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import com.teltavel.htgt6.common.turbine.MultiTileSteamTurbine;
import com.teltavel.htgt6.common.turbine.SteamTurbineContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, on the rocket workshop's and the steam turbine's screens, a shift-click puts a module from the inventory into the module slot, and a shift-click takes it back. */
class ModuleShiftClickTest {
    public static class ShiftClicks implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(0, 3, 3);
            StringBuilder out = new StringBuilder();
            // Each row pairs a block with the index of its module slot: 18 for the rocket workshop
            // and the turbine's SLOT_MODULE.
            for (Object[] machine : new Object[][] {{RocketResearch.MACHINES[3], 18}, {SteamTurbineContent.controller, MultiTileSteamTurbine.SLOT_MODULE}}) {
                int index = (Integer) machine[1];
                world.func_147465_d(at[0], at[1], at[2], (Block) machine[0], 2, 3);
                // Both the server and the client inventories get the module, so the two sides
                // agree before the click.
                Launched.player().field_71071_by.field_70462_a[9] = new ItemStack(Tmodules.TierModuleMV);
                mc.field_71439_g.field_71071_by.field_70462_a[9] = new ItemStack(Tmodules.TierModuleMV);
                // A tick between each step lets the placed block, the opened screen and each click
                // be processed before the next step reads them.
                Loader.instance().tick();
                Launched.rightClick(at[0], at[1], at[2], 2);
                Loader.instance().tick();
                GuiScreenWrapper screen = (GuiScreenWrapper) mc.field_71462_r;
                // The slot clicked is the container's slot that shows the client inventory's index
                // 9, and true makes it a shift-click.
                Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9), true);
                Loader.instance().tick();
                out.append(where(world, mc.field_71441_e, at, index)).append(' ');
                // The machine's module slot is found as the slot with no inventory object and the
                // module index.
                for (Slot slot : screen.field_147002_h.field_75151_b) if (slot.field_75224_c == null && slot.getSlotIndex() == index) Launched.click(screen, slot, true);
                Loader.instance().tick();
                out.append(where(world, mc.field_71441_e, at, index)).append(' ');
                mc.field_71439_g.func_71053_j();
                world.func_147468_f(at[0], at[1], at[2]);
                // Only the server's slot 9 is cleared here, since the next round sets both sides'
                // slot 9 again anyway.
                Launched.player().field_71071_by.field_70462_a[9] = null;
                Loader.instance().tick();
            }
            return out.toString().trim();
        }

        /** Where the module is: M or - for the machine's module slot on the server and the client, then the player's slot 9 on both. */
        private static String where(World server, World client, int[] at, int index) {
            // A machine's tile entity is read through IInventory on both worlds, so both blocks
            // must have an inventory at this spot when where is called.
            ItemStack[] places = {((IInventory) server.func_147438_o(at[0], at[1], at[2])).func_70301_a(index), ((IInventory) client.func_147438_o(at[0], at[1], at[2])).func_70301_a(index),
                    Launched.player().field_71071_by.field_70462_a[9], Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a[9]};
            StringBuilder found = new StringBuilder();
            for (ItemStack stack : places) found.append(stack != null && stack.func_77973_b() == Tmodules.TierModuleMV ? 'M' : '-');
            return found.toString();
        }
    }

    @Test
    void aShiftClickMovesAModuleIntoTheModuleSlotAndBack() throws Exception {
        // The expected string has two groups for each machine: "MM--" after the first click, with
        // the module in the machine on both sides, and "--MM" after the second, with it back in
        // slot 9 on both sides.
        assertEquals("MM-- --MM MM-- --MM", Launched.call(true, "default", ShiftClicks.class), Launched.log());
    }
}
