// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

/** Plays the sounds the handler passes on (sound does nothing here). */
public class SoundManager {
    public void func_148611_c(ISound a0) { }
    /** Reloads the sound system: Forge hears that the sounds are loaded. */
    public void func_148596_a() { net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.sound.SoundLoadEvent()); }
}
