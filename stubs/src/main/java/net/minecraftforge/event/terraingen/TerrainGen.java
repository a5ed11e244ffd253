// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

public class TerrainGen {
    public static boolean saplingGrowTree(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { return false; }
}
