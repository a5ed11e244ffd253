// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

/**
 * Forge marks FillBucketEvent cancelable and with a result; this stub has neither annotation.
 */
public class FillBucketEvent extends PlayerEvent {
    public final net.minecraft.item.ItemStack current;
    public final net.minecraft.world.World world;
    public final net.minecraft.util.MovingObjectPosition target;
    public net.minecraft.item.ItemStack result;
    public FillBucketEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack current, net.minecraft.world.World world, net.minecraft.util.MovingObjectPosition target) { super(player); this.current = current; this.world = world; this.target = target; }
}
