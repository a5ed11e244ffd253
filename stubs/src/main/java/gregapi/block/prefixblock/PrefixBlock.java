// Stand-in for gregapi (gregapi.block.prefixblock): only what this project calls.
package gregapi.block.prefixblock;

public class PrefixBlock {
    public Object func_149691_a(int a0, int a1) { return null; }
    public Object func_149673_e(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return null; }
    public Object getMetaMaterial(short a0) { return null; }
}
