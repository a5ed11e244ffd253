// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagByteArray extends net.minecraft.nbt.NBTBase {
}
