package com.teltavel.htgt6.watcher.client;

import com.teltavel.htgt6.watcher.Watcher;
import com.teltavel.htgt6.watcher.WatcherProxy;
import com.teltavel.htgt6.watcher.WatcherRuntime;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ChatComponentText;

/** Client proxy: drives the runtime scans from the client tick and shows the first finding once. */
public class WatcherClient extends WatcherProxy {

    private boolean shown;

    @Override
    public void initialize() {
        FMLCommonHandler.instance().bus().register(this);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        WatcherRuntime.tick();
        if (shown || !Watcher.STATE.shouldDisplay()) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        // The finding waits until a player can read it.
        if (mc == null || mc.field_71439_g == null) {
            return;
        }
        shown = true;
        mc.field_71439_g.func_145747_a(new ChatComponentText("[Watcher] " + Watcher.STATE.getFinding()));
    }
}
