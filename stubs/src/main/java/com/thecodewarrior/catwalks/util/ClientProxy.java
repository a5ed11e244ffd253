// Stand-in for Catwalks (com.thecodewarrior.catwalks.util): only what this project calls.
package com.thecodewarrior.catwalks.util;

/** Catwalks' client side: writes its own line into the overlay text. */
public class ClientProxy {
    @cpw.mods.fml.common.eventhandler.SubscribeEvent
    public void onOverlayText(net.minecraftforge.client.event.RenderGameOverlayEvent.Text event) { event.right.add("Catwalks"); }
}
