// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent extends cpw.mods.fml.common.eventhandler.Event {
    public enum ElementType { ALL, HELMET, PORTAL, CROSSHAIRS, BOSSHEALTH, ARMOR, HEALTH, FOOD, AIR, HOTBAR, EXPERIENCE, TEXT, HEALTHMOUNT, JUMPBAR, CHAT, PLAYER_LIST, DEBUG }
    public final float partialTicks;
    public final net.minecraft.client.gui.ScaledResolution resolution;
    public final ElementType type;
    /**
     * No mouse position is carried, unlike Forge's event, which also has mouseX and mouseY.
     */
    public RenderGameOverlayEvent(float partialTicks, net.minecraft.client.gui.ScaledResolution resolution, ElementType type) { this.partialTicks = partialTicks; this.resolution = resolution; this.type = type; }
    public static class Pre extends RenderGameOverlayEvent { public Pre(float p, net.minecraft.client.gui.ScaledResolution r, ElementType t) { super(p, r, t); } }
    public static class Text extends Pre { public final java.util.ArrayList<String> left, right; public Text(float p, net.minecraft.client.gui.ScaledResolution r, java.util.ArrayList<String> left, java.util.ArrayList<String> right) { super(p, r, ElementType.TEXT); this.left = left; this.right = right; } }
    public static class Post extends RenderGameOverlayEvent { public Post(float p, net.minecraft.client.gui.ScaledResolution r, ElementType t) { super(p, r, t); } }
}
