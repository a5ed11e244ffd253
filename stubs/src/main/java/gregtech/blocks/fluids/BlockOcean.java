// Stand-in for GregTech 6 (gregtech.blocks.fluids): only what this project calls.
package gregtech.blocks.fluids;

public class BlockOcean {
}
