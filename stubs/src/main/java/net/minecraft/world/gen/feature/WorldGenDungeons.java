// Stand-in for Minecraft (net.minecraft.world.gen.feature): only what this project calls.
package net.minecraft.world.gen.feature;

public class WorldGenDungeons extends WorldGenerator {
}
