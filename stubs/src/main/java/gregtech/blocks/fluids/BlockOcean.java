// Stand-in for gregtech (gregtech.blocks.fluids): only what this project calls.
package gregtech.blocks.fluids;

public class BlockOcean {
}
