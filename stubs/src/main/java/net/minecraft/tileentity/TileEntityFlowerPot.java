// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityFlowerPot extends net.minecraft.tileentity.TileEntity {
    private net.minecraft.item.Item flower;
    private int flowerMeta;
    public void func_145964_a(net.minecraft.item.Item a0, int a1) { flower = a0; flowerMeta = a1; }
    public net.minecraft.item.Item func_145965_a() { return flower; }
}
