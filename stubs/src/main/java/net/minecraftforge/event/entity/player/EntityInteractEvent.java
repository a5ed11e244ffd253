// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class EntityInteractEvent extends PlayerEvent {
    public final net.minecraft.entity.Entity target;
    public EntityInteractEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.Entity target) { super(player); this.target = target; }
}
