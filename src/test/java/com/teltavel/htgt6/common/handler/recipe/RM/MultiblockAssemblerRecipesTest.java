/*
 * Inside the client start, Frame places a crafting table beside the player and puts eight rods of
 * MT.Fe in hotbar place 1 and the GT6 tool at damage 0 in place 2. It opens the table with a right
 * click and moves items only by clicking container slots. It reports whether the product is a
 * MaterialFrameBoxes item with MT.Fe's id, what sits in the centre grid slot, and what is left in
 * grid slot 1. Afterwards it empties the cursor, closes the screen and removes the table it
 * placed.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.MaterialFrameBoxes;
import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.data.MT;
import gregapi.data.OP;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** In the client start, eight iron rods around GT6's wrench in a crafting table give an iron frame box, and the wrench stays in the grid. */
class MultiblockAssemblerRecipesTest {
    public static class Frame implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            int[] at = Launched.besidePlayer(0, 0, -2);
            player.field_70170_p.func_147465_d(at[0], at[1], at[2], Blocks.field_150462_ai, 0, 3);
            player.field_71071_by.field_70462_a[1] = OP.stick.mat(MT.Fe, 8);
            player.field_71071_by.field_70462_a[2] = new ItemStack(GameRegistry.findItem("gregtech", "gt.tools"), 1, 0);
            Launched.rightClick(at[0], at[1], at[2], 3);
            Container table = player.field_71070_bA;
            // In the table's container, slot 0 is the result, 1 to 9 the grid and 37 onwards the
            // hotbar, so slot 38 is hotbar place 1 and picks up all eight rods.
            table.func_75144_a(38, 0, 0, player);
            // Each button-1 click drops one rod, so the eight outer grid slots get one each and
            // centre slot 5 stays empty.
            for (int slot = 1; slot <= 9; slot++) if (slot != 5) table.func_75144_a(slot, 1, 0, player);
            table.func_75144_a(39, 0, 0, player);
            // Slot 39, hotbar place 2, picks up the tool, which is set into the centre; clicking
            // slot 0 then takes the crafted box onto the cursor.
            table.func_75144_a(5, 0, 0, player);
            table.func_75144_a(0, 0, 0, player);
            // The product is read from the item held on the cursor, and the leftover from the
            // centre slot.
            ItemStack made = player.field_71071_by.func_70445_o(), left = table.func_75139_a(5).func_75211_c();
            String result = (made.func_77973_b() == MaterialFrameBoxes.INSTANCE && made.func_77960_j() == MT.Fe.mID)
                    + " " + (left == null ? "-" : left.func_77973_b().func_77658_a() + "@" + left.func_77960_j()) + " " + table.func_75139_a(1).func_75211_c();
            // The cursor is cleared so the crafted box is not left with the player after the call.
            player.field_71071_by.func_70437_b(null);
            Launched.shownAndClosed(screen -> "");
            player.field_70170_p.func_147468_f(at[0], at[1], at[2]);
            return result;
        }
    }

    @Test
    void eightIronRodsAroundTheWrenchCraftAnIronFrameBoxAndLeaveTheWrench() throws Exception {
        // Expects a frame box, the tool still in the centre as item.gt.tools at damage 0, and grid
        // slot 1 empty, which concatenates as "null".
        assertEquals("true item.gt.tools@0 null", Launched.call(true, "default", Frame.class), Launched.log());
    }
}
