// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

/** The movement a player asks for this tick: strafe and forward amounts, jump and sneak. */
public class MovementInput {
    public float field_78902_a;
    public float field_78900_b;
    public boolean field_78901_c;
    public boolean field_78899_d;
    public void func_78898_a() { }
}
