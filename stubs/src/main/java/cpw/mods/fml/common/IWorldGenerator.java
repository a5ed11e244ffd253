// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

public interface IWorldGenerator {
    default void generate(java.util.Random a0, int a1, int a2, net.minecraft.world.World a3, net.minecraft.world.chunk.IChunkProvider a4, net.minecraft.world.chunk.IChunkProvider a5) { }
}
