// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class GuiScreenEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.client.gui.GuiScreen gui;
    public GuiScreenEvent(net.minecraft.client.gui.GuiScreen gui) { this.gui = gui; }
    public static class InitGuiEvent extends GuiScreenEvent {
        public java.util.List buttonList;
        public InitGuiEvent(net.minecraft.client.gui.GuiScreen gui, java.util.List buttonList) { super(gui); this.buttonList = buttonList; }
        /**
         * Forge marks this Pre event cancelable; this stub does not.
         */
        public static class Pre extends InitGuiEvent { public Pre(net.minecraft.client.gui.GuiScreen gui, java.util.List buttonList) { super(gui, buttonList); } }
        public static class Post extends InitGuiEvent { public Post(net.minecraft.client.gui.GuiScreen gui, java.util.List buttonList) { super(gui, buttonList); } }
    }
    public static class ActionPerformedEvent extends GuiScreenEvent {
        public net.minecraft.client.gui.GuiButton button;
        public java.util.List buttonList;
        public ActionPerformedEvent(net.minecraft.client.gui.GuiScreen gui, net.minecraft.client.gui.GuiButton button, java.util.List buttonList) { super(gui); this.button = button; this.buttonList = buttonList; }
        /**
         * Forge marks this Pre event cancelable; this stub does not.
         */
        public static class Pre extends ActionPerformedEvent { public Pre(net.minecraft.client.gui.GuiScreen gui, net.minecraft.client.gui.GuiButton button, java.util.List buttonList) { super(gui, button, buttonList); } }
        public static class Post extends ActionPerformedEvent { public Post(net.minecraft.client.gui.GuiScreen gui, net.minecraft.client.gui.GuiButton button, java.util.List buttonList) { super(gui, button, buttonList); } }
    }
    public static class DrawScreenEvent extends GuiScreenEvent {
        public final int mouseX, mouseY;
        public final float renderPartialTicks;
        public DrawScreenEvent(net.minecraft.client.gui.GuiScreen gui, int mouseX, int mouseY, float partial) { super(gui); this.mouseX = mouseX; this.mouseY = mouseY; this.renderPartialTicks = partial; }
        /**
         * Forge marks this Pre event cancelable; this stub does not.
         */
        public static class Pre extends DrawScreenEvent { public Pre(net.minecraft.client.gui.GuiScreen gui, int mouseX, int mouseY, float partial) { super(gui, mouseX, mouseY, partial); } }
        public static class Post extends DrawScreenEvent { public Post(net.minecraft.client.gui.GuiScreen gui, int mouseX, int mouseY, float partial) { super(gui, mouseX, mouseY, partial); } }
    }
}
