package com.teltavel.htgt6.client.inventory112;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.handler.ModTab;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/**
 * In creative mode the creative screen's tabs show their items: the project's tab its items, the saved-hotbars tab the saved
 * hotbars a row each, scrolled by the wheel; an item taken from either into the hotbar reaches the server and is placed.
 */
class CreativeTabsTest {
    public static class Tabs implements Callable<String> {
        private GuiContainer screen;

        /** Selects the tab; the number of its slots. */
        private String select(CreativeTabs tab) {
            Launched.creativeTab(screen, tab);
            return " " + screen.field_147002_h.field_75151_b.size();
        }

        /** The saved-hotbars tab, which SavedHotbars112 keeps to itself. */
        private static CreativeTabs hotbarTab() throws ReflectiveOperationException {
            Field tab = SavedHotbars112.class.getDeclaredField("tab");
            tab.setAccessible(true);
            return (CreativeTabs) tab.get(null);
        }

        private static String name(ItemStack stack) {
            return stack == null ? "-" : stack.field_77994_a + " " + net.minecraft.block.Block.field_149771_c.func_148750_c(((ItemBlock) stack.func_77973_b()).field_150939_a);
        }

        private ItemStack shown(int slot) {
            return screen.field_147002_h.field_75151_b.get(slot).func_75211_c();
        }

        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Minecraft mc = Minecraft.func_71410_x();
            ItemStack[] hotbar = player.field_71071_by.field_70462_a;
            hotbar[0] = new ItemStack(Blocks.field_150348_b, 3);
            Loader.instance().tick();
            Inventory112ClientHandlerTest.press(Keyboard.KEY_C, Keyboard.KEY_1);
            hotbar[0] = new ItemStack(Blocks.field_150348_b, 7);
            Loader.instance().tick();
            Inventory112ClientHandlerTest.press(Keyboard.KEY_C, Keyboard.KEY_2);
            hotbar[0] = null;
            Loader.instance().tick();
            KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
            Loader.instance().tick();
            screen = (GuiContainer) mc.field_71462_r;

            // The project's tab: its items with the canister full of each fluid that it lists, and after its items its blocks, one taken into the first hotbar slot and placed.
            String out = select(ModTab.INSTANCE);
            int ours = 0, full = 0, block = -1;
            for (int i = 0; i < 45; i++) if (shown(i) != null && shown(i).func_77973_b().func_77640_w() == ModTab.INSTANCE) ours++;
            for (int i = 0; i < 45; i++) if (shown(i) != null && shown(i).func_77973_b() == ModItems.UNIVERSAL_CANISTER && shown(i).field_77990_d != null) full++;
            out += " " + ours + " " + shown(0).func_77977_a() + " " + full;
            Launched.wheel(50);
            // At the bottom, how many fill the last rows depends on the fluids registered: each is the project's.
            int filled = ours = 0;
            for (int i = 0; i < 45; i++) if (shown(i) != null) { filled++; if (shown(i).func_77973_b().func_77640_w() == ModTab.INSTANCE) ours++; }
            for (int i = 44; i >= 0; i--) if (shown(i) != null && shown(i).func_77973_b() instanceof ItemBlock) block = i;
            ItemStack taken = shown(block);
            Launched.click(screen, screen.field_147002_h.field_75151_b.get(block), false);
            Launched.click(screen, screen.field_147002_h.field_75151_b.get(45), false);
            int[] at = Launched.besidePlayer(0, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], Blocks.field_150348_b, 0, 3);
            out += " " + (ours == filled) + " " + ItemStack.func_77989_b(taken, hotbar[0]);
            Launched.rightClick(at[0], at[1], at[2], 1);
            out += " " + (world.func_147439_a(at[0], at[1] + 1, at[2]) == ((ItemBlock) taken.func_77973_b()).field_150939_a);

            // The redstone tab: the blast furnace coil's item lists the coil's five tiers.
            out += select(CreativeTabs.field_78028_d);
            int coils = 0;
            for (int i = 0; i < 45; i++) if (shown(i) != null && shown(i).func_77977_a().contains("blast_furnace_coil")) coils += 1 << shown(i).func_77960_j();
            out += " " + coils;

            // The saved hotbars: the first in the first row, the wheel brings the second up; its seven stone go into the second hotbar slot.
            out += select(hotbarTab()) + " " + name(shown(0));
            Launched.wheel(1);
            out += " " + name(shown(0));
            Launched.click(screen, screen.field_147002_h.field_75151_b.get(0), false);
            Launched.click(screen, screen.field_147002_h.field_75151_b.get(1), false);
            out += " " + name(mc.field_71439_g.field_71071_by.func_70445_o());
            Launched.click(screen, screen.field_147002_h.field_75151_b.get(0), false);
            Launched.click(screen, screen.field_147002_h.field_75151_b.get(46), false);
            out += " " + name(hotbar[1]);

            // Back on the inventory tab: its 47 slots where the 1.12 layout puts them.
            out += select(CreativeTabs.field_78036_m);
            Slot first = screen.field_147002_h.field_75151_b.get(9);
            out += " " + first.field_75223_e + "," + first.field_75221_f;
            Launched.key(screen, (char) 0, 1);
            world.func_147468_f(at[0], at[1], at[2]);
            world.func_147468_f(at[0], at[1] + 1, at[2]);
            hotbar[0] = hotbar[1] = null;
            Loader.instance().tick();
            return out;
        }
    }

    @Test
    void theProjectsTabAndTheSavedHotbarsShowTheirItemsWhichGoIntoTheHotbar() throws Exception {
        assertEquals(" 54 45 item.itemMonitor 27 true true true 54 31 54 3 minecraft:stone 7 minecraft:stone - 7 minecraft:stone 47 9,54", Launched.creative(Tabs.class), Launched.log());
    }
}
