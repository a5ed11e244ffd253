// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiContainerCreative extends net.minecraft.client.gui.inventory.GuiContainer {
    public GuiContainerCreative(net.minecraft.entity.player.EntityPlayer player) { super(null); }
    private static final net.minecraft.util.ResourceLocation TABS = new net.minecraft.util.ResourceLocation("textures/gui/container/creative_inventory/tabs.png");
    private static net.minecraft.creativetab.CreativeTabs selectedTab;
    /** Selects the tab whose items are shown. */
    protected void func_147050_b(net.minecraft.creativetab.CreativeTabs tab) {
        if (tab == null) return;
        selectedTab = tab;
    }
    /** Background: the tab texture is bound and the player is drawn beside the slots; drawing does nothing here. */
    protected void func_146976_a(float partial, int mouseX, int mouseY) {
        if (field_146297_k == null || field_146297_k.field_71439_g == null) return;
        GuiInventory.func_147046_a(field_147003_i + 43, field_147009_r + 45, 20, field_147003_i + 43 - mouseX, field_147009_r + 15 - mouseY, field_146297_k.field_71439_g);
    }
}
