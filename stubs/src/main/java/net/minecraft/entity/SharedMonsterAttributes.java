// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class SharedMonsterAttributes {
    public static Object field_111264_e;
    public static Object field_111263_d;
    public static Object field_111265_b;
    public static Object field_111266_c;
    public static Object field_111267_a;
}
