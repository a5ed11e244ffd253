/*
 * Drives a workshop's screen in the client start as a player would, reading the first schema slot
 * on server and client after each step. Drawer builds the multiblock next to the player, ticks
 * until it forms, stocks both player copies, then presses buttons and clicks slots on the open
 * GuiScreenWrapper. Its answer is "1 1" after the first schematic and "2 2" after the shift-click.
 * Then come the module's presence, the known design, one schematic left, and whether the client's
 * known count matches the server library.
 */
package com.teltavel.htgt6.common.rocketresearch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.multiblock.MachineSite;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, on a formed rocket workshop's screen the player opens the schema drawer, clicks a schematic into its
 * first slot and shift-clicks another after it, closes the drawer and puts the tier module in; the workshop then learns the design.
 */
class RocketWorkshopDrawerTest {
    public static class Drawer implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            World world = Launched.player().field_70170_p;
            // The controller's position; the site, the right-click and the clearing loop all
            // measure from it.
            int[] at = Launched.besidePlayer(-3, 5, -3);
            Block[] parts = {RocketResearch.MACHINES[3], RocketResearch.casing, RocketResearch.frame, null};
            // The site spans u -3..3, y 0..8, v 0..6, and each cell gets the part whose index
            // requirement returns; index 3 yields null.
            MachineSite site = new MachineSite(world, at[0], at[1], at[2], -3, 3, 0, 8, 0, 6, (u, y, v) -> parts[TileRocketWorkshop.requirement(u, y, v)]);
            site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
            site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
            site.gateway(0, 0, 2, GatewayType.ENERGY_INPUT);
            TileRocketWorkshop server = site.controller();
            // At most 40 host ticks, stopping as soon as the structure reports formed.
            for (int i = 0; i < 40 && !server.isStructureFormed(); i++) Loader.instance().tick();
            server.func_70299_a(19, new ItemStack(Tmodules.LowLevelTransformer));
            // The server's player and the client's player get the same stacks, so the client-side
            // clicks and the server's handling of them see the same slots 9 to 11.
            for (EntityPlayer player : new EntityPlayer[] {Launched.player(), mc.field_71439_g}) {
                player.field_71071_by.field_70462_a[9] = new ItemStack(ModItems.ROCKET_SCHEMA_1);
                player.field_71071_by.field_70462_a[10] = new ItemStack(ModItems.ROCKET_SCHEMA_1);
                player.field_71071_by.field_70462_a[11] = new ItemStack(Tmodules.TierModuleHV);
            }
            Launched.rightClick(at[0], at[1], at[2], 2);
            Loader.instance().tick();
            GuiScreenWrapper screen = (GuiScreenWrapper) mc.field_71462_r;
            TileRocketWorkshop client = (TileRocketWorkshop) mc.field_71441_e.func_147438_o(at[0], at[1], at[2]);
            press(screen, 162 + 11, 106 + 11); // the schema button
            // A plain click takes the schematic in inventory slot 9 onto the cursor; the next
            // press drops it into the drawer.
            Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9), false);
            press(screen, 44 + 9, 36 + 9); // the drawer's first slot
            Loader.instance().tick();
            String out = count(server) + " " + count(client);
            // A shift-click sends the second schematic in after the first, so both counts are
            // expected to reach 2.
            Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 10), true);
            Loader.instance().tick();
            out += " " + count(server) + " " + count(client);
            press(screen, 236 + 8, 5 + 8); // the drawer's close button
            Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 11), false);
            press(screen, 54 + 9, 108 + 9); // the main panel's module slot
            // Thirty ticks let the workshop take the module and learn the design, after which one
            // schematic is expected to remain.
            for (int i = 0; i < 30; i++) Loader.instance().tick();
            out += " " + (server.func_70301_a(18) != null) + " " + server.knows(RocketResearch.read(new ItemStack(ModItems.ROCKET_SCHEMA_1), "schematic"))
                    + " " + count(server) + " " + (client.knownCount == server.library.size());
            mc.field_71439_g.func_71053_j();
            // Clears every block of the 7 by 9 by 7 box the site was built in.
            for (int u = -3; u <= 3; u++) for (int y = 0; y <= 8; y++) for (int v = 0; v <= 6; v++) world.func_147468_f(at[0] + u, at[1] + y, at[2] + v);
            Loader.instance().tick();
            return out;
        }

        /** The schematics in the workshop's first schema slot. */
        private static int count(TileRocketWorkshop tile) {
            ItemStack stack = tile.func_70301_a(TileRocketWorkshop.schemaSlot(0));
            // Zero for an empty slot or any other item, otherwise the stack size.
            return stack == null || stack.func_77973_b() != ModItems.ROCKET_SCHEMA_1 ? 0 : stack.field_77994_a;
        }

        /** The player's left press and release at x, y of the screen's panel. */
        private static void press(GuiScreenWrapper screen, int x, int y) throws Exception {
            // field_147003_i and field_147009_r are the screen's left and top edges, turning panel
            // coordinates into screen coordinates.
            Launched.tap(screen, screen.field_147003_i + x, screen.field_147009_r + y);
        }
    }

    @Test
    void aSchematicPutIntoTheSchemaDrawerTeachesTheWorkshopItsDesign() throws Exception {
        // The log is the failure message, so a mismatch carries the started game's log.
        assertEquals("1 1 2 2 true true 1 true", Launched.call(true, "default", Drawer.class), Launched.log());
    }
}
