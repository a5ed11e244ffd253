/*
 * Creates and registers the mod's Forge fluids at startup and keeps each one in a public static
 * field. Most helpers first look the name up in FluidRegistry. Only when it is absent do they
 * build an anonymous Fluid subclass with a fixed color and borrowed vanilla block icons, then read
 * the registry's instance back, so a repeat call registers nothing twice. register() runs
 * everything: the solutions, the Helema liquid and its block, five gases, and molten fluids that
 * are also attached to GT6 materials as their liquid with an English display name.
 */
package com.teltavel.htgt6.common.handler;

import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.item.htgt6.fluids.HelemaLiquid;

import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import gregapi.data.CS;
import gregapi.data.LH;
import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;

import java.util.Locale;

import net.minecraft.init.Blocks;
import net.minecraft.util.IIcon;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

public class FluidDatabase {

    /**
     * Null until the matching register method runs; afterwards each holds the instance
     * FluidRegistry stores under its name.
     */
    public static Fluid CHALCOPYRITE_SOLUTION;
    public static Fluid ENRICHED_COPPER_SOLUTION;
    public static Fluid PYROPE_SOLUTION;
    public static Fluid RUBY_SOLUTION;

    // Endgame molten liquids
    public static Fluid MOLTEN_TRANSCENDENTIC_ALLOY;
    public static Fluid MOLTEN_STABLE_TIME_SPACE;
    public static Fluid MOLTEN_QUANTUM_ALLOY;
    public static Fluid MOLTEN_QUANTINUM;

    /**
     * If the name is already registered, that fluid is reused and none of the properties below are
     * applied.
     */
    public static void registerDeepOreFluids() {
        ENRICHED_COPPER_SOLUTION = FluidRegistry.getFluid("htgt6.enriched_copper_solution");
        if (ENRICHED_COPPER_SOLUTION == null) {
            Fluid fluid = new Fluid("htgt6.enriched_copper_solution") {
                @Override public int getColor() { return 0x267DA6; }
                // The client-only overrides reuse a vanilla block's still (metadata 0) and flowing
                // (metadata 1) icons, tinted by getColor(); SideOnly strips them from a dedicated
                // server.
                @Override @SideOnly(Side.CLIENT) public IIcon getStillIcon() { return Blocks.field_150355_j.func_149691_a(0, 0); }
                @SideOnly(Side.CLIENT)
                @Override public IIcon getFlowingIcon() { return Blocks.field_150355_j.func_149691_a(1, 0); }
            }.setDensity(1350).setViscosity(1600).setTemperature(300).setUnlocalizedName("htgt6.enriched_copper_solution");
            FluidRegistry.registerFluid(fluid);
            ENRICHED_COPPER_SOLUTION = FluidRegistry.getFluid(fluid.getName());
        }
    }

    /**
     * GT6MaterialAutoGenerator must have created these materials first; molten() throws
     * IllegalStateException on the first null one, and the fluids after it are not registered.
     */
    public static void registerEndgameMoltenFluids() {
        MOLTEN_TRANSCENDENTIC_ALLOY = molten(GT6MaterialAutoGenerator.TRANSCENDENTIC_ALLOY);
        MOLTEN_STABLE_TIME_SPACE    = molten(GT6MaterialAutoGenerator.STABLE_TIME_SPACE);
        MOLTEN_QUANTUM_ALLOY        = molten(GT6MaterialAutoGenerator.QUANTUM_ALLOY);
        MOLTEN_QUANTINUM            = molten(GT6MaterialAutoGenerator.QUANTINUM);
    }

