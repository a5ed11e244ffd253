// Stand-in for Applied Energistics 2 (appeng.client.gui): only what this project calls.
package appeng.client.gui;

import appeng.client.gui.widgets.GuiScrollbar;
import appeng.client.me.InternalSlotME;
import java.util.ArrayList;
import java.util.List;

public abstract class AEBaseMEGui extends AEBaseGui {
    private final List<InternalSlotME> meSlots = new ArrayList<>();
    private GuiScrollbar scrollBar;
    public AEBaseMEGui(net.minecraft.inventory.Container container) { super(container); }
    protected List<InternalSlotME> getMeSlots() { return meSlots; }
    protected GuiScrollbar getScrollBar() { return scrollBar; }
    protected void setScrollBar(GuiScrollbar bar) { scrollBar = bar; }
}
