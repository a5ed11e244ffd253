// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class EntityItemPickupEvent {
    public net.minecraft.entity.player.EntityPlayer entityPlayer;
    public void setCanceled(boolean a0) { }
}
