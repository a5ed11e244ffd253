// Stand-in for appeng (appeng.block.crafting): only what this project calls.
package appeng.block.crafting;

public class BlockCraftingUnit {
    public Object hasSubtypes;
    public Object getItemBlockClass() { return null; }
    public void setTileEntity(Object a0) { }
    public void func_149663_c(String a0) { }
}
