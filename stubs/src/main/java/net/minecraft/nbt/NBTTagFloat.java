// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagFloat extends net.minecraft.nbt.NBTBase.NBTPrimitive {
    public NBTTagFloat(float a0) { super((byte) 5, a0); }
}
