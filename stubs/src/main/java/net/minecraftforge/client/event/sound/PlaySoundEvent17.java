// Stand-in for Forge (net.minecraftforge.client.event.sound): only what this project calls.
package net.minecraftforge.client.event.sound;

public class PlaySoundEvent17 extends cpw.mods.fml.common.eventhandler.Event {
    public final String name;
    public final net.minecraft.client.audio.ISound sound;
    public net.minecraft.client.audio.ISound result;
    /**
     * Unlike Forge, this event carries no sound manager or category.
     */
    public PlaySoundEvent17(net.minecraft.client.audio.ISound sound) { this.sound = sound; this.result = sound; this.name = sound == null || sound.func_147650_b() == null ? null : sound.func_147650_b().func_110623_a(); }
}
