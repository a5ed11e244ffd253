// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public class SoundHandler implements net.minecraft.client.resources.IResourceManagerReloadListener {
    /** A resource reload reloads the sound system. */
    public void func_110549_a(net.minecraft.client.resources.IResourceManager a0) { field_147694_f.func_148596_a(); }
    private final SoundRegistry field_147697_e = new SoundRegistry();
    private final java.util.Set<ISound> playing = new java.util.HashSet<>();
    private final SoundManager field_147694_f = new SoundManager();
    public SoundEventAccessorComposite func_147680_a(net.minecraft.util.ResourceLocation a0) { return field_147697_e.func_82594_a(a0); }
    /** Forge hears of each sound played and may replace or drop it. */
    public void func_147682_a(ISound a0) {
        net.minecraftforge.client.event.sound.PlaySoundEvent17 event = new net.minecraftforge.client.event.sound.PlaySoundEvent17(a0);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        if (event.result == null) return;
        playing.add(event.result);
        field_147694_f.func_148611_c(event.result);
    }
    public void func_147683_b(ISound a0) { playing.remove(a0); }
    public boolean func_147692_c(ISound a0) { return playing.contains(a0); }
}
