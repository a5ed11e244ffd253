// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class BonemealEvent {
    public Object block;
    public net.minecraft.world.World world;
    public double x;
    public int y;
    public double z;
    public Object getResult() { return null; }
}
