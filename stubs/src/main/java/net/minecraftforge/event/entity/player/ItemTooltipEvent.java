// Stand-in for Forge (net.minecraftforge.event.entity.player): only what this project calls.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent {
    public net.minecraft.item.ItemStack itemStack;
    public java.util.List<String> toolTip;
}
