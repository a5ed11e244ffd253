// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

/** The chat box: its lines, newest first; a line printed with an id replaces the earlier line of that id. */
public class GuiNewChat {
    public final java.util.List<java.util.Map.Entry<Integer, net.minecraft.util.IChatComponent>> lines = new java.util.ArrayList<>();
    public void func_146234_a(net.minecraft.util.IChatComponent message, int id) {
        if (id != 0) lines.removeIf(line -> line.getKey() == id);
        lines.add(0, java.util.Map.entry(id, message));
    }
}
