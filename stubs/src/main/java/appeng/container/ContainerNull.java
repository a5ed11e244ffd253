// Stand-in for Applied Energistics 2 (appeng.container): only what this project calls.
package appeng.container;

public class ContainerNull extends net.minecraft.inventory.Container {
    @Override public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer player) { return false; }
}
