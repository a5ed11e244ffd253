/*
 * Places two lodestones ten blocks apart, gives a new EntityPlayerMP an offhand compass already
 * bound through LodestoneBinding116.boundCopy to the one at x 610, and posts a RIGHT_CLICK_BLOCK
 * PlayerInteractEvent on the one at x 600. It reads whether the click was cancelled and whether
 * the offhand compass now points at 600,64,600. That compass then goes into an item frame, the
 * clicked lodestone is removed, the world's tick counter is moved to a multiple of 20 and one
 * server world tick is posted before hasTarget is read on the framed item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.LodestoneBinding116;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.LodestoneContent116;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItemFrame;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

/** Right-clicking a lodestone binds the offhand compass to it; a framed compass loses its target once the lodestone is gone. */
class LodestoneEvents116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(600, 64, 600, LodestoneContent116.lodestone, 0, 3);
            world.func_147465_d(610, 64, 600, LodestoneContent116.lodestone, 0, 3);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "finder"), new ItemInWorldManager());
            player.func_70107_b(601.5, 64, 600.5);
            world.func_72838_d(player);
            // Binding the compass to the other lodestone first means a true pointsTo result
            // afterwards can only come from the click rebinding it.
            OffhandHooks.setOffhand(player, LodestoneBinding116.boundCopy(new ItemStack(LodestoneContent116.compass), 0, 610, 64, 600));
            PlayerInteractEvent click = new PlayerInteractEvent(player, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, 600, 64, 600, 1, world);
            MinecraftForge.EVENT_BUS.post(click);
            // Read back from the offhand after the event, so the check covers whatever stack the
            // handler left there.
            ItemStack compass = OffhandHooks.getOffhand(player);
            String bound = click.isCanceled() + " " + LodestoneBinding116.pointsTo(compass, 0, 600, 64, 600);

            EntityItemFrame frame = new EntityItemFrame(world);
            frame.func_70107_b(605, 65, 600);
            frame.func_82334_a(compass);
            world.func_72838_d(frame);
            world.func_147468_f(600, 64, 600);
            // Sets the counter read by func_82737_E to the next multiple of 20 strictly above it:
            // 1234 becomes 1240, and 1240 becomes 1260. The single tick posted next therefore
            // lands on a 20-tick boundary.
            world.field_72986_A.func_82572_b((world.func_82737_E() / 20 + 1) * 20);
            FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
            String lost = LodestoneBinding116.hasTarget(frame.func_82335_i()) + "";
            world.func_72900_e(frame);
            world.func_72900_e(player);
            return bound + " " + lost;
        }
    }

    @Test
    void clickBindsTheOffhandCompassAndABrokenLodestoneUnbindsIt() throws Exception {
        // Expected: the click is cancelled, the compass points at the clicked lodestone, and the
        // framed compass has no target.
        assertEquals("true true false", Launched.call(Probe.class), Launched.log());
    }
}
