// Stand-in for Minecraft (net.minecraft.network.play.server): only what this project calls.
package net.minecraft.network.play.server;

public class S35PacketUpdateTileEntity extends net.minecraft.network.Packet {
    private net.minecraft.nbt.NBTTagCompound data;
    public net.minecraft.nbt.NBTTagCompound func_148857_g() { return data; }
    public S35PacketUpdateTileEntity(int a0, int a1, int a2, int a3, net.minecraft.nbt.NBTTagCompound a4) { data = a4; }
    public S35PacketUpdateTileEntity() { }
}
