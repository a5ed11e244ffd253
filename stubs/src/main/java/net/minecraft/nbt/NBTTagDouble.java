// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagDouble extends net.minecraft.nbt.NBTBase.NBTPrimitive {
    public NBTTagDouble(double a0) { super((byte) 6, a0); }
}
