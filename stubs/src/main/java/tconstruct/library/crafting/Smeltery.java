// Stand-in for Tinkers' Construct (tconstruct.library.crafting): only what this project calls.
package tconstruct.library.crafting;

import java.util.*;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** The smeltery's melting table, keyed by item and damage. */
public class Smeltery {
    private static final Map<mantle.utils.ItemMetaWrapper, FluidStack> RESULTS = new HashMap<>();
    private static final Map<mantle.utils.ItemMetaWrapper, Integer> TEMPERATURES = new HashMap<>();
    private static final Map<mantle.utils.ItemMetaWrapper, ItemStack> RENDERS = new HashMap<>();
    public static void addMelting(ItemStack input, net.minecraft.block.Block render, int renderMeta, int temperature, FluidStack liquid) {
        mantle.utils.ItemMetaWrapper key = new mantle.utils.ItemMetaWrapper(input);
        RESULTS.put(key, liquid);
        TEMPERATURES.put(key, temperature);
        RENDERS.put(key, new ItemStack(render, 1, renderMeta));
    }
    public static FluidStack getSmelteryResult(ItemStack stack) {
        if (stack == null) return null;
        FluidStack result = RESULTS.get(new mantle.utils.ItemMetaWrapper(stack));
        if (result == null) return null;
        return result.copy();
    }
    public static int getLiquifyTemperature(ItemStack stack) { Integer t = stack == null ? null : TEMPERATURES.get(new mantle.utils.ItemMetaWrapper(stack)); return t == null ? 20 : t; }
    /** The block shown melting for the item. */
    public static ItemStack getRenderIndex(ItemStack stack) { return stack == null ? null : RENDERS.get(new mantle.utils.ItemMetaWrapper(stack)); }
}
