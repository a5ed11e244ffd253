// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class FillBucketEvent {
    public Object current;
    public boolean target;
    public net.minecraft.world.World world;
    public net.minecraft.entity.player.EntityPlayer entityPlayer;
    public Object result;
    public Object getResult() { return null; }
    public void setCanceled(boolean a0) { }
}
