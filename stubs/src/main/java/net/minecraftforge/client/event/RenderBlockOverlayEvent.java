// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class RenderBlockOverlayEvent extends cpw.mods.fml.common.eventhandler.Event {
}
