// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

/** Plays the sounds the handler passes on (sound does nothing here). */
public class SoundManager {
    public void func_148611_c(ISound a0) { }
}
