// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTTagIntArray extends net.minecraft.nbt.NBTBase {
}
