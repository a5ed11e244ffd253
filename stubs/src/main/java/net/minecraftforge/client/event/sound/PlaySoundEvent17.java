// Stand-in for Forge (net.minecraftforge.client.event.sound): only what this project calls.
package net.minecraftforge.client.event.sound;

public class PlaySoundEvent17 {
    public Object result;
}
