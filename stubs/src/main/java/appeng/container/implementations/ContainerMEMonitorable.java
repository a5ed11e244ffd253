// Stand-in for Applied Energistics 2 (appeng.container.implementations): only what this project calls.
package appeng.container.implementations;

import appeng.api.util.IConfigManager;
import appeng.parts.reporting.PartTerminal;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import ua.serstarstory.api.IPostUpdateListener;

public class ContainerMEMonitorable extends net.minecraft.inventory.Container {
    private final InventoryPlayer playerInv;
    private final PartTerminal host;
    private IPostUpdateListener gui;
    public ContainerMEMonitorable(InventoryPlayer playerInv, PartTerminal host) {
        this.playerInv = playerInv;
        this.host = host;
    }
    public InventoryPlayer getPlayerInv() { return playerInv; }
    public IConfigManager getConfigManager() { return host.getConfigManager(); }
    public boolean isPowered() { return host.isPowered(); }
    public ItemStack[] getViewCells() {
        ItemStack[] cells = new ItemStack[host.getViewCellStorage().func_70302_i_()];
        for (int i = 0; i < cells.length; i++) cells[i] = host.getViewCellStorage().func_70301_a(i);
        return cells;
    }
    public void setGui(IPostUpdateListener gui) { this.gui = gui; }
    /** Monitor changes are handed to the open GUI. */
    @Override
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer player) { return true; }
}
