// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundEventAccessorComposite {
    public void func_148727_a(net.minecraft.client.audio.SoundEventAccessorComposite a0) { }
}
