// Stand-in for Minecraft (net.minecraft.client.gui.inventory): only what this project calls.
package net.minecraft.client.gui.inventory;

public class GuiContainer extends net.minecraft.client.gui.GuiScreen {
    public int field_147009_r;
    public net.minecraft.inventory.Container field_147002_h;
    public int field_147003_i;
    public int field_146999_f = 176;
    public int field_147000_g = 166;
    public void func_146283_a(java.util.List<String> a0, int a1, int a2) { }

    public GuiContainer(net.minecraft.inventory.Container container) { field_147002_h = container; }
    /** Opens: the screen's container becomes the client player's open one, which its clicks run on. */
    public void func_73866_w_() { super.func_73866_w_(); if (field_146297_k != null && field_146297_k.field_71439_g != null) field_146297_k.field_71439_g.field_71070_bA = field_147002_h; field_147003_i = (field_146294_l - field_146999_f) / 2; field_147009_r = (field_146295_m - field_147000_g) / 2; }
    protected void func_146976_a(float partial, int mouseX, int mouseY) { }
    protected void func_146979_b(int mouseX, int mouseY) { }
    public void func_73863_a(int mouseX, int mouseY, float partial) { func_146976_a(partial, mouseX, mouseY); super.func_73863_a(mouseX, mouseY, partial); func_146979_b(mouseX, mouseY); }
    public boolean func_73868_f() { return false; }
    /** A click on the screen: its buttons first, then the slot under the mouse (its 16 by 16 item area and a pixel around). */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        for (net.minecraft.inventory.Slot slot : field_147002_h.field_75151_b) {
            int x = mouseX - field_147003_i - slot.field_75223_e, y = mouseY - field_147009_r - slot.field_75221_f;
            if (x >= -1 && x < 17 && y >= -1 && y < 17) { func_146984_a(slot, slot.field_75222_d, button, func_146272_n() ? 1 : 0); return; }
        }
    }
    /** Escape or the inventory key closes the window: the client player closes it, and the server is told. */
    @Override
    protected void func_73869_a(char c, int key) {
        if (field_146297_k != null && field_146297_k.field_71439_g != null && (key == 1 || key == field_146297_k.field_71474_y.field_151445_Q.func_151463_i())) field_146297_k.field_71439_g.func_71053_j();
        else super.func_73869_a(c, key);
    }
    /** The screen closed: its container closes on the client too. */
    @Override
    public void func_146281_b() { if (field_146297_k != null && field_146297_k.field_71439_g != null) field_147002_h.func_75134_a(field_146297_k.field_71439_g); }
    /** A click on a slot goes through the player controller, which runs it here and tells the server. */
    protected void func_146984_a(net.minecraft.inventory.Slot slot, int slotId, int button, int mode) {
        if (field_146297_k != null && field_146297_k.field_71442_b != null) field_146297_k.field_71442_b.func_78753_a(field_147002_h.field_75152_c, slotId, button, mode, field_146297_k.field_71439_g);
    }
    public void func_146285_a(net.minecraft.item.ItemStack a0, int a1, int a2) { }
}
