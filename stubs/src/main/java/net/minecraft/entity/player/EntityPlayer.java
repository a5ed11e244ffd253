// Stand-in for Minecraft (net.minecraft.entity.player): only what this project calls.
package net.minecraft.entity.player;

public class EntityPlayer extends net.minecraft.entity.EntityLivingBase implements net.minecraft.command.ICommandSender {
    public Object field_71075_bZ;
    public Object field_71071_by;
    public Object field_71069_bz;
    public static Object PERSISTED_NBT_TAG;
    public Object field_71070_bA;
    public Object field_70145_X;
    public Object field_70172_ad;
    public net.minecraft.item.ItemStack func_71045_bC() { return null; }
    public boolean func_82247_a(int a0, int a1, int a2, int a3, net.minecraft.item.ItemStack a4) { return false; }
    public void func_146100_a(net.minecraft.tileentity.TileEntitySign a0) { }
    public void func_71019_a(net.minecraft.item.ItemStack a0, boolean a1) { }
    public boolean func_71043_e(boolean a0) { return false; }
    public Object func_71024_bL() { return null; }
    public boolean func_70608_bn() { return false; }
    public boolean func_70003_b(int a0, String a1) { return false; }
    public Object func_71011_bu() { return null; }
    public void openGui(Object a0, int a1, net.minecraft.world.World a2, int a3, int a4, int a5) { }
    public void func_71001_a(net.minecraft.entity.Entity a0, int a1) { }
    public net.minecraft.potion.PotionEffect func_70660_b(net.minecraft.potion.Potion a0) { return null; }
    public void func_70078_a(Object a0) { }
    public void func_70999_a(boolean a0, boolean a1, boolean a2) { }
    public void func_71041_bz() { }
    public void func_82142_c(boolean a0) { }
    public static Object func_71056_a(net.minecraft.world.World a0, net.minecraft.util.ChunkCoordinates a1, boolean a2) { return null; }
    public boolean func_71026_bH() { return false; }
    public int func_70068_e(Object a0) { return 0; }
    public void func_71053_j() { }
    public boolean func_70115_ae() { return false; }
    public void func_71029_a(net.minecraft.stats.Achievement a0) { }
    public void func_71023_q(int a0) { }
    public net.minecraft.util.Vec3 func_70040_Z() { return null; }
    public void func_70107_b(double a0, double a1, double a2) { }
    public void func_71059_n(Object a0) { }
    public void func_71008_a(net.minecraft.item.ItemStack a0, int a1) { }
    public void func_70659_e(float a0) { }
    public boolean func_71039_bw() { return false; }
    public void func_71030_a(net.minecraft.entity.passive.EntityVillager a0, String a1) { }
    public int field_71068_ca;
}
