// Stand-in for gregtech (gregtech.worldgen): only what this project calls.
package gregtech.worldgen;

public class NoiseGenerator {
}
