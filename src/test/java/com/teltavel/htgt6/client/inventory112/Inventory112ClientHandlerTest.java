package com.teltavel.htgt6.client.inventory112;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start, the player's right click on a crafting table opens the workbench on the server and the 1.12 crafting screen on the client. */
class Inventory112ClientHandlerTest {
    public static class Workbench implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(0, 0, -2);
            world.func_147465_d(at[0], at[1], at[2], Blocks.field_150462_ai, 0, 3);
            Launched.rightClick(at[0], at[1], at[2], 3);
            String shown = Launched.shownAndClosed(screen -> screen.getClass().getSimpleName());
            world.func_147468_f(at[0], at[1], at[2]);
            return shown;
        }
    }

    @Test
    void aRightClickOnACraftingTableShowsThe112CraftingScreen() throws Exception {
        assertEquals("ContainerWorkbench GuiCrafting112", Launched.call(true, "default", Workbench.class), Launched.log());
    }
}
