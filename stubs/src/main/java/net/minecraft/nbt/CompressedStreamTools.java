// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class CompressedStreamTools {
    public static net.minecraft.nbt.NBTTagCompound func_74796_a(java.io.InputStream a0) { return null; }
    public static net.minecraft.nbt.NBTTagCompound func_74797_a(java.io.File a0) { return null; }
    public static void func_74795_b(net.minecraft.nbt.NBTTagCompound a0, java.io.File a1) { }
    public static Object func_152456_a(java.io.DataInputStream a0, net.minecraft.nbt.NBTSizeTracker a1) { return null; }
}
