// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class World implements net.minecraft.world.IBlockAccess {
    public boolean field_72995_K;
    public net.minecraft.world.WorldProvider field_73011_w;
    public java.util.Random field_73012_v = new java.util.Random();
    public java.util.List field_72996_f;
    public Object perWorldStorage;
    public net.minecraft.world.storage.WorldInfo field_72986_A;
    public Object field_72988_C;
    public Object field_73013_u;
    public Object field_73020_y;
    public java.util.List field_73010_i;
    public int field_73008_k;
    public java.util.List field_147482_g;
    private final java.util.Map<String, Object[]> cells = new java.util.HashMap<>();
    public int func_72805_g(int a0, int a1, int a2) { Object[] c = cells.get(a0 + "," + a1 + "," + a2); return c == null ? 0 : (Integer) c[1]; }
    public net.minecraft.block.Block func_147439_a(int a0, int a1, int a2) { Object[] c = cells.get(a0 + "," + a1 + "," + a2); return c == null ? net.minecraft.init.Blocks.field_150350_a : (net.minecraft.block.Block) c[0]; }
    public boolean func_147465_d(int a0, int a1, int a2, net.minecraft.block.Block a3, int a4, int a5) { cells.put(a0 + "," + a1 + "," + a2, new Object[] { a3, a4 }); return true; }
    public void func_72889_a(net.minecraft.entity.player.EntityPlayer a0, int a1, int a2, int a3, int a4, int a5) { }
    public int func_72972_b(net.minecraft.world.EnumSkyBlock a0, int a1, int a2, int a3) { return 0; }
    public boolean func_72800_K() { return false; }
    public boolean func_72899_e(int a0, int a1, int a2) { return false; }
    public boolean func_72962_a(net.minecraft.entity.player.EntityPlayer a0, int a1, int a2, int a3) { return false; }
    public void func_72908_a(double a0, double a1, double a2, Object a3, float a4, float a5) { }
    public void func_147468_f(int a0, int a1, int a2) { }
    public net.minecraft.tileentity.TileEntity func_147438_o(int a0, int a1, int a2) { return null; }
    public boolean func_147437_c(int a0, int a1, int a2) { return false; }
    public static boolean func_147466_a(net.minecraft.world.World a0, int a1, int a2, int a3) { return false; }
    public void func_147471_g(int a0, int a1, int a2) { }
    public void func_147480_a(int a0, int a1, int a2, boolean a3) { }
    public boolean func_72921_c(int a0, int a1, int a2, int a3, int a4) { return func_147465_d(a0, a1, a2, func_147439_a(a0, a1, a2), a3, a4); }
    public void func_72869_a(Object a0, double a1, double a2, double a3, double a4, double a5, double a6) { }
    public void func_72980_b(double a0, double a1, double a2, String a3, float a4, float a5, boolean a6) { }
    public Object func_82736_K() { return null; }
    public void func_147464_a(int a0, int a1, int a2, Object a3, int a4) { }
    public java.util.List func_72872_a(Object a0, net.minecraft.util.AxisAlignedBB a1) { return null; }
    public void func_147458_c(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public void func_147459_d(int a0, int a1, int a2, Object a3) { }
    public net.minecraft.world.chunk.IChunkProvider func_72863_F() { return null; }
    public net.minecraft.world.chunk.Chunk func_72964_e(int a0, int a1) { return null; }
    public long func_82737_E() { return 0L; }
    public long func_72820_D() { return 0L; }
    public boolean func_72864_z(int a0, int a1, int a2) { return false; }
    public net.minecraft.entity.Entity func_73045_a(int a0) { return null; }
    public java.util.Random func_72843_D(int a0, int a1, int a2) { return null; }
    public long func_72905_C() { return 0L; }
    public int func_72940_L() { return 256; }
    public boolean func_72838_d(Object a0) { return false; }
    public net.minecraft.world.storage.WorldInfo func_72912_H() { return field_72986_A; }
    public net.minecraft.world.biome.WorldChunkManager func_72959_q() { return field_73011_w == null ? null : field_73011_w.field_76578_c; }
    public Object func_72943_a(Class a0, String a1) { return null; }
    public void func_72823_a(String a0, Object a1) { }
    public Object func_72860_G() { return null; }
    public net.minecraft.world.biome.BiomeGenBase func_72807_a(int a0, int a1) { return null; }
    public int func_72874_g(int a0, int a1) { return 0; }
    public boolean func_72884_u(int a0, int a1, int a2) { return false; }
    public boolean func_147478_e(int a0, int a1, int a2, boolean a3) { return false; }
    public void func_147455_a(int a0, int a1, int a2, Object a3) { }
    public void func_147448_a(java.util.List a0) { }
    public void func_147476_b(int a0, int a1, int a2, net.minecraft.tileentity.TileEntity a3) { }
    public void func_147457_a(net.minecraft.tileentity.TileEntity a0) { }
    public void func_147451_t(int a0, int a1, int a2) { }
    public double func_72825_h(int a0, int a1) { return 0D; }
    public Object func_72945_a(Object a0, net.minecraft.util.AxisAlignedBB a1) { return null; }
    public int func_72976_f(int a0, int a1) { return 0; }
    public boolean func_72937_j(int a0, int a1, int a2) { return false; }
    public Object func_72938_d(int a0, int a1) { return null; }
    public Object func_130001_d() { return null; }
    public float func_72867_j(float a0) { return 0F; }
    public Object func_72819_i(float a0) { return null; }
    public int func_72957_l(int a0, int a1, int a2) { return 0; }
    public boolean func_147449_b(int a0, int a1, int a2, net.minecraft.block.Block a3) { return false; }
    public net.minecraft.entity.player.EntityPlayer func_72856_b(net.minecraft.entity.boss.EntityDragon a0, double a1) { return null; }
    public void func_72926_e(int a0, int a1, int a2, int a3, int a4) { }
    public void func_147465_d(int a0, int a1, int a2, Object a3) { }
    public boolean func_72904_c(int a0, int a1, int a2, int a3, int a4, int a5) { return false; }
    public void func_82739_e(int a0, int a1, int a2, int a3, int a4) { }
    public void func_72885_a(Object a0, double a1, double a2, double a3, float a4, boolean a5, boolean a6) { }
    public int func_94572_D(int a0, int a1, int a2) { return 0; }
    public Object getPersistentChunks() { return null; }
    public net.minecraft.util.ChunkCoordinates func_72861_E() { return null; }
    public void func_72870_g(net.minecraft.entity.Entity a0) { }
    public void func_147460_e(int a0, int a1, int a2, net.minecraft.block.BlockRedstoneWire a3) { }
    public Object func_72977_a(double a0, int a1, double a2, double a3) { return null; }
    public boolean func_72896_J() { return false; }
    public void func_147475_p(int a0, int a1, int a2) { }
    public boolean func_94574_k(int a0, int a1, int a2, int a3) { return false; }
    public void func_147452_c(int a0, int a1, int a2, net.minecraft.block.BlockPistonBase a3, int a4, int a5) { }
    public java.util.List func_72839_b(Object a0, net.minecraft.util.AxisAlignedBB a1) { return null; }
    public boolean func_72911_I() { return false; }
    public int func_72841_b(String a0) { return 0; }
    public void func_147453_f(int a0, int a1, int a2, Object a3) { }
    public boolean isSideSolid(int a0, int a1, int a2, Object a3) { return false; }
    public void func_72956_a(Object a0, String a1, float a2, float a3) { }
    public boolean func_147472_a(Object a0, int a1, int a2, int a3, boolean a4, int a5, net.minecraft.entity.player.EntityPlayer a6, net.minecraft.item.ItemStack a7) { return false; }
    public void func_72954_a(Object a0) { }
    public void func_72848_b(Object a0) { }
    public boolean func_72935_r() { return false; }
    public void func_147447_a(net.minecraft.util.Vec3 a0, net.minecraft.util.Vec3 a1, boolean a2, boolean a3, boolean a4) { }
    public World(Object a0, String a1, Object a2, net.minecraft.world.WorldSettings a3, net.minecraft.profiler.Profiler a4) { }
    public World() { }
    public void func_72877_b(int a0) { }
    public void func_72882_A() { }
}
