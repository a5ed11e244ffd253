// Stand-in for NotEnoughItems (codechicken.nei): only what this project calls.
package codechicken.nei;

public class PositionedStack {
    public int relx;
    public int rely;
    public net.minecraft.item.ItemStack[] items;
    public net.minecraft.item.ItemStack item;
    public PositionedStack(Object object, int x, int y) { this(object, x, y, true); }
    /**
     * The generate flag is ignored here, while NEI, with it set, expands wildcard-damage stacks
     * into their subtypes.
     */
    public PositionedStack(Object object, int x, int y, boolean generate) {
        relx = x; rely = y;
        java.util.List<net.minecraft.item.ItemStack> out = new java.util.ArrayList<>();
        if (object instanceof net.minecraft.item.ItemStack) out.add((net.minecraft.item.ItemStack) object);
        else if (object instanceof net.minecraft.item.ItemStack[]) for (net.minecraft.item.ItemStack s : (net.minecraft.item.ItemStack[]) object) out.add(s);
        else if (object instanceof java.util.List) for (Object o : (java.util.List<?>) object) if (o instanceof net.minecraft.item.ItemStack) out.add((net.minecraft.item.ItemStack) o);
        items = out.toArray(new net.minecraft.item.ItemStack[0]);
        item = items.length == 0 ? null : items[0];
    }
}
