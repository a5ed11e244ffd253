// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

/** A tile entity's data for the client: its position, an action number and the data. */
public class S35PacketUpdateTileEntity extends net.minecraft.network.Packet {
    private int x, y, z, action;
    private net.minecraft.nbt.NBTTagCompound data;
    public net.minecraft.nbt.NBTTagCompound func_148857_g() { return data; }
    public S35PacketUpdateTileEntity(int a0, int a1, int a2, int a3, net.minecraft.nbt.NBTTagCompound a4) { x = a0; y = a1; z = a2; action = a3; data = a4; }
    public S35PacketUpdateTileEntity() { }
    public int func_148856_c() { return x; }
    public int func_148855_d() { return y; }
    public int func_148854_e() { return z; }
    public int func_148853_f() { return action; }
    @Override public void func_148833_a(net.minecraft.network.INetHandler a0) { ((net.minecraft.client.network.NetHandlerPlayClient) a0).func_147273_a(this); }
}
