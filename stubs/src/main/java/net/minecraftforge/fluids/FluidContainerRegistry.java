// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

import java.util.*;
import net.minecraft.item.ItemStack;

/** Filled containers registered with their fluid and empty container. */
public class FluidContainerRegistry {
    private static final List<Object[]> containers = new ArrayList<>();
    /** Forge's own containers: the water and lava buckets with the empty bucket, the water bottle (250 mB) with the glass bottle. */
    static {
        ItemStack bucket = new ItemStack(net.minecraft.init.Items.field_151133_ar);
        registerFluidContainer(new FluidStack(FluidRegistry.WATER, 1000), new ItemStack(net.minecraft.init.Items.field_151131_as), bucket);
        registerFluidContainer(new FluidStack(FluidRegistry.LAVA, 1000), new ItemStack(net.minecraft.init.Items.field_151129_at), bucket);
        registerFluidContainer(new FluidStack(FluidRegistry.WATER, 250), new ItemStack(net.minecraft.init.Items.field_151068_bn), new ItemStack(net.minecraft.init.Items.field_151069_bo));
    }
    /**
     * A filled container that is already registered is added again here, and lookups then use the
     * earliest entry; Forge's registry returns false for it and keeps the first.
     */
    public static boolean registerFluidContainer(FluidStack a0, ItemStack a1, ItemStack a2) {
        if (a0 == null || a1 == null) return false;
        containers.add(new Object[] {a0.copy(), a1.func_77946_l(), a2 == null ? null : a2.func_77946_l()}); return true;
    }
    private static boolean same(ItemStack a, ItemStack b) { return a != null && b != null && a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j(); }
    public static boolean isContainer(ItemStack a0) { for (Object[] c : containers) if (same((ItemStack) c[1], a0) || same((ItemStack) c[2], a0)) return true; return false; }
    public static FluidStack getFluidForFilledItem(ItemStack a0) { for (Object[] c : containers) if (same((ItemStack) c[1], a0)) return ((FluidStack) c[0]).copy(); return null; }
    public static ItemStack drainFluidContainer(ItemStack a0) { for (Object[] c : containers) if (same((ItemStack) c[1], a0) && c[2] != null) return ((ItemStack) c[2]).func_77946_l(); return null; }
    public static ItemStack fillFluidContainer(FluidStack a0, ItemStack a1) {
        if (a0 == null) return null;
        for (Object[] c : containers) { FluidStack f = (FluidStack) c[0]; if (same((ItemStack) c[2], a1) && f.isFluidEqual(a0) && a0.amount >= f.amount) return ((ItemStack) c[1]).func_77946_l(); }
        return null;
    }
}
