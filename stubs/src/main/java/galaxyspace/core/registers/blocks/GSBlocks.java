// Stand-in for GalaxySpace (galaxyspace.core.registers.blocks): only what this project calls.
package galaxyspace.core.registers.blocks;

/**
 * Only RocketAssembly is set in this stub; the other fields stay null, unlike GalaxySpace.
 */
public class GSBlocks {
    public static net.minecraft.block.Block AdvFuelLoader, AdvLandingPad, AdvOxygenSealer, AssemblyMachine, CargoFluidLoader, ConverterSurface, FuelGenerator, GravitationModule, HydroponicBase, LiquidExtractor, LiquidSeparator, MachineFrames, ModificationTable, OxStorageModuleT2, OxygenFiller, PortableNuclearReactor, RadiationStabiliser, Recycler, RocketAssembly, SolarPanel, SolarWindPanel, StorageModuleT3, WindTurbine;
    static { RocketAssembly = new galaxyspace.systems.SolarSystem.planets.overworld.blocks.mashines.BlockRocketAssembly(); }
}