    /**
     * Returns the material's existing liquid untouched if it has one. Otherwise it packs
     * mRGBaLiquid into 0xRRGGBB, reuses or registers "molten." plus the lowercased internal name,
     * and attaches a 144-unit stack to the material.
     */
    private static Fluid molten(OreDictMaterial mat) {
        if (mat == null) throw new IllegalStateException("Endgame material not initialized");
        if (mat.mLiquid != null && mat.mLiquid.getFluid() != null) return mat.mLiquid.getFluid();
        // Each channel is masked to 8 bits before the shift. Red 200, green 100 and blue 50 give
        // 0xC86432; an entry of -1 becomes 255 instead of spreading sign bits into the other
        // channels.
        int rgb = ((mat.mRGBaLiquid[0] & 0xFF) << 16) | ((mat.mRGBaLiquid[1] & 0xFF) << 8) | (mat.mRGBaLiquid[2] & 0xFF);
        final int color = rgb;
        // Locale.ENGLISH keeps the lowercasing independent of the system locale, so lookup and
        // registration use the same key.
        String name = "molten." + mat.mNameInternal.toLowerCase(Locale.ENGLISH);
        Fluid fluid = FluidRegistry.getFluid(name);
        if (fluid == null) {
            // The fluid temperature is the material's melting point cast to int; luminosity 10
            // makes the fluid give off light.
            fluid = new Fluid(name) {
                @Override public int getColor() { return color; }
                @Override @SideOnly(Side.CLIENT) public IIcon getStillIcon() { return Blocks.field_150353_l.func_149691_a(0, 0); }
                @SideOnly(Side.CLIENT) @Override public IIcon getFlowingIcon() { return Blocks.field_150353_l.func_149691_a(1, 0); }
            }.setTemperature((int) mat.mMeltingPoint).setViscosity(1000).setLuminosity(10);
            FluidRegistry.registerFluid(fluid);
            fluid = FluidRegistry.getFluid(name);
        }
        // Also runs when the fluid was found already registered, so the material still gets its
        // liquid stack, list entry and "Molten <name>" translation.
        mat.liquid(new FluidStack(fluid, 144));
        CS.FluidsGT.LIQUID.add(name);
        LH.add(fluid.getUnlocalizedName(), "Molten " + mat.mNameLocal);
        return fluid;
    }
    /**
     * Built when the class loads; register() only hands it to FluidRegistry.
     */
    public static final Fluid helemaLiquid = new Fluid("HTGT6:HelemaLiquid");




    public static HelemaLiquid HELEMA_LIQUID;


    public static Fluid NETHER_GAS;


    public static Fluid NITRO_BENZENE;


    public static Fluid NAQUADAH_GAS;


    public static Fluid NAQUADRIA_GAS;


    public static Fluid XENOXEN;

    /**
     * The endgame materials must exist before this runs, because molten() throws on a null
     * material.
     */
    public static void register() {
        registerPyropeSolution();
        registerRubySolution();
        registerDeepOreFluids();
        CHALCOPYRITE_SOLUTION = FluidRegistry.getFluid("htgt6.chalcopyrite_solution");
        if (CHALCOPYRITE_SOLUTION == null) {

            Fluid fluid = new Fluid("htgt6.chalcopyrite_solution") {
                @Override
                public int getColor() {
                    return 0x8D9656;
                }

                @Override
                @SideOnly(Side.CLIENT)
                public IIcon getStillIcon() {
                    return Blocks.field_150355_j.func_149691_a(0, 0);
                }

                @SideOnly(Side.CLIENT)
                @Override
                public IIcon getFlowingIcon() {
                    return Blocks.field_150355_j.func_149691_a(1, 0);
                }
            }.setDensity(1400).setViscosity(1800).setTemperature(300).setUnlocalizedName("htgt6.chalcopyrite_solution");
            FluidRegistry.registerFluid(fluid);
            CHALCOPYRITE_SOLUTION = FluidRegistry.getFluid(fluid.getName());
        }


        // registerFluid returns false when the name is taken, so the block is registered at most
        // once and HELEMA_LIQUID stays null if the name was already claimed.
        if (FluidRegistry.registerFluid(helemaLiquid)) {
            HELEMA_LIQUID = new HelemaLiquid(helemaLiquid);
            GameRegistry.registerBlock(HELEMA_LIQUID, "HelemaLiquid");
        }

        NETHER_GAS = registerGas("NetherGas", 0x9A2BCB, 420);
        NITRO_BENZENE = registerGas("NitroBenzene", 0xD8B51F, 360);
        NAQUADAH_GAS = registerGas("NaquadahGas", 0x39D98A, 520);
        NAQUADRIA_GAS = registerGas("NaquadriaGas", 0x72F7D2, 680);
        XENOXEN = registerGas("Xenoxen", 0x8B72FF, 900);

        registerEndgameMoltenFluids();
        // Results are not stored in fields; if MT already gave either material a liquid, molten()
        // just returns it.
        molten(MT.EnergeticAlloy);
        molten(MT.VibrantAlloy);
    }

