// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

import java.util.*;

/** Fluids by name, in registration order. */
public class FluidRegistry {
    private static final Map<String, Fluid> fluids = new LinkedHashMap<>();
    /** Water and lava are still water's and still lava's fluids. */
    public static final Fluid WATER = new Fluid("water").setBlock(net.minecraft.init.Blocks.field_150355_j),
        LAVA = new Fluid("lava").setBlock(net.minecraft.init.Blocks.field_150353_l).setTemperature(1300).setLuminosity(15);
    static { registerFluid(WATER); registerFluid(LAVA); }
    /** False if the name is already taken. */
    public static boolean registerFluid(Fluid a0) {
        if (a0 == null || fluids.containsKey(a0.getName())) return false;
        fluids.put(a0.getName(), a0); return true;
    }
    public static Fluid getFluid(String a0) { return a0 == null ? null : fluids.get(a0); }
    public static FluidStack getFluidStack(String a0, int a1) { Fluid f = getFluid(a0); return f == null ? null : new FluidStack(f, a1); }
    /** Ids count registrations from 0; -1 for an unregistered fluid. */
    public static int getFluidID(Fluid a0) { int i = 0; for (Fluid f : fluids.values()) { if (f == a0) return i; i++; } return -1; }
    public static Fluid getFluid(int a0) { int i = 0; for (Fluid f : fluids.values()) if (i++ == a0) return f; return null; }
    public static Map<String, Fluid> getRegisteredFluids() { return Collections.unmodifiableMap(fluids); }
    public static Fluid lookupFluidForBlock(net.minecraft.block.Block a0) {
        if (a0 == null) return null;
        for (Fluid f : fluids.values()) if (f.getBlock() == a0) return f;
        return null;
    }
}
