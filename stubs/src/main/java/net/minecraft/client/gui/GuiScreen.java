// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiScreen extends net.minecraft.client.gui.Gui {
    public net.minecraft.client.Minecraft field_146297_k;
    public net.minecraft.client.gui.FontRenderer field_146289_q;
    public int field_146294_l;
    public int field_146295_m;
    public java.util.List<GuiButton> field_146292_n = new java.util.ArrayList<>();
    protected static net.minecraft.client.renderer.entity.RenderItem field_146296_j = new net.minecraft.client.renderer.entity.RenderItem();
    public void func_146276_q_() { }
    /** Whether a shift key is held on the window's keyboard. */
    public static boolean func_146272_n() { return org.lwjgl.input.Keyboard.isCreated() && (org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_LSHIFT) || org.lwjgl.input.Keyboard.isKeyDown(org.lwjgl.input.Keyboard.KEY_RSHIFT)); }
    public static String func_146277_j() { return ""; }
    public static boolean func_146271_m() { return false; }
    public void func_73866_w_() { }
    /** Opens at the size: Forge may keep the screen from laying out its buttons (Pre), and then sees them (Post). */
    public void func_146280_a(net.minecraft.client.Minecraft mc, int width, int height) {
        field_146297_k = mc; field_146289_q = mc == null ? null : mc.field_71466_p; field_146294_l = width; field_146295_m = height;
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.GuiScreenEvent.InitGuiEvent.Pre(this, field_146292_n))) { field_146292_n.clear(); func_73866_w_(); }
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.GuiScreenEvent.InitGuiEvent.Post(this, field_146292_n));
    }
    public void func_73863_a(int mouseX, int mouseY, float partial) { for (GuiButton b : field_146292_n) b.func_146112_a(field_146297_k, mouseX, mouseY); }
    protected void func_146284_a(GuiButton button) { }
    /** A left click on a button: Forge may cancel its action (Pre) or swap the button; the action runs, and Forge hears of it while this screen stays open (Post). */
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        for (GuiButton b : new java.util.ArrayList<>(field_146292_n)) {
            if (!b.func_146116_c(field_146297_k, mouseX, mouseY)) continue;
            net.minecraftforge.client.event.GuiScreenEvent.ActionPerformedEvent.Pre event = new net.minecraftforge.client.event.GuiScreenEvent.ActionPerformedEvent.Pre(this, b, field_146292_n);
            if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) break;
            if (field_146297_k != null) event.button.func_146113_a(field_146297_k.func_147118_V());
            func_146284_a(event.button);
            if (field_146297_k != null && field_146297_k.field_71462_r == this) net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.GuiScreenEvent.ActionPerformedEvent.Post(this, event.button, field_146292_n));
        }
    }
    protected void func_146286_b(int mouseX, int mouseY, int state) { }
    protected void func_146273_a(int mouseX, int mouseY, int button, long time) { }
    protected void func_73869_a(char c, int key) { if (key == 1 && field_146297_k != null) field_146297_k.func_147108_a(null); }
    public void func_73876_c() { }
    public void func_146281_b() { }
    public boolean func_73868_f() { return true; }
    /** The window's mouse event: a button's press or release at its place in the window, scaled to the screen's size (the window counts y from the bottom). */
    public void func_146274_d() {
        int[] at = fromWindow(org.lwjgl.input.Mouse.getEventX(), org.lwjgl.input.Mouse.getEventY());
        if (org.lwjgl.input.Mouse.getEventButtonState()) func_73864_a(at[0], at[1], org.lwjgl.input.Mouse.getEventButton());
        else if (org.lwjgl.input.Mouse.getEventButton() != -1) func_146286_b(at[0], at[1], org.lwjgl.input.Mouse.getEventButton());
    }
    /** A place in the window (y counted from the bottom) on this screen: scaled to the screen's size, y from the top. */
    public int[] fromWindow(int x, int y) {
        return new int[] {x * field_146294_l / field_146297_k.field_71443_c, field_146295_m - y * field_146295_m / field_146297_k.field_71440_d - 1};
    }
    /** The window's key event: a press goes to the screen with its character and key. */
    public void func_146282_l() { if (org.lwjgl.input.Keyboard.getEventKeyState()) func_73869_a(org.lwjgl.input.Keyboard.getEventCharacter(), org.lwjgl.input.Keyboard.getEventKey()); }
    protected void func_146283_a(java.util.List<String> lines, int x, int y) { }
    public void drawHoveringText(java.util.List a0, int a1, int a2, net.minecraft.client.gui.FontRenderer a3) { }
    public void func_73878_a(boolean a0, int a1) { }
}