    /**
     * Registers a plain gaseous fluid (low density, low viscosity), or returns it if it already
     * exists.
     */
    private static Fluid registerGas(final String name, final int rgb, int temperature) {
        // The lookup uses the lowercased name, and the final fetch uses gas.getName(), not the raw
        // argument.
        Fluid existing = FluidRegistry.getFluid(name.toLowerCase(Locale.ENGLISH));
        if (existing != null) return existing;
        final int color = rgb;
        Fluid gas = new Fluid(name) {
            @Override
            public int getColor() {
                return color;
            }

            @Override
            @SideOnly(Side.CLIENT)
            public IIcon getStillIcon() {
                return Blocks.field_150355_j.func_149691_a(0, 0);
            }

            @SideOnly(Side.CLIENT)
            @Override
            public IIcon getFlowingIcon() {
                return Blocks.field_150355_j.func_149691_a(1, 0);
            }
        };
        // A negative density marks the fluid as lighter than air. The unlocalized name is the raw
        // argument, such as "NetherGas".
        gas.setDensity(-100).setViscosity(100).setTemperature(temperature).setGaseous(true).setUnlocalizedName(name);
        FluidRegistry.registerFluid(gas);
        return FluidRegistry.getFluid(gas.getName());
    }

    public static void registerPyropeSolution() {
        PYROPE_SOLUTION = FluidRegistry.getFluid("htgt6.pyrope_solution");
        if (PYROPE_SOLUTION == null) {

            Fluid fluid = new Fluid("htgt6.pyrope_solution") {
                @Override
                public int getColor() {
                    return 0xAC504B;
                }

                @Override
                @SideOnly(Side.CLIENT)
                public IIcon getStillIcon() {
                    return Blocks.field_150355_j.func_149691_a(0, 0);
                }

                @SideOnly(Side.CLIENT)
                @Override
                public IIcon getFlowingIcon() {
                    return Blocks.field_150355_j.func_149691_a(1, 0);
                }
            }.setDensity(1400).setViscosity(1600).setTemperature(300).setUnlocalizedName("htgt6.pyrope_solution");
            FluidRegistry.registerFluid(fluid);
            PYROPE_SOLUTION = FluidRegistry.getFluid(fluid.getName());
        }
    }

    /**
     * Differs from the pyrope solution only in color: density 1400, viscosity 1600 and temperature
     * 300 are the same.
     */
    public static void registerRubySolution() {
        RUBY_SOLUTION = FluidRegistry.getFluid("htgt6.ruby_solution");
        if (RUBY_SOLUTION == null) {

            Fluid fluid = new Fluid("htgt6.ruby_solution") {
                @Override
                public int getColor() {
                    return 0xB92E53;
                }

                @Override
                @SideOnly(Side.CLIENT)
                public IIcon getStillIcon() {
                    return Blocks.field_150355_j.func_149691_a(0, 0);
                }

                @SideOnly(Side.CLIENT)
                @Override
                public IIcon getFlowingIcon() {
                    return Blocks.field_150355_j.func_149691_a(1, 0);
                }
            }.setDensity(1400).setViscosity(1600).setTemperature(300).setUnlocalizedName("htgt6.ruby_solution");
            FluidRegistry.registerFluid(fluid);
            RUBY_SOLUTION = FluidRegistry.getFluid(fluid.getName());
        }
    }
}
