// Stand-in for Applied Energistics 2 (appeng.client.me): only what this project calls.
package appeng.client.me;

import appeng.api.storage.data.IAEItemStack;
import java.util.ArrayList;
import java.util.List;

/** The terminal's item list: stores posted stacks and answers the view from them. */
public class ItemRepo {
    private final IItemListHolder list = new IItemListHolder();
    private final List<IAEItemStack> view = new ArrayList<>();
    private String search = "";
    private boolean powered;
    private int rowSize = 9;
    /**
     * Both arguments are ignored here, so the view is never sorted, unlike AE2's repo.
     */
    public ItemRepo(appeng.client.gui.widgets.GuiScrollbar scrollbar, appeng.client.gui.widgets.ISortSource sortSource) { }
    public void postUpdate(IAEItemStack stack) {
        IAEItemStack have = list.items.findPrecise(stack);
        if (have == null) list.items.add(stack.copy()); else have.setStackSize(stack.getStackSize());
    }
    public void updateView() {
        view.clear();
        for (IAEItemStack stack : list.items) if (stack.getStackSize() > 0 && (search.isEmpty() || String.valueOf(stack.getItemStack().func_82833_r()).toLowerCase().contains(search.toLowerCase()))) view.add(stack);
    }
    public int size() { return view.size(); }
    public boolean hasPower() { return powered; }
    public void setPowered(boolean powered) { this.powered = powered; }
    /**
     * The cells are ignored here; AE2 limits the view to what they allow.
     */
    public void setViewCell(net.minecraft.item.ItemStack[] cells) { updateView(); }
    public void setSearchString(String search) { this.search = search == null ? "" : search; }
    public void setRowSize(int rowSize) { this.rowSize = rowSize; }
    private static final class IItemListHolder { final appeng.api.storage.data.IItemList<IAEItemStack> items = appeng.api.AEApi.instance().storage().createItemList(); }
}
