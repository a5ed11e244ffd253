/*
 * Runs a client-side check inside the launched game. Fill, run through Launched.call on the client
 * start, puts water beside the player and turns the player to look at it. It then hands over a
 * stack of two universal canisters, right-clicks the air and reports every canister stack in the
 * client player's inventory. The block and view angles are restored, and every main slot is
 * emptied, in a finally block, so a failing step still leaves the shared world as it found it.
 */
package com.teltavel.htgt6.common.item.htgt6.govnoebanoe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.common.handler.ModItems;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/**
 * In the client start, the player holds 2 empty universal canisters and, looking at still water, right-clicks in the air;
 * after one host tick, the canisters in the client's inventory: the held one stays empty and the filled one, put into
 * another slot by the server, is there too.
 */
class UniversalCanisterClientTest {
    public static class Fill implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(1, -1, 0);
            // The block and metadata found at the target cell are kept so the finally block can
            // put them back.
            Block was = world.func_147439_a(at[0], at[1], at[2]);
            int meta = world.func_72805_g(at[0], at[1], at[2]);
            world.func_147465_d(at[0], at[1], at[2], Blocks.field_150355_j, 0, 3);
            // The player looks at the water's middle, just under its surface.
            double dx = at[0] + 0.5D - player.field_70165_t, dz = at[2] + 0.5D - player.field_70161_v;
            double dy = at[1] + 0.9D - (player.field_70163_u + player.func_70047_e());
            float yaw = player.field_70177_z, pitch = player.field_70125_A;
            // Yaw comes from the horizontal offset: dx = 0, dz = 1 gives atan2(-0, 1) = 0 degrees,
            // while dx = 1, dz = 0 gives -90.
            player.field_70177_z = (float) Math.toDegrees(Math.atan2(-dx, dz));
            // Pitch is positive when the target is below the eye (dy negative); with dy = -1 and a
            // horizontal distance of 1 the player looks 45 degrees down.
            player.field_70125_A = (float) Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz)));
            ItemStack[] main = player.field_71071_by.field_70462_a;
            // The canisters go into the server player's selected hotbar slot, while the click and
            // the report read the client player.
            main[player.field_71071_by.field_70461_c] = new ItemStack(ModItems.UNIVERSAL_CANISTER, 2);
            try {
                // A host tick separates handing the stack over from the click that reads the
                // client player's held item.
                Loader.instance().tick();
                Launched.rightClickAir(mc.field_71439_g.func_71045_bC());
                Loader.instance().tick();
                String out = "";
                for (ItemStack stack : mc.field_71439_g.field_71071_by.field_70462_a) {
                    if (stack == null || stack.func_77973_b() != ModItems.UNIVERSAL_CANISTER) continue;
                    FluidStack fluid = ((ItemUniversalCanister) ModItems.UNIVERSAL_CANISTER).getFluid(stack);
                    // Each canister stack adds its count and either empty or its fluid amount and
                    // name, ending in "; ". Slots are walked in array order, so the expected text
                    // needs the empty held stack at a lower index than the filled one.
                    out += stack.field_77994_a + " " + (fluid == null ? "empty" : fluid.amount + " " + fluid.getFluid().getName()) + "; ";
                }
                return out;
            } finally {
                // Every main slot is emptied, not just the held one, which also removes the filled
                // canister the server put in another slot.
                for (int i = 0; i < main.length; i++) main[i] = null;
                player.field_70177_z = yaw;
                player.field_70125_A = pitch;
                world.func_147465_d(at[0], at[1], at[2], was, meta, 3);
                // A last tick passes the restored block and emptied inventory through the host
                // before the result is returned.
                Loader.instance().tick();
            }
        }
    }

    @Test
    void theCanisterFilledFromAStackOfTwoIsInTheClientsInventoryAtTheNextTick() throws Exception {
        // The launcher's log serves as the failure message.
        assertEquals("1 empty; 1 1000 water; ", Launched.call(true, "default", Fill.class), Launched.log());
    }
}
