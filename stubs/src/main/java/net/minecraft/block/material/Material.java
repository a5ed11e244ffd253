// Stand-in for Minecraft (net.minecraft.block.material): only what this project calls.
package net.minecraft.block.material;

public class Material {
    public static net.minecraft.block.material.Material field_151576_e;
    public static net.minecraft.block.material.Material field_151573_f;
    public static Object field_151578_c;
    public static boolean field_151586_h;
    public static Object field_151571_B;
    public static net.minecraft.block.material.Material field_151575_d;
    public static boolean field_151594_q;
    public static boolean field_151572_C;
    public static boolean field_151568_F;
    public static Object field_151577_b;
    public static boolean field_151582_l;
    public static boolean field_151584_j;
    public static boolean field_151587_i;
    public static boolean field_151581_o;
    public static Object field_151579_a;
    public static boolean field_151567_E;
    public static Object field_151592_s;
    public static Object field_151585_k;
    public static Object field_151596_z;
    public static Object field_151583_m;
    public boolean func_76224_d() { return false; }
    public boolean func_76220_a() { return false; }
    public boolean func_76230_c() { return false; }
    public boolean func_76222_j() { return false; }
}
