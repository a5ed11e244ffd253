package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Mouse;

/** In creative mode, the building-blocks tab of the creative screen lists the project's walls. */
class BlockBlackstoneWall116Test {
    public static class Listed implements Callable<String> {
        private GuiContainer screen;

        /** Turns to the tab's page with the page buttons, then clicks on its place (columns 28 wide above and below the screen). */
        private void select(CreativeTabs tab) {
            int index = java.util.Arrays.asList(CreativeTabs.field_78032_a).indexOf(tab);
            for (int turn = 0; turn < 2 + index / 12; turn++)
                for (GuiButton button : screen.field_146292_n)
                    if (button.field_146127_k == (turn < 2 ? 101 : 102)) Launched.press(screen, button.field_146128_h + 1, button.field_146129_i + 1);
            int place = index % 12;
            Launched.press(screen, screen.field_147003_i + place % 6 * 28 + 14, place < 6 ? screen.field_147009_r - 16 : screen.field_147009_r + screen.field_147000_g + 16);
        }

        /** The window's mouse wheel turned down by the notches, then a tick. */
        private static void wheel(int notches) throws ReflectiveOperationException {
            Field buffer = Mouse.class.getDeclaredField("readBuffer");
            buffer.setAccessible(true);
            ByteBuffer events = (ByteBuffer) buffer.get(null);
            events.compact();
            for (int i = 0; i < notches; i++) events.put((byte) -1).put((byte) 0).putInt(0).putInt(0).putInt(-120).putLong(0);
            events.flip();
            Loader.instance().tick();
        }

        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
            Loader.instance().tick();
            screen = (GuiContainer) mc.field_71462_r;
            select(CreativeTabs.field_78030_b);
            // Five rows at a time down the tab's grid, until its top row stays.
            Set<ItemStack> shown = Collections.newSetFromMap(new IdentityHashMap<>());
            ItemStack top;
            do {
                top = screen.field_147002_h.field_75151_b.get(0).func_75211_c();
                for (int i = 0; i < 45; i++) if (screen.field_147002_h.field_75151_b.get(i).func_75211_c() != null) shown.add(screen.field_147002_h.field_75151_b.get(i).func_75211_c());
                wheel(5);
            } while (screen.field_147002_h.field_75151_b.get(0).func_75211_c() != top);
            Set<String> walls = new TreeSet<>();
            for (ItemStack stack : shown)
                if (stack.func_77973_b() instanceof ItemBlock block && block.field_150939_a instanceof BlockBlackstoneWall116) walls.add(stack.func_77977_a());
            select(CreativeTabs.field_78036_m);
            Launched.key(screen, (char) 0, 1);
            Loader.instance().tick();
            return walls.size() + " " + walls.contains("tile.backport_1_20.cobbled_deepslate_wall") + " " + walls.contains("tile.backport_1_20.polished_blackstone_wall");
        }
    }

    @Test
    void theWallsAreListedOnTheBuildingBlocksTab() throws Exception {
        Launched.console(true, "default", "gamemode 1");
        try {
            assertEquals("16 true true", Launched.call(true, "default", Listed.class), Launched.log());
        } finally {
            Launched.console(true, "default", "gamemode 0");
        }
    }
}
