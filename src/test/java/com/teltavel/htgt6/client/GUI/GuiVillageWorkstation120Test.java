/*
 * Runs Steps in a client start for a loom and then a stonecutter. Each workstation is placed
 * beside the player and opened, and both the server and client players get the same hotbar and
 * inputs. The inputs are clicked into the workstation and the step buttons pressed. The run
 * reports both containers' selection plus each side's slot 0, slot 8 and cursor stack sizes. It
 * then clears the block and restores the inventories, so the second workstation starts from the
 * same state.
 */
package com.teltavel.htgt6.client.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.ContainerVillageWorkstation120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the player clicks a loom's and a stonecutter's inputs in, then '>', '>' and '<': the selection steps to
 * the second choice on both sides, and the sticks in hotbar slots 0 and 8 stay where they are, the cursor empty.
 */
class GuiVillageWorkstation120Test {
    public static class Steps implements Callable<String> {
        @Override
        public String call() throws Exception {
            // The loom gets two inputs and the stonecutter one. The two reports are joined with "
            // | ".
            return steps(VillagePillageContent.loom, new ItemStack(BountifulContent.standingBanner), new ItemStack(Items.field_151100_aR, 1, 1))
                + " | " + steps(VillagePillageContent.stonecutter, new ItemStack(EtFVanillaGapContent120.blackstone));
        }

        private static String steps(Block table, ItemStack... inputs) throws Exception {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayer[] sides = {player, mc.field_71439_g};
            // Each side's main inventory array is cloned so it can be copied back after the run.
            ItemStack[][] before = {player.field_71071_by.field_70462_a.clone(), mc.field_71439_g.field_71071_by.field_70462_a.clone()};
            int[] at = Launched.besidePlayer(0, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], table, 0, 3);
            Launched.rightClick(at[0], at[1], at[2], 3);
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            // The client container comes from the open screen and the server container from the
            // player's open container. Both must reach the same selection.
            ContainerVillageWorkstation120 client = (ContainerVillageWorkstation120) screen.field_147002_h, server = (ContainerVillageWorkstation120) player.field_71070_bA;
            for (EntityPlayer each : sides) {
                ItemStack[] main = each.field_71071_by.field_70462_a;
                main[0] = new ItemStack(Items.field_151055_y, 5);
                main[8] = new ItemStack(Items.field_151055_y, 7);
                // The inputs fill slots 9 onward with copies, so the passed stacks are never
                // changed. The same stacks are set on both sides to keep them matching.
                for (int i = 0; i < inputs.length; i++) main[9 + i] = inputs[i].func_77946_l();
            }
            for (int i = 0; i < inputs.length; i++) {
                // Two left clicks move each input by the cursor: picked from client inventory slot
                // 9 + i, then dropped into workstation slot i.
                Launched.click(screen, client.func_75147_a(mc.field_71439_g.field_71071_by, 9 + i), false);
                Launched.click(screen, client.func_75139_a(i), false);
            }
            // Button id 1 twice and then id 0, pressed 10 pixels inside each button. Starting from
            // selection 0 this steps 0 to 1 to 2 and back to 1.
            for (int id : new int[] {1, 1, 0})
                for (GuiButton button : screen.field_146292_n) if (button.field_146127_k == id) Launched.press(screen, button.field_146128_h + 10, button.field_146129_i + 10);
            String out = server.getSelected() + " " + client.getSelected();
            for (EntityPlayer each : sides) {
                ItemStack[] main = each.field_71071_by.field_70462_a;
                // For each side the expected text is "5,7,-": both stick stacks unchanged and
                // nothing on the cursor.
                out += " " + size(main[0]) + "," + size(main[8]) + "," + size(each.field_71071_by.func_70445_o());
            }
            // Empties the server workstation's input slots before the screen is closed.
            for (int i = 0; i < inputs.length; i++) server.func_75139_a(i).func_75215_d(null);
            Launched.shownAndClosed(gui -> "");
            world.func_147468_f(at[0], at[1], at[2]);
            for (int side = 0; side < 2; side++) {
                // Copies the saved arrays back and clears the cursor on both sides.
                System.arraycopy(before[side], 0, sides[side].field_71071_by.field_70462_a, 0, before[side].length);
                sides[side].field_71071_by.func_70437_b(null);
            }
            return out;
        }

        private static String size(ItemStack stack) {
            // Gives "-" for an empty slot, otherwise the stack size.
            return stack == null ? "-" : String.valueOf(stack.field_77994_a);
        }
    }

    @Test
    void theLoomsAndStonecuttersStepButtonsStepTheSelectionAndLeaveTheHotbarAlone() throws Exception {
        // Expected: selection 1 on server and client, then both sides' sizes, first for the loom
        // and then for the stonecutter.
        assertEquals("1 1 5,7,- 5,7,- | 1 1 5,7,- 5,7,-", Launched.call(true, "default", Steps.class), Launched.log());
    }
}
