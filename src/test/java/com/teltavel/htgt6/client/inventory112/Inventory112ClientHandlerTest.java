package com.teltavel.htgt6.client.inventory112;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the player's right click on a crafting table opens the workbench on the server and the 1.12 crafting
 * screen on the client, whose grid crafts what the player clicks into it.
 */
class Inventory112ClientHandlerTest {
    public static class Workbench implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], Blocks.field_150462_ai, 0, 3);
            Launched.rightClick(at[0], at[1], at[2], 3);
            // A cherry log in the first main slot, on both sides, clicked into the grid's first slot.
            Minecraft mc = Minecraft.func_71410_x();
            for (EntityPlayer each : new EntityPlayer[] {player, mc.field_71439_g}) each.field_71071_by.field_70462_a[9] = new ItemStack(Backport120Content.cherryLog);
            GuiContainer screen = (GuiContainer) mc.field_71462_r;
            Launched.click(screen, screen.field_147002_h.func_75147_a(mc.field_71439_g.field_71071_by, 9), false);
            Launched.click(screen, screen.field_147002_h.func_75139_a(1), false);
            ItemStack result = screen.field_147002_h.func_75139_a(0).func_75211_c();
            String shown = Launched.shownAndClosed(gui -> gui.getClass().getSimpleName());
            world.func_147468_f(at[0], at[1], at[2]);
            return shown + " " + (result != null && result.func_77973_b() == Item.func_150898_a(Backport120Content.cherryPlanks) ? "cherry planks x" + result.field_77994_a : result);
        }
    }

    @Test
    void aRightClickOnACraftingTableShowsThe112CraftingScreenWhichCraftsTheClickedLog() throws Exception {
        assertEquals("ContainerWorkbench GuiCrafting112 cherry planks x4", Launched.call(true, "default", Workbench.class), Launched.log());
    }
}
