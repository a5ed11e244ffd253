// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class EntityItemPickupEvent extends PlayerEvent {
    public final net.minecraft.entity.item.EntityItem item;
    public EntityItemPickupEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.entity.item.EntityItem item) { super(player); this.item = item; }
}
