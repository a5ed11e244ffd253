// Stand-in for GregTech 6's API (gregapi.code): only what this project calls.
package gregapi.code;

public interface IItemContainer {
    net.minecraft.item.ItemStack get(long aAmount, Object... aReplacements);
}
