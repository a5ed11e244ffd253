// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class FontRenderer {
    public int func_78256_a(String a0) { if (a0 == null) return 0; int w = 0; for (int i = 0; i < a0.length(); i++) { char c = a0.charAt(i); if (c == '\u00a7' && i + 1 < a0.length()) { i++; continue; } w += func_78263_a(c); } return w; }
    public int func_78276_b(String a0, int a1, int a2, int a3) { return a1 + func_78256_a(a0); }
    public String func_78269_a(String a0, int a1) { StringBuilder b = new StringBuilder(); for (char c : a0.toCharArray()) { if (func_78256_a(b.toString() + c) > a1) break; b.append(c); } return b.toString(); }
    /** Every line is one unit high and every glyph one unit wide. */
    public int field_78288_b = 1;
    /**
     * Every glyph is one unit wide in this stub, whereas Minecraft's font gives each character its
     * own width.
     */
    public int func_78263_a(char c) { return 1; }
    public int func_78261_a(String text, int x, int y, int color) { return x + func_78256_a(text); }
    public java.util.List<String> func_78271_c(String text, int width) { java.util.List<String> out = new java.util.ArrayList<>(); for (String para : text.split("\n", -1)) { String line = ""; for (String word : para.split(" ")) { String next = line.isEmpty() ? word : line + " " + word; if (!line.isEmpty() && func_78256_a(next) > width) { out.add(line); line = word; } else line = next; } out.add(line); } return out; }
    /**
     * Draws nothing in this stub, where Minecraft draws the wrapped lines.
     */
    public void func_78279_b(String text, int x, int y, int width, int color) { }
}
