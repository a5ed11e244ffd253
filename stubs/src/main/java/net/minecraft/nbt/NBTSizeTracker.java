// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTSizeTracker {
    public NBTSizeTracker(long a0) { }
    public NBTSizeTracker() { }
}
