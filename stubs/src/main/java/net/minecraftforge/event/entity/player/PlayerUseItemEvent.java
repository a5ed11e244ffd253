// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class PlayerUseItemEvent extends PlayerEvent {
    public final net.minecraft.item.ItemStack item;
    public int duration;
    public PlayerUseItemEvent(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack item, int duration) { super(player); this.item = item; this.duration = duration; }
    public static class Finish extends PlayerUseItemEvent {
        public net.minecraft.item.ItemStack result;
        public Finish(net.minecraft.entity.player.EntityPlayer player, net.minecraft.item.ItemStack item, int duration, net.minecraft.item.ItemStack result) { super(player, item, duration); this.result = result; }
    }
}
