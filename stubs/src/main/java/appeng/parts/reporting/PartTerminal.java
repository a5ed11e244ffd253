// Stand-in for Applied Energistics 2 (appeng.parts.reporting): only what this project calls.
package appeng.parts.reporting;

import appeng.api.config.Settings;
import appeng.api.util.IConfigManager;
import java.util.EnumMap;
import java.util.Map;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class PartTerminal extends appeng.parts.AEBasePart implements appeng.tile.inventory.IAEAppEngInventory {
    private final IConfigManager configManager = new IConfigManager() {
        private final Map<Settings, Enum<?>> values = new EnumMap<>(Settings.class);
        public Enum<?> getSetting(Settings setting) { return values.get(setting); }
        public void registerSetting(Settings setting, Enum<?> value) { values.put(setting, value); }
    };
    /**
     * Not saved with the part here; AE2's terminal saves its view cells.
     */
    private final appeng.tile.inventory.AppEngInternalInventory viewCells = new appeng.tile.inventory.AppEngInternalInventory(this, 5);
    public PartTerminal(ItemStack is) {
        super(is);
        // Registers every setting with its first value; AE2's terminal registers only sort order,
        // sort direction and view mode.
        for (Settings setting : Settings.values()) configManager.registerSetting(setting, setting.getPossibleValues().iterator().next());
    }
    public IConfigManager getConfigManager() { return configManager; }
    public IInventory getViewCellStorage() { return viewCells; }
    public boolean isPowered() { return getProxy().isActive(); }
    public appeng.core.sync.GuiBridge getGui(net.minecraft.entity.player.EntityPlayer player) { return appeng.core.sync.GuiBridge.GUI_ME; }
    public appeng.client.texture.CableBusTextures getFrontBright() { return appeng.client.texture.CableBusTextures.PartTerminal_Bright; }
    public appeng.client.texture.CableBusTextures getFrontDark() { return appeng.client.texture.CableBusTextures.PartTerminal_Dark; }
    public appeng.client.texture.CableBusTextures getFrontColored() { return appeng.client.texture.CableBusTextures.PartTerminal_Colored; }
    public void onChangeInventory(IInventory inv, int slot, appeng.tile.inventory.InvOperation operation, ItemStack removed, ItemStack added) { }
}
