// Stand-in for GregTech 6's API (gregapi.block): only what this project calls.
package gregapi.block;

public class BlockBase extends net.minecraft.block.Block {
    public BlockBase(net.minecraft.block.material.Material aMaterial) { super(aMaterial); }
}
