// Stand-in for Minecraft (net.minecraft.client.audio): only what this project calls.
package net.minecraft.client.audio;

public enum SoundCategory {
    MASTER, MUSIC
}
