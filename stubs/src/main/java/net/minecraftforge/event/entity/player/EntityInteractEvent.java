// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class EntityInteractEvent {
    public net.minecraft.entity.player.EntityPlayer entityPlayer;
    public boolean target;
    public void setCanceled(boolean a0) { }
    public boolean isCanceled() { return false; }
}
