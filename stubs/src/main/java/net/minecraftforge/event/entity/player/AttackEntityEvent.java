// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class AttackEntityEvent extends PlayerEvent {
    public final net.minecraft.entity.Entity target;
    public AttackEntityEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.Entity target) { super(player); this.target = target; }
}
