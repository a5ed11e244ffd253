// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerPickupXpEvent extends PlayerEvent {
    public final net.minecraft.entity.item.EntityXPOrb orb;
    public PlayerPickupXpEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.item.EntityXPOrb orb) { super(player); this.orb = orb; }
}
