// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public interface ITickableSound extends ISound {
    boolean func_147667_k();
    void func_73660_a();
}
