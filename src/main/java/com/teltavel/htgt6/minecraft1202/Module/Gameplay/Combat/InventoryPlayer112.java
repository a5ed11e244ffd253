package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import java.util.List;

import net.minecraft.item.ItemStack;

/**
 * Added to InventoryPlayer by the transformer, together with the offHandInventory and
 * allInventories fields these accessors read and write (the 1.12 compartment model).
 */
public interface InventoryPlayer112 {
    int OFFHAND_SLOT = 40;

    ItemStack[] htgt6$getOffHandInventory();

    void htgt6$setOffHandInventory(ItemStack[] stacks);

    List htgt6$getAllInventories();

    void htgt6$setAllInventories(List inventories);
}
