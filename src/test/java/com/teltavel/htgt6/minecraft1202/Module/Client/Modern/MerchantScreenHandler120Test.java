/*
 * Spawns an EntityVillager two blocks on the player's -x side and ticks once. It then has the
 * server player interact with the villager and records what shownAndClosed reports: the expected
 * "ContainerMerchant GuiMerchant". Last, it removes the villager and ticks again.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the player's right click on a grown villager opens the merchant container on the server and the trading screen on the client. */
class MerchantScreenHandler120Test {
    public static class Trade implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            int[] at = Launched.besidePlayer(-2, 0, 0);
            EntityVillager villager = new EntityVillager(world);
            // Adds 0.5 to x and z so the villager stands at the centre of the chosen block.
            villager.func_70012_b(at[0] + 0.5D, at[1], at[2] + 0.5D, 0.0F, 0.0F);
            world.func_72838_d(villager);
            Loader.instance().tick();
            player.func_70998_m(villager);
            String shown = Launched.shownAndClosed(screen -> screen.getClass().getSimpleName());
            // Removes the villager and ticks once more.
            world.func_72900_e(villager);
            Loader.instance().tick();
            return shown;
        }
    }

    @Test
    void aRightClickOnAGrownVillagerShowsTheTradingScreen() throws Exception {
        assertEquals("ContainerMerchant GuiMerchant", Launched.call(true, "default", Trade.class), Launched.log());
    }
}
