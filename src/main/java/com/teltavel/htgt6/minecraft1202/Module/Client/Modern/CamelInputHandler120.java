package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.CamelMountSystem120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Modern.PacketCamelDash120;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;

/**
 * Riding a camel, holding jump charges a dash (up to 90 after 10 ticks); releasing it sends the
 * dash to the server.
 */
@SideOnly(Side.CLIENT)
public final class CamelInputHandler120 {
    private int charge;

    /** Dash power after holding jump for the given ticks: 10 points per tick, at most 90. */
    static int power(int ticks) {
        return Math.min(90, Math.max(0, ticks) * 10);
    }

    @SubscribeEvent
    public void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null || !(mc.field_71439_g.field_70154_o instanceof EntityCamel120)) { charge = 0; return; }
        if (mc.field_71474_y.field_74314_A.func_151470_d()) { charge++; return; }
        if (charge > 0) CamelMountSystem120.NETWORK.sendToServer(new PacketCamelDash120(power(charge)));
        charge = 0;
    }
}
