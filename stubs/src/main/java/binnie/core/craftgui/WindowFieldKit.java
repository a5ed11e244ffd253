// Stand-in for Binnie's Mods (binnie.core.craftgui): only what this project calls.
package binnie.core.craftgui;

/** The field laboratory, opened from the field kit in hand: its paper slot is analysed when it changes. */
public class WindowFieldKit extends binnie.core.craftgui.minecraft.Window {
    public boolean analysed;
    public WindowFieldKit(net.minecraft.entity.player.EntityPlayer player, cpw.mods.fml.relauncher.Side side) { super(player, side); }
    public void initialiseServer() { analysed = getPlayer().func_70694_bm() == null; }
    public void onWindowInventoryChanged() {
        net.minecraft.item.ItemStack paper = getWindowInventory().func_70301_a(0);
        analysed = paper != null && paper.func_77973_b() == net.minecraft.init.Items.field_151121_aF;
    }
    public void receiveGuiNBT(cpw.mods.fml.relauncher.Side side, net.minecraft.entity.player.EntityPlayer player, String name, net.minecraft.nbt.NBTTagCompound tag) {
        if (name.equals("analyse")) onWindowInventoryChanged();
    }
}
