// Stand-in for Applied Energistics 2 (appeng.util.item): only what this project calls.
package appeng.util.item;

import appeng.api.storage.data.IAEItemStack;
import net.minecraft.item.ItemStack;

/** An item type (a one-item copy of the stack) with a long count. */
public final class AEItemStack implements IAEItemStack {
    private final ItemStack stack;
    private long size;

    private AEItemStack(ItemStack stack, long size) { this.stack = stack.func_77946_l(); this.stack.field_77994_a = 1; this.size = size; }
    public static AEItemStack create(ItemStack stack) { return stack == null ? null : new AEItemStack(stack, stack.field_77994_a); }
    public long getStackSize() { return size; }
    public IAEItemStack setStackSize(long size) { this.size = size; return this; }
    public AEItemStack copy() { return new AEItemStack(stack, size); }
    public ItemStack getItemStack() { ItemStack out = stack.func_77946_l(); out.field_77994_a = (int) Math.min(Integer.MAX_VALUE, size); return out; }
    public boolean isSameType(Object other) { return other instanceof AEItemStack && stack.func_77969_a(((AEItemStack) other).stack) && ItemStack.func_77970_a(stack, ((AEItemStack) other).stack); }
}
