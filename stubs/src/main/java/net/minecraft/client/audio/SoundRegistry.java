// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundRegistry {
    private final java.util.Map<net.minecraft.util.ResourceLocation, SoundEventAccessorComposite> entries = new java.util.HashMap<>();
    public void func_82595_a(net.minecraft.util.ResourceLocation a0, net.minecraft.client.audio.SoundEventAccessorComposite a1) { entries.put(a0, a1); }
    /** Emptied before a reload fills it again. */
    public void clear() { entries.clear(); }
    public SoundEventAccessorComposite func_82594_a(net.minecraft.util.ResourceLocation a0) { return entries.get(a0); }
}
