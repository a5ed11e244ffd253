// Stand-in for Forestry (forestry.factory.tiles): only what this project calls.
package forestry.factory.tiles;

/** The moistener's storage: a stack goes into the first slot holding the same item with room, or else an empty one if allowed. */
public class TileMoistener extends net.minecraft.tileentity.TileEntity {
    public final net.minecraft.item.ItemStack[] slots = new net.minecraft.item.ItemStack[12];
    public int getFreeSlot(net.minecraft.item.ItemStack stack, int start, int end, boolean empty) {
        int free = -1;
        for (int i = start; i < end; i++) {
            net.minecraft.item.ItemStack s = slots[i];
            if (s == null) { if (empty && free < 0) free = i; continue; }
            if (s.func_77969_a(stack) && s.field_77994_a < s.func_77976_d()) return i;
        }
        return free;
    }
}
