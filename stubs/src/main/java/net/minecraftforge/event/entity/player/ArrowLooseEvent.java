// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class ArrowLooseEvent extends PlayerEvent {
    public final net.minecraft.item.ItemStack bow;
    public int charge;
    public ArrowLooseEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack bow, int charge) { super(player); this.bow = bow; this.charge = charge; }
}
