// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class IPlantable {
    public Object getPlant(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return null; }
}
