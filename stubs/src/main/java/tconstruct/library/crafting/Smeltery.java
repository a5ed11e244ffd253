// Stand-in for tconstruct (tconstruct.library.crafting): only what this project calls.
package tconstruct.library.crafting;

import java.util.*;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** The smeltery's melting table, keyed by item and damage. */
public class Smeltery {
    private static final Map<List<Object>, FluidStack> RESULTS = new HashMap<>();
    private static final Map<List<Object>, Integer> TEMPERATURES = new HashMap<>();
    private static List<Object> key(ItemStack stack) { return Arrays.asList(stack.func_77973_b(), stack.func_77960_j()); }
    public static void addMelting(ItemStack input, net.minecraft.block.Block render, int renderMeta, int temperature, FluidStack liquid) {
        RESULTS.put(key(input), liquid);
        TEMPERATURES.put(key(input), temperature);
    }
    public static FluidStack getSmelteryResult(ItemStack stack) {
        FluidStack result = stack == null ? null : RESULTS.get(key(stack));
        return result == null ? null : result.copy();
    }
    public static int getLiquifyTemperature(ItemStack stack) { Integer t = stack == null ? null : TEMPERATURES.get(key(stack)); return t == null ? 20 : t; }
}
