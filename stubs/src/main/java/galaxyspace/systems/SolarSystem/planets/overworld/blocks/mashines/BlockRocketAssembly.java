// Stand-in for GalaxySpace (galaxyspace.systems.SolarSystem.planets.overworld.blocks.mashines): only what this project calls.
package galaxyspace.systems.SolarSystem.planets.overworld.blocks.mashines;

/** GalaxySpace's rocket assembler: using it opens its screen to the player. */
public class BlockRocketAssembly extends net.minecraft.block.BlockContainer {
    public BlockRocketAssembly() { super(net.minecraft.block.material.Material.field_151573_f); }
    @Override public net.minecraft.tileentity.TileEntity func_149915_a(net.minecraft.world.World a0, int a1) { return new galaxyspace.systems.SolarSystem.planets.overworld.tile.TileEntityRocketAssemblyMachine(); }
    @Override public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) {
        a4.openGui(galaxyspace.systems.SolarSystem.planets.overworld.tile.TileEntityRocketAssemblyMachine.class, 0, a0, a1, a2, a3);
        return true;
    }
}
