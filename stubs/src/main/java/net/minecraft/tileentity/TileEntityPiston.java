// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityPiston extends net.minecraft.tileentity.TileEntity {
    public net.minecraft.block.Block func_145861_a() { return null; }
    public float func_145860_a(float a0) { return 0F; }
    public int func_145864_c() { return 0; }
    public boolean func_145868_b() { return false; }
    public void func_145866_f() { if (field_145850_b != null) field_145850_b.func_147475_p(field_145851_c, field_145848_d, field_145849_e); }
}
