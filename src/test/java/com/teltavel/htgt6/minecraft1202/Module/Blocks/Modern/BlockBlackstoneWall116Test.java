/*
 * Checks in creative mode that the building blocks tab lists the project's walls. Listed.call
 * presses a key binding, ticks, and takes the current screen as a GuiContainer. It selects the
 * tab, then scrolls five rows at a time, collecting every stack in the first 45 slots until slot
 * 0's stack stays the same. From these it keeps the names of the stacks whose block is a
 * BlockBlackstoneWall116. It switches tab, sends key code 1 and ticks before returning the count
 * and two name checks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** In creative mode, the building-blocks tab of the creative screen lists the project's walls. */
class BlockBlackstoneWall116Test {
    public static class Listed implements Callable<String> {
        private GuiContainer screen;

        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
            Loader.instance().tick();
            // The cast fails unless the key press and tick left a container screen open.
            screen = (GuiContainer) mc.field_71462_r;
            Launched.creativeTab(screen, CreativeTabs.field_78030_b);
            // Five rows at a time down the tab's grid, until its top row stays.
            Set<ItemStack> shown = Collections.newSetFromMap(new IdentityHashMap<>());
            // Stacks are kept by object identity; duplicates fold together later by name in the
            // TreeSet.
            ItemStack top;
            do {
                top = screen.field_147002_h.field_75151_b.get(0).func_75211_c();
                for (int i = 0; i < 45; i++) if (screen.field_147002_h.field_75151_b.get(i).func_75211_c() != null) shown.add(screen.field_147002_h.field_75151_b.get(i).func_75211_c());
                Launched.wheel(5);
            } while (screen.field_147002_h.field_75151_b.get(0).func_75211_c() != top);
            Set<String> walls = new TreeSet<>();
            for (ItemStack stack : shown)
                if (stack.func_77973_b() instanceof ItemBlock block && block.field_150939_a instanceof BlockBlackstoneWall116) walls.add(stack.func_77977_a());
            Launched.creativeTab(screen, CreativeTabs.field_78036_m);
            Launched.key(screen, (char) 0, 1);
            Loader.instance().tick();
            return walls.size() + " " + walls.contains("tile.backport_1_20.cobbled_deepslate_wall") + " " + walls.contains("tile.backport_1_20.polished_blackstone_wall");
        }
    }

    @Test
    void theWallsAreListedOnTheBuildingBlocksTab() throws Exception {
        assertEquals("16 true true", Launched.creative(Listed.class), Launched.log());
    }
}
