// Stand-in for appeng (appeng.parts.reporting): only what this project calls.
package appeng.parts.reporting;

public class PartTerminal {
    private final appeng.api.util.IConfigManager configManager = new appeng.api.util.IConfigManager();
    private final net.minecraft.inventory.InventoryBasic viewCells = new net.minecraft.inventory.InventoryBasic("viewCells", false, 5);
    protected boolean powered;
    public appeng.api.util.IConfigManager getConfigManager() { return configManager; }
    public net.minecraft.inventory.IInventory getViewCellStorage() { return viewCells; }
    public boolean isPowered() { return powered; }
    public Object getProxy() { return null; }
    public Object getHost() { return null; }
    public Object getSide() { return null; }
}
