// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerDropsEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    public final net.minecraft.entity.player.EntityPlayer entityPlayer;
    public final net.minecraft.util.DamageSource source;
    public final java.util.ArrayList<net.minecraft.entity.item.EntityItem> drops;
    /**
     * Ignores recentlyHit, which Forge keeps in its parent LivingDropsEvent.
     */
    public PlayerDropsEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.util.DamageSource source, java.util.ArrayList<net.minecraft.entity.item.EntityItem> drops, boolean recentlyHit) { super(player); entityPlayer = player; this.source = source; this.drops = drops; }
}
