// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

/** Asks for the field of view of the player; handlers may change newfov. */
public class FOVUpdateEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.entity.player.EntityPlayer entity;
    public final float fov;
    public float newfov;
    public FOVUpdateEvent(net.minecraft.entity.player.EntityPlayer entity, float fov) { this.entity = entity; this.fov = fov; this.newfov = fov; }
}
