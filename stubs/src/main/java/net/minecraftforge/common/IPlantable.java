// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

/** A plant block (or seed item) that soils can be asked to hold. */
public interface IPlantable {
    net.minecraft.block.Block getPlant(net.minecraft.world.IBlockAccess world, int x, int y, int z);
}
