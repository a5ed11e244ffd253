// Stand-in for Minecraft (net.minecraft.inventory): only what this project calls.
package net.minecraft.inventory;

public class ContainerPlayer extends net.minecraft.inventory.Container {
    public ContainerPlayer(net.minecraft.entity.player.InventoryPlayer a0, boolean a1, net.minecraft.entity.player.EntityPlayer a2) {
        for (int i = 0; i < a0.func_70302_i_(); i++) field_75151_b.add(new Slot(a0, i, 0, 0));
        for (int i = 0; i < field_75151_b.size(); i++) field_75151_b.get(i).field_75222_d = i;
    }
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer a0) { return true; }
}
