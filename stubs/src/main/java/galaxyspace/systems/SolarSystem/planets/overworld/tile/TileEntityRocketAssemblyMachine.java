// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem.planets.overworld.tile): only what this project calls.
package galaxyspace.systems.SolarSystem.planets.overworld.tile;

/** The rocket assembler's machine: each tick it works on the rocket being built. */
public class TileEntityRocketAssemblyMachine extends net.minecraft.tileentity.TileEntity {
    public int progress;
    @Override public void func_145845_h() { progress++; }
}
