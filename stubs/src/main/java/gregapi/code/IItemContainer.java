// Stand-in for gregapi (gregapi.code): only what this project calls.
package gregapi.code;

public class IItemContainer {
    public net.minecraft.item.ItemStack get(int a0, Object[] a1) { return null; }
}
