package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** After the start, right-clicking an oak log with an axe on the Forge bus strips it and wears the axe. */
class Backport120AxeStrippingHandlerTest {

    /** Runs inside the launched class loader, where the 1.20.2 category registered the handler. */
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = net.minecraftforge.common.DimensionManager.getWorld(0);
            world.func_147465_d(1, 64, 1, Blocks.field_150364_r, 2 | 4, 3); // birch log along X
            EntityPlayer player = new EntityPlayer(world, null);
            ItemStack axe = new ItemStack(new ItemAxe(Item.ToolMaterial.IRON).func_77656_e(250));
            player.field_71071_by.func_70299_a(0, axe);
            PlayerInteractEvent event = new PlayerInteractEvent(player, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 1, 64, 1, 1, world);
            MinecraftForge.EVENT_BUS.post(event);
            return event.isCanceled() + " " + (world.func_147439_a(1, 64, 1) == Backport120Content.strippedLog)
                    + " " + world.func_72805_g(1, 64, 1) + " " + axe.func_77960_j();
        }
    }

    @Test
    void axeStripsALogThroughTheEventBus() throws Exception {
        assertEquals("true true 6 1", Launched.call(Probe.class), Launched.log());
    }
}
