// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundRegistry {
    public void func_82595_a(net.minecraft.util.ResourceLocation a0, net.minecraft.client.audio.SoundEventAccessorComposite a1) { }
}
