// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

/**
 * The sign editor: the sign's four lines and a Done button. Typed characters that chat allows go onto the current line
 * (at most 15), Backspace takes the last one off, Enter and Down go to the next line and Up to the one before; the sign
 * marks the current line (field_145918_i) while the screen is open. Done or Escape closes it, and closing sends the four
 * lines to the server.
 */
public class SignEditorScreen extends GuiScreen {
    private final net.minecraft.tileentity.TileEntitySign sign;
    private int line;
    public SignEditorScreen(net.minecraft.tileentity.TileEntitySign sign) { this.sign = sign; }
    @Override public void func_73866_w_() {
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 100, field_146295_m / 4 + 120, 200, 20, "Done"));
        sign.field_145918_i = line;
    }
    @Override protected void func_146284_a(GuiButton button) { if (button.field_146127_k == 0) field_146297_k.func_147108_a(null); }
    @Override protected void func_73869_a(char c, int key) {
        String text = sign.field_145915_a[line];
        if (key == org.lwjgl.input.Keyboard.KEY_UP) line = (line + 3) % 4;
        else if (key == org.lwjgl.input.Keyboard.KEY_DOWN || key == org.lwjgl.input.Keyboard.KEY_RETURN || key == org.lwjgl.input.Keyboard.KEY_NUMPADENTER) line = (line + 1) % 4;
        else if (key == org.lwjgl.input.Keyboard.KEY_BACK) sign.field_145915_a[line] = text.isEmpty() ? text : text.substring(0, text.length() - 1);
        else if (net.minecraft.util.ChatAllowedCharacters.func_71566_a(c) && text.length() < 15) sign.field_145915_a[line] = text + c;
        else super.func_73869_a(c, key);
        sign.field_145918_i = line;
    }
    @Override public void func_146281_b() {
        sign.field_145918_i = -1;
        net.minecraft.client.network.NetHandlerPlayClient connection = net.minecraft.client.Minecraft.func_71410_x().func_147114_u();
        if (connection != null) connection.func_147297_a(new net.minecraft.network.play.client.SignLinesPacket(sign.field_145851_c, sign.field_145848_d, sign.field_145849_e, sign.field_145915_a));
    }
    @Override public void func_73863_a(int mouseX, int mouseY, float partial) {
        for (int i = 0; i < 4; i++) func_73732_a(field_146289_q, i == line ? "> " + sign.field_145915_a[i] + " <" : sign.field_145915_a[i], field_146294_l / 2, 60 + i * 10, 0xFFFFFF);
        super.func_73863_a(mouseX, mouseY, partial);
    }
}
