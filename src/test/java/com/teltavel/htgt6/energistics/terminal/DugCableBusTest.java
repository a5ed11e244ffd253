/*
 * In the client-started program, a sneaking player places a crafting terminal beside itself. Four
 * sticks are then put straight into the terminal's grid slot 0, and the player digs the block.
 * Item entities within one block of the block's centre are labelled with their counts and removed.
 * The probe reports whether the block's material is still solid, along with the drops.
 */
package com.teltavel.htgt6.energistics.terminal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import appeng.api.parts.IPartHost;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.energistics.HiTech6Energistics;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.Test;

/** In the client start, a player digs the cable bus of a crafting terminal with sticks in its grid: the terminal and the sticks drop. */
class DugCableBusTest {
    public static class Dug implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            // The offset (-2, 0, -2) from the player gives the spot where the bus will stand.
            int[] at = Launched.besidePlayer(-2, 0, -2);
            int x = at[0], y = at[1], z = at[2];
            // Sneaking, the player puts the terminal on the ground; 4 sticks lie in its grid.
            player.func_70095_a(true);
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(HiTech6Energistics.extremeCraftingTerminal);
            // The held terminal is used on the top face (side 1) of the block below, so the bus
            // appears at x, y, z.
            player.field_71134_c.func_73078_a(player, world, player.field_71071_by.func_70448_g(), x, y - 1, z, 1, 0.5F, 0.5F, 0.5F);
            player.func_70095_a(false);
            ((PartExtremeTerminal) ((IPartHost) world.func_147438_o(x, y, z)).getPart(ForgeDirection.UP)).grid.func_70299_a(0, new ItemStack(Items.field_151055_y, 4));
            player.field_71134_c.func_73074_a(x, y, z, 1);
            List<String> dropped = new ArrayList<>();
            // The entity list is copied first because removing an entity inside the loop would
            // otherwise change the list being iterated.
            for (Object entity : new ArrayList<Object>(world.field_72996_f))
                if (entity instanceof EntityItem item && item.func_70092_e(x + 0.5D, y + 0.5D, z + 0.5D) < 1.0D) {
                    ItemStack stack = item.func_92059_d();
                    dropped.add((stack.func_77973_b() == HiTech6Energistics.extremeCraftingTerminal ? "terminal" : stack.func_77973_b() == Items.field_151055_y ? "stick" : "other") + " x" + stack.field_77994_a);
                    // Each item is removed once it has been counted.
                    item.func_70106_y();
                }
            // A false here means the block no longer has a solid material once dug.
            return world.func_147439_a(x, y, z).func_149688_o().func_76220_a() + " " + dropped;
        }
    }

    @Test
    void theDugBusDropsItsTerminalAndTheSticksInItsGrid() throws Exception {
        // The log of the launched program is passed as the failure message.
        assertEquals("false [terminal x1, stick x4]", Launched.call(true, "default", Dug.class), Launched.log());
    }
}
