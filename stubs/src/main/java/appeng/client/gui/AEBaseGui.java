// Stand-in for Applied Energistics 2 (appeng.client.gui): only what this project calls.
package appeng.client.gui;

public abstract class AEBaseGui extends net.minecraft.client.gui.inventory.GuiContainer {
    public AEBaseGui(net.minecraft.inventory.Container container) { super(container); }
    public abstract void drawBG(int offsetX, int offsetY, int mouseX, int mouseY);
    public abstract void drawFG(int offsetX, int offsetY, int mouseX, int mouseY);
    @Override protected void func_146976_a(float partial, int mouseX, int mouseY) { drawBG(field_147003_i, field_147009_r, mouseX, mouseY); }
    @Override protected void func_146979_b(int mouseX, int mouseY) { drawFG(field_147003_i, field_147009_r, mouseX, mouseY); }
    /**
     * Binds nothing here, unlike AE2, which binds the named texture.
     */
    public void bindTexture(String file) { }
}
