// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public interface ITickableSound extends ISound {
    void func_73660_a();
}
