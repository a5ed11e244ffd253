// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagString extends net.minecraft.nbt.NBTBase {
    public NBTTagString(String a0) { }
    public NBTTagString() { }
}
