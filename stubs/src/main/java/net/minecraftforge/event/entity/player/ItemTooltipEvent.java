// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

/**
 * Lacks Forge's showAdvancedItemTooltips field and constructor argument.
 */
public class ItemTooltipEvent extends PlayerEvent {
    public final net.minecraft.item.ItemStack itemStack;
    public final java.util.List<String> toolTip;
    public ItemTooltipEvent(net.minecraft.item.ItemStack itemStack, net.minecraft.entity.player.EntityPlayer player, java.util.List<String> toolTip) { super(player); this.itemStack = itemStack; this.toolTip = toolTip; }
}
