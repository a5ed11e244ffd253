package com.teltavel.htgt6.orehelper;

import gregapi.code.ItemStackContainer;
import gregapi.data.CS;

import java.util.Map;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public final class OreDisplayStacks {
    private OreDisplayStacks() { }

    /**
     * Chooses the ore item shown for a generation type and material: bedrock
     * ores directly, stone-layer ores from their own host stones first, then
     * the plain stone ore, the generic ore block and finally any registered ore.
     */
    public static ItemStack resolve(int type, int material, ItemStack[] hosts) {
        // The material ID doubles as the item damage value; IDs outside 1..32767 get no stack.
        if (material <= 0 || material >= 32768) return null;
        if (type == 3) return stack(CS.BlocksGT.oreBedrock, material);
        Map<ItemStackContainer, ?> registry = type == 2 ? CS.BlocksGT.stoneToSmallOres
                : CS.BlocksGT.stoneToNormalOres;

        // Only stone-layer records try their own hosts, in array order; hosts must be non-null for
        // type 1.
        if (type == 1) {
            for (ItemStack host : hosts) {
                if (host == null) continue;
                ItemStack ore = stack(registry.get(new ItemStackContainer(host)), material);
                if (ore != null) return ore;
            }
        }

        // Fallbacks are the plain stone entry, then the generic ore block, then any registry value
        // that is a block.
        ItemStack ore = stack(registry.get(new ItemStackContainer(Blocks.field_150348_b, 1, 0)), material);
        if (ore != null) return ore;
        ore = stack(type == 2 ? CS.BlocksGT.oreSmall : CS.BlocksGT.ore, material);
        if (ore != null) return ore;
        for (Object block : registry.values()) {
            ore = stack(block, material);
            if (ore != null) return ore;
        }
        return null;
    }

    /**
     * Non-block values and blocks without an item give null.
     */
    private static ItemStack stack(Object value, int material) {
        if (!(value instanceof Block)) return null;
        Item item = Item.func_150898_a((Block) value);
        return item == null ? null : new ItemStack(item, 1, material);
    }
}
