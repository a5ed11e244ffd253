// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class GuiOpenEvent extends cpw.mods.fml.common.eventhandler.Event {
    public net.minecraft.client.gui.GuiScreen gui;
    public GuiOpenEvent(net.minecraft.client.gui.GuiScreen gui) { this.gui = gui; }
}
