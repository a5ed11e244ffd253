/*
 * Runs a probe inside the launched game that places a gas turbine at 2, 64, 2 and registers a
 * gaseous fluid at 500 degrees. It builds a player next to the turbine holding a stack of two
 * canisters filled with that gas, then taps the turbine's fluid slot. The probe reports the
 * turbine tank's amount and the player's held stack. The expected "2000 null" means both
 * canisters, 1000 each, were poured in and nothing is left in hand.
 */
package com.teltavel.htgt6.common.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.client.GUI.TurbineFluidSlot;
import com.teltavel.htgt6.common.TE.SingleblockMachineContent;
import com.teltavel.htgt6.common.TE.UniversalGasTurbineTE;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.ItemUniversalCanister;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.jupiter.api.Test;

/** After the start, a click on the turbine's fuel slot crosses HTGT6's channel and pours the held canister into the tank. */
class PacketTurbineFluidTransferTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = (WorldServer) DimensionManager.getWorld(0);
            world.func_147465_d(2, 64, 2, SingleblockMachineContent.universalGasTurbine, 0, 3);
            UniversalGasTurbineTE turbine = (UniversalGasTurbineTE) world.func_147438_o(2, 64, 2);
            Fluid gas = new Fluid("loopback_gas").setGaseous(true).setTemperature(500);
            FluidRegistry.registerFluid(gas);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "stoker"), null);
            player.func_70012_b(2, 64, 3, 0, 0);
            // The player gets its own network handler, linked back to it, because the slot click
            // travels as a packet to the server side.
            player.field_71135_a = new NetHandlerPlayServer();
            player.field_71135_a.field_147369_b = player;
            ItemStack canister = new ItemStack(ModItems.UNIVERSAL_CANISTER, 2);
            ((ItemUniversalCanister) ModItems.UNIVERSAL_CANISTER).fill(canister, new FluidStack(gas, 1000), true);
            player.field_71071_by.func_70437_b(canister);
            // The player is added to the server's list so the server side can find it when the
            // packet arrives.
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(player);
            new TurbineFluidSlot(turbine).onMouseTapped(0);
            return turbine.fluidTank.getFluidAmount() + " " + player.field_71071_by.func_70445_o();
        }
    }

    @Test
    void clickCrossesTheChannelAndFillsTheTurbineFromTheCanisters() throws Exception {
        // 2000 is two canisters of 1000 each; "null" is the empty held stack.
        assertEquals("2000 null", Launched.call(Probe.class));
    }
}
