// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundEventAccessorComposite {
    private final net.minecraft.util.ResourceLocation location;
    private final java.util.List<SoundEventAccessorComposite> entries = new java.util.ArrayList<>();
    /**
     * Pitch, volume and category are ignored here, unlike Minecraft, which keeps them.
     */
    public SoundEventAccessorComposite(net.minecraft.util.ResourceLocation location, double pitch, double volume, SoundCategory category) { this.location = location; }
    public void func_148727_a(net.minecraft.client.audio.SoundEventAccessorComposite a0) { entries.add(a0); }
}
