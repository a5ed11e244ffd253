// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntity {
    public int field_145851_c;
    public int field_145848_d;
    public int field_145849_e;
    protected boolean field_145846_f;
    public int field_145847_g = -1;
    public net.minecraft.world.World field_145850_b;
    public net.minecraft.block.Block field_145854_h;
    private static final java.util.Map<Class<?>, String> CLASS_TO_ID = new java.util.HashMap<>();
    /** The vanilla tile entities' save names. */
    static {
        Class<?>[] types = { TileEntityFurnace.class, TileEntityChest.class, TileEntityMobSpawner.class, TileEntitySign.class, TileEntityPiston.class,
            TileEntityBrewingStand.class, TileEntityCommandBlock.class, TileEntityHopper.class, TileEntityFlowerPot.class };
        String[] names = { "Furnace", "Chest", "MobSpawner", "Sign", "Piston", "Cauldron", "Control", "Hopper", "FlowerPot" };
        for (int i = 0; i < types.length; i++) CLASS_TO_ID.put(types[i], names[i]);
    }
    public boolean func_145837_r() { return field_145846_f; }
    public net.minecraft.world.World func_145831_w() { return field_145850_b; }
    /** The vanilla inventories' reach rule: usable while it stands at its place and the player is within 8 blocks of its centre. */
    protected boolean inPlaceWithinReach(net.minecraft.entity.player.EntityPlayer a0) { return field_145850_b == null || field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this && a0.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64.0D; }
    public net.minecraft.block.Block func_145838_q() { if (field_145854_h == null && field_145850_b != null) field_145854_h = field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e); return field_145854_h; }
    /** Names a tile entity class for saving (the mod registry names its tile entities through this). */
    public static void func_145826_a(Class<?> a0, String a1) { CLASS_TO_ID.put(a0, a1); }
    public void func_145841_b(net.minecraft.nbt.NBTTagCompound a0) {
        String id = CLASS_TO_ID.get(getClass());
        if (id != null) a0.func_74778_a("id", id);
        a0.func_74768_a("x", field_145851_c); a0.func_74768_a("y", field_145848_d); a0.func_74768_a("z", field_145849_e);
    }
    /** Makes the tile entity whose class is registered under the tag's "id" and loads it from the tag; null for an unknown id. */
    public static TileEntity createAndLoadEntity(net.minecraft.nbt.NBTTagCompound a0) {
        for (java.util.Map.Entry<Class<?>, String> e : CLASS_TO_ID.entrySet()) {
            if (!e.getValue().equals(a0.func_74779_i("id"))) continue;
            try { TileEntity t = (TileEntity) e.getKey().getDeclaredConstructor().newInstance(); t.func_145839_a(a0); return t; }
            catch (ReflectiveOperationException | RuntimeException x) { return null; }
        }
        return null;
    }
    public void func_145839_a(net.minecraft.nbt.NBTTagCompound a0) { field_145851_c = a0.func_74762_e("x"); field_145848_d = a0.func_74762_e("y"); field_145849_e = a0.func_74762_e("z"); }
    public void func_145834_a(net.minecraft.world.World a0) { field_145850_b = a0; }
    public void func_70296_d() { if (field_145850_b != null) { field_145847_g = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e); field_145850_b.func_147476_b(field_145851_c, field_145848_d, field_145849_e, this); } }
    public void func_145843_s() { field_145846_f = true; }

    public void func_145836_u() { field_145854_h = null; field_145847_g = -1; }
    public int func_145832_p() { if (field_145847_g == -1 && field_145850_b != null) field_145847_g = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e); return field_145847_g; }
    public void func_145845_h() { }
    /** A block event for this tile (from its block's func_149696_a): false, none is handled. */
    public boolean func_145842_c(int a0, int a1) { return false; }
    public net.minecraft.network.Packet func_145844_m() { return null; }
    public void onDataPacket(net.minecraft.network.NetworkManager a0, net.minecraft.network.play.server.S35PacketUpdateTileEntity a1) { }
    public net.minecraft.util.AxisAlignedBB getRenderBoundingBox() { return net.minecraft.util.AxisAlignedBB.func_72330_a(field_145851_c - 1, field_145848_d - 1, field_145849_e - 1, field_145851_c + 2, field_145848_d + 2, field_145849_e + 2); }
    public double func_145833_n() { return 0.0D; }
    public void onChunkUnload() { }
    public void func_145829_t() { field_145846_f = false; }
    public boolean canUpdate() { return true; }
}
