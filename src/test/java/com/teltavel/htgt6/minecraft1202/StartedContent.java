package com.teltavel.htgt6.minecraft1202;

/** Lookups for probes of the 1.20.2 content, run inside the started program (see {@link com.teltavel.htgt6.Launched}). */
public final class StartedContent {
    /** The block or item the 1.20.2 mod registered under this name. */
    public static net.minecraft.block.Block block(String name) { return cpw.mods.fml.common.registry.GameRegistry.findBlock("Minecraft_1.20.2", name); }
    public static net.minecraft.item.Item item(String name) { return cpw.mods.fml.common.registry.GameRegistry.findItem("Minecraft_1.20.2", name); }

    /** The result of the first registered recipe matching a 3x3 grid (cells in rows; Item, Block, ItemStack or null). */
    public static net.minecraft.item.ItemStack craft(Object... cells) {
        net.minecraft.inventory.InventoryCrafting grid = new net.minecraft.inventory.InventoryCrafting(null, 3, 3);
        for (int i = 0; i < cells.length; i++) {
            Object c = cells[i];
            grid.func_70299_a(i, c instanceof net.minecraft.item.Item it ? new net.minecraft.item.ItemStack(it)
                : c instanceof net.minecraft.block.Block b ? new net.minecraft.item.ItemStack(b) : (net.minecraft.item.ItemStack) c);
        }
        for (net.minecraft.item.crafting.IRecipe r : net.minecraft.item.crafting.CraftingManager.func_77594_a().func_77592_b())
            if (r.func_77569_a(grid, null)) return r.func_77572_b(grid);
        return null;
    }

    private StartedContent() {}
}
