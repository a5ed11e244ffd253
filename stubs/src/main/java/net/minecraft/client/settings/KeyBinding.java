// Stand-in for Minecraft (net.minecraft.client.settings): only what this project calls.
package net.minecraft.client.settings;

public class KeyBinding {
    private static final java.util.List<KeyBinding> ALL = new java.util.ArrayList<>();
    private int field_74512_d;
    private boolean field_74513_e;
    /** Presses queued for the binding. */
    private int field_151474_i;
    public int func_151463_i() { return field_74512_d; }
    public boolean func_151470_d() { return field_74513_e; }
    public KeyBinding(String a0, int a1, String a2) { field_74512_d = a1; ALL.add(this); }
    public KeyBinding() { }
    /** Sets the pressed state of every binding on the key. */
    public static void func_74510_a(int key, boolean pressed) { for (KeyBinding b : ALL) if (b.field_74512_d == key) b.field_74513_e = pressed; }
    /** A press of the key: queued for every binding on it. */
    public static void func_74507_a(int key) { for (KeyBinding b : ALL) if (b.field_74512_d == key) b.field_151474_i++; }
    /** Whether a press is queued; reading takes it. */
    public boolean func_151468_f() { if (field_151474_i == 0) return false; field_151474_i--; return true; }
}
