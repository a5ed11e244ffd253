// Stand-in for Applied Energistics 2 (appeng.util): only what this project calls.
package appeng.util;

import java.util.EnumSet;
import java.util.List;
import net.minecraft.item.ItemStack;

public class Platform {
    public static boolean isClient() { return cpw.mods.fml.common.FMLCommonHandler.instance().getEffectiveSide().isClient(); }
    public static void spawnDrops(net.minecraft.world.World world, int x, int y, int z, List<ItemStack> drops) {
        for (ItemStack drop : drops) if (drop != null) world.func_72838_d(new net.minecraft.entity.item.EntityItem(world, x + 0.5D, y + 0.5D, z + 0.5D, drop));
    }
    /** A cell left or joined the storage: the types it holds are posted to the storage's listeners as changed. */
    public static void postChanges(appeng.me.helpers.AENetworkProxy.Storage storage, ItemStack removed, ItemStack added, appeng.api.networking.security.BaseActionSource source) {
        List<appeng.api.storage.data.IAEStack> changed = new java.util.ArrayList<>();
        for (ItemStack cell : new ItemStack[] {removed, added})
            for (appeng.api.storage.StorageChannel channel : appeng.api.storage.StorageChannel.values()) {
                appeng.api.storage.IMEInventory inventory = cell == null ? null : appeng.api.AEApi.instance().registries().cell().getCellInventory(cell, null, channel);
                if (inventory != null) for (Object stack : inventory.getAvailableItems(channel.createList())) changed.add((appeng.api.storage.data.IAEStack) stack);
            }
        storage.postChanges(changed);
    }
    /** Opens a part's screen through FML: the GUI handler of the mod whose package holds the screen's host answers for GUI id 10 + the part's side. */
    public static void openGUI(net.minecraft.entity.player.EntityPlayer player, net.minecraft.tileentity.TileEntity tile, net.minecraftforge.common.util.ForgeDirection side, appeng.core.sync.GuiBridge type) {
        Object owner = null;
        String ownerPackage = "";
        for (cpw.mods.fml.common.ModContainer mod : cpw.mods.fml.common.Loader.instance().getActiveModList()) {
            String name = mod.getMod().getClass().getPackage().getName();
            if (type.host.getName().startsWith(name + ".") && name.length() > ownerPackage.length()) { owner = mod.getMod(); ownerPackage = name; }
        }
        if (owner != null) player.openGui(owner, 10 + side.ordinal(), tile.func_145831_w(), tile.field_145851_c, tile.field_145848_d, tile.field_145849_e);
    }
    /** The next (or, backwards, the previous) value of the set after the current one. */
    public static Enum rotateEnum(Enum current, boolean backwards, EnumSet<? extends Enum<?>> values) {
        List<Enum<?>> list = new java.util.ArrayList<>(values);
        int index = list.indexOf(current);
        if (list.isEmpty()) return current;
        return list.get(Math.floorMod(index + (backwards ? -1 : 1), list.size()));
    }
}
