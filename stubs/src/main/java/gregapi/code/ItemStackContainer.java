// Stand-in for GregTech 6's API (gregapi.code): only what this project calls.
package gregapi.code;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** An item, amount and damage usable as a map key (equal by item and damage). */
public class ItemStackContainer {
    public final Item mItem;
    public final long mAmount;
    public final short mMeta;
    public ItemStackContainer(Item aItem, long aAmount, long aMeta) { mItem = aItem; mAmount = aAmount; mMeta = (short) aMeta; }
    public ItemStackContainer(Block aBlock, long aAmount, long aMeta) { this(Item.func_150898_a(aBlock), aAmount, aMeta); }
    public ItemStackContainer(ItemStack aStack) { this(aStack.func_77973_b(), aStack.field_77994_a, aStack.func_77960_j()); }
    public ItemStack toStack() { return mItem == null ? null : new ItemStack(mItem, (int) mAmount, mMeta); }
    @Override public boolean equals(Object o) { return o instanceof ItemStackContainer && ((ItemStackContainer) o).mItem == mItem && ((ItemStackContainer) o).mMeta == mMeta; }
    @Override public int hashCode() { return System.identityHashCode(mItem) * 31 + mMeta; }
}
