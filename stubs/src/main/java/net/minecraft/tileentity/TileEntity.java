// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntity {
    public int field_145851_c;
    public int field_145848_d;
    public int field_145849_e;
    protected boolean field_145846_f;
    public int field_145847_g = -1;
    public net.minecraft.world.World field_145850_b;
    public Object worldObj;
    public int xCoord;
    public int yCoord;
    public int zCoord;
    public boolean func_145837_r() { return field_145846_f; }
    public net.minecraft.world.World func_145831_w() { return field_145850_b; }
    public Object func_145838_q() { return null; }
    public void func_145841_b(net.minecraft.nbt.NBTTagCompound a0) { }
    public void func_145839_a(net.minecraft.nbt.NBTTagCompound a0) { }
    public void func_145834_a(Object a0) { }
    public void func_70296_d() { }
    public void func_145843_s() { field_145846_f = true; }
    public int func_145832_p() { if (field_145847_g == -1 && field_145850_b != null) field_145847_g = field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e); return field_145847_g; }
    public void func_145845_h() { }
    public void markDirty() { }
    public net.minecraft.network.Packet func_145844_m() { return null; }
    public void onDataPacket(net.minecraft.network.NetworkManager a0, net.minecraft.network.play.server.S35PacketUpdateTileEntity a1) { }
    public net.minecraft.util.AxisAlignedBB getRenderBoundingBox() { return net.minecraft.util.AxisAlignedBB.func_72330_a(field_145851_c - 1, field_145848_d - 1, field_145849_e - 1, field_145851_c + 2, field_145848_d + 2, field_145849_e + 2); }
    public double func_145833_n() { return 4096.0D; }
    public void onChunkUnload() { }
    public void func_145829_t() { field_145846_f = false; }
    public boolean canUpdate() { return true; }
}
