// Stand-in for Forge (net.minecraftforge.event.entity.item): only what this project calls.
package net.minecraftforge.event.entity.item;

/**
 * Forge's parent is ItemEvent, not EntityEvent.
 */
public class ItemTossEvent extends net.minecraftforge.event.entity.EntityEvent {
    public final net.minecraft.entity.item.EntityItem entityItem;
    public final net.minecraft.entity.player.EntityPlayer player;
    public ItemTossEvent(net.minecraft.entity.item.EntityItem entityItem, net.minecraft.entity.player.EntityPlayer player) { super(entityItem); this.entityItem = entityItem; this.player = player; }
}
