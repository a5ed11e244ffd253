// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class RenderItemInFrameEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.item.ItemStack item;
    public final net.minecraft.entity.item.EntityItemFrame entityItemFrame;
    public RenderItemInFrameEvent(net.minecraft.entity.item.EntityItemFrame frame) { this.entityItemFrame = frame; this.item = frame.func_82335_i(); }
}
