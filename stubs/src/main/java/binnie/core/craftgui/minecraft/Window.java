// Stand-in for Binnie's Mods (binnie.core.craftgui.minecraft): only what this project calls.
package binnie.core.craftgui.minecraft;

/** A Binnie screen for one player, on one side, with its own slots. */
public class Window {
    private final net.minecraft.entity.player.EntityPlayer player;
    private final cpw.mods.fml.relauncher.Side side;
    private final WindowInventory inventory = new WindowInventory(this);
    public Window(net.minecraft.entity.player.EntityPlayer player, cpw.mods.fml.relauncher.Side side) { this.player = player; this.side = side; }
    public net.minecraft.entity.player.EntityPlayer getPlayer() { return player; }
    public boolean isServer() { return side == cpw.mods.fml.relauncher.Side.SERVER; }
    public WindowInventory getWindowInventory() { return inventory; }
}
