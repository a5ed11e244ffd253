// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

/**
 * Forge's BonemealEvent is cancelable and has a result; neither annotation appears here.
 */
public class BonemealEvent extends PlayerEvent {
    public final net.minecraft.world.World world;
    public final net.minecraft.block.Block block;
    public final int x, y, z;
    public BonemealEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.world.World world, net.minecraft.block.Block block, int x, int y, int z) { super(player); this.world = world; this.block = block; this.x = x; this.y = y; this.z = z; }
}
