// Stand-in for Binnie's Mods (binnie.core.craftgui.minecraft): only what this project calls.
package binnie.core.craftgui.minecraft;

/** The container behind a Binnie window: on close the window's slot 0 goes back to the player. */
public class ContainerCraftGUI extends net.minecraft.inventory.Container {
    private final Window window;
    public ContainerCraftGUI(Window window) { this.window = window; }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return true; }
    public void func_75134_a(net.minecraft.entity.player.EntityPlayer a0) {
        net.minecraft.item.ItemStack stack = window.getWindowInventory().func_70301_a(0);
        if (stack != null) a0.field_71071_by.func_70441_a(stack);
    }
}
