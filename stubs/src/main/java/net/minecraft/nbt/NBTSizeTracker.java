// Stand-in for Minecraft (net.minecraft.nbt): only what this project calls.
package net.minecraft.nbt;

public class NBTSizeTracker {
    final long limit;
    public NBTSizeTracker(long a0) { limit = a0; }
    public NBTSizeTracker() { this(Long.MAX_VALUE); }
}
