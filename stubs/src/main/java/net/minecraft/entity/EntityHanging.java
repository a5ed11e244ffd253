// Stand-in for Minecraft (net.minecraft.entity): only what this project calls.
package net.minecraft.entity;

public class EntityHanging extends net.minecraft.entity.Entity {
    public int field_82332_a;
    public int field_146063_b;
    public int field_146064_c;
    public int field_146062_d;
    public EntityHanging(net.minecraft.world.World a0) { super(a0); }
    public EntityHanging(net.minecraft.world.World a0, int a1, int a2, int a3, int a4) {
        super(a0); field_146063_b = a1; field_146064_c = a2; field_146062_d = a3; field_82332_a = a4;
        func_70107_b(a1 + 0.5D, a2 + 0.5D, a3 + 0.5D);
    }
    /** Whether the block it hangs on is solid and nothing else overlaps it. */
    public boolean func_70518_d() {
        // Tests only the block at the stored coordinates; Minecraft also needs the box free of
        // blocks and tests every block behind the hanging's width and height.
        if (!field_70170_p.func_147439_a(field_146063_b, field_146064_c, field_146062_d).func_149688_o().func_76220_a()) return false;
        for (Object e : field_70170_p.func_72839_b(this, field_70121_D)) if (e instanceof EntityHanging) return false;
        return true;
    }
    /** Called once it is broken, with who broke it. */
    public void func_110128_b(Entity a0) { }
    public boolean func_70067_L() { return true; }
    public boolean func_70097_a(net.minecraft.util.DamageSource a0, float a1) {
        if (field_70128_L || field_70170_p.field_72995_K) return false;
        func_70106_y(); func_110128_b(a0.func_76346_g()); return true;
    }
    protected void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) {
        a0.func_74774_a("Direction", (byte) field_82332_a); a0.func_74768_a("TileX", field_146063_b); a0.func_74768_a("TileY", field_146064_c); a0.func_74768_a("TileZ", field_146062_d);
    }
    protected void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) {
        field_82332_a = a0.func_74771_c("Direction"); field_146063_b = a0.func_74762_e("TileX"); field_146064_c = a0.func_74762_e("TileY"); field_146062_d = a0.func_74762_e("TileZ");
    }
}
