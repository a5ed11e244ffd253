// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerInteractEvent {
    public Object action;
    public Object useBlock;
    public Object useItem;
    public net.minecraft.entity.player.EntityPlayer entityPlayer;
    public double x;
    public int y;
    public double z;
    public net.minecraft.world.World world;
    public Object face;
    public boolean isCanceled() { return false; }
    public void setCanceled(boolean a0) { }
}
