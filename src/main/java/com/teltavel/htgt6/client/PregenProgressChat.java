/*
 * Intercepts incoming client chat lines that start with the pregen prefix and redraws each one
 * under a fixed chat line ID.
 */
package com.teltavel.htgt6.client;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientChatReceivedEvent;

@SideOnly(Side.CLIENT)
public final class PregenProgressChat {
    private static final int LINE_ID = 0x48545047; // "HTPG"

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void received(ClientChatReceivedEvent event) {
        // The prefix includes the trailing space.
        if (event.message == null
                || !event.message.func_150260_c().startsWith("[HiTech6 Pregen] "))
            return;
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71456_v == null)
            return;
        // The event is cancelled so normal chat does not print the line as well.
        event.setCanceled(true);
        // The message is printed under LINE_ID, so each progress update replaces the previous line
        // instead of scrolling chat.
        mc.field_71456_v.func_146158_b().func_146234_a(event.message, LINE_ID);
    }
}
