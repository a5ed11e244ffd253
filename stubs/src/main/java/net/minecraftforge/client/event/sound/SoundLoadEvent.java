// Stand-in for Forge (net.minecraftforge.client.event.sound): only what this project calls.
package net.minecraftforge.client.event.sound;

public class SoundLoadEvent extends cpw.mods.fml.common.eventhandler.Event {
}
