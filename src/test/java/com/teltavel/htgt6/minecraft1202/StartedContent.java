package com.teltavel.htgt6.minecraft1202;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import net.minecraft.launchwrapper.Launch;

/** Starts the program once for the content tests and runs a check class inside the started class loader. */
public final class StartedContent {
    private static ClassLoader loader;

    public static synchronized void check(Class<? extends Runnable> probe) throws Exception {
        if (loader == null) {
            PrintStream old = System.out;
            System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
            try {
                Launch.run(false, Files.createTempDirectory("content").toFile(), "default", new ByteArrayInputStream(new byte[0]));
            } finally {
                System.setOut(old);
            }
            loader = Launch.classLoader;
        }
        Constructor<?> make = Class.forName(probe.getName(), true, loader).getDeclaredConstructor();
        make.setAccessible(true);
        ((Runnable) make.newInstance()).run();
    }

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
