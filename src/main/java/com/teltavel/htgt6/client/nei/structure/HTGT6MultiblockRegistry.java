/*
 * Keeps one static list of multiblock structure descriptions and answers lookups over it. The list
 * is filled lazily: all() calls initialize(), which registers a fixed set of structures the first
 * time and does nothing afterwards, so every lookup through all() sees the list in registration
 * order. findByController maps a block to the first structure whose controller item turns into
 * that block, and contains() uses same() to test a stack against a structure's controller and
 * materials.
 */
package com.teltavel.htgt6.client.nei.structure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Registro de las estructuras multibloque que se muestran en NEI. No referencia
 * clases de NEI.
 */
public final class HTGT6MultiblockRegistry {
    private static final List<HTGT6MultiblockStructure> STRUCTURES = new ArrayList<HTGT6MultiblockStructure>();
    private static boolean initialized;

    private HTGT6MultiblockRegistry() {
    }

    public static synchronized void initialize() {
        if (initialized) return;
        // The flag is set before any structure is built, so a call to initialize() from the same
        // thread during construction returns at once instead of recursing; if a constructor
        // throws, the flag stays set and the later structures are never registered.
        initialized = true;
        register(new MiningUnitNEIStructure());
        register(new RocketWorkshopNEIStructure());
        register(new ChemicalPlantNEIStructure());
        register(new ElectronicFactoryNEIStructure());
        register(new IndustrialMixerNEIStructure());
        register(new VacuumFurnaceNEIStructure());
        register(new BlastFurnaceNEIStructure());
        register(new LaserEngraverNEIStructure());
        register(new IndustrialSifterNEIStructure());
        register(new DehydratorNEIStructure());
        register(new FlotationChamberNEIStructure());
        register(new PrecisionSawmillNEIStructure());
        register(new DistillationTowerNEIStructure());
        register(new IndustrialCentrifugeNEIStructure());
        register(new ElectromagneticArrayNEIStructure());
        register(new OilRefineryNEIStructure());
        register(new IndustrialCrusherNEIStructure());
        register(new SuperMassiveCompressorNEIStructure());
        register(new FluidSolidifierNEIStructure());
        register(new SteamTurbineNEIStructure());
        register(new IndustrialElectrolyzerNEIStructure());
        register(new FusionReactorNEIStructure());
    }

    public static synchronized void register(HTGT6MultiblockStructure structure) {
        // Null is ignored; a structure added twice appears twice.
        if (structure != null) STRUCTURES.add(structure);
    }

    public static List<HTGT6MultiblockStructure> all() {
        initialize();
        // A read-only view rather than a copy, so structures registered later through register()
        // show up in it.
        return Collections.unmodifiableList(STRUCTURES);
    }

    public static boolean same(ItemStack left, ItemStack right) {
        if (left == null || right == null || left.func_77973_b() != right.func_77973_b()) return false;
        int leftMeta = left.func_77960_j();
        int rightMeta = right.func_77960_j();
        // Metadata matches when equal or when either side is the ore-dictionary wildcard, e.g. 3
        // against WILDCARD_VALUE gives true, 3 against 4 gives false.
        return leftMeta == rightMeta || leftMeta == OreDictionary.WILDCARD_VALUE
                || rightMeta == OreDictionary.WILDCARD_VALUE;
    }

    public static HTGT6MultiblockStructure findByController(Block block) {
        if (block == null) return null;
        for (HTGT6MultiblockStructure structure : all()) {
            ItemStack controller = structure.getController();
            if (controller != null && Block.func_149634_a(controller.func_77973_b()) == block) return structure;
        }
        return null;
    }

    public static boolean contains(HTGT6MultiblockStructure structure, ItemStack output) {
        // The controller is checked first, then each component stack, so a wildcard stack matches
        // any metadata of a listed item.
        if (same(structure.getController(), output)) return true;
        for (HTGT6MultiblockStructure.Component component : structure.getComponents()) {
            if (same(component.stack, output)) return true;
        }
        return false;
    }
}
