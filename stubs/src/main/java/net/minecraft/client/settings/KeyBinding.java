// Stand-in for Minecraft (net.minecraft.client.settings): only what this project calls.
package net.minecraft.client.settings;

public class KeyBinding {
    private static final java.util.List<KeyBinding> ALL = new java.util.ArrayList<>();
    private int keyCode;
    private boolean pressed;
    public int func_151463_i() { return keyCode; }
    public boolean func_151470_d() { return pressed; }
    public KeyBinding(String a0, int a1, String a2) { keyCode = a1; ALL.add(this); }
    public KeyBinding() { }
    /** Sets the pressed state of every binding on the key. */
    public static void func_74510_a(int key, boolean pressed) { for (KeyBinding b : ALL) if (b.keyCode == key) b.pressed = pressed; }
}
