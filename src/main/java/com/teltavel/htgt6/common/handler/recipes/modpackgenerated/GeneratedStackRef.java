package com.teltavel.htgt6.common.handler.recipes.modpackgenerated;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** A registry reference mod:name:meta with a count, resolved when the recipe is built. */
public final class GeneratedStackRef {
    public final String modId;
    public final String name;
    public final int meta;
    public final int count;

    public GeneratedStackRef(String modId, String name, int meta, int count) {
        this.modId = modId;
        this.name = name;
        this.meta = meta;
        this.count = count;
    }

    /** The stack, or null when the mod has no item or block of that name. */
    public ItemStack resolve() {
        Item item = GameRegistry.findItem(modId, name);
        if (item == null) {
            Block block = GameRegistry.findBlock(modId, name);
            if (block != null && block != Blocks.field_150350_a) item = Item.func_150898_a(block);
        }
        return item == null ? null : new ItemStack(item, count, meta);
    }

    @Override
    public String toString() {
        return "<" + modId + ":" + name + ":" + meta + ">*" + count;
    }
}
