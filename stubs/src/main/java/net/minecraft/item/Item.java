// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class Item {
    public static Object field_150901_e;
    public net.minecraft.util.IIcon field_77791_bV;
    public Item func_77655_b(String a0) { return this; }
    public static Item func_150898_a(net.minecraft.block.Block block) {
        cpw.mods.fml.common.registry.GameRegistry.UniqueIdentifier id = cpw.mods.fml.common.registry.GameRegistry.findUniqueIdentifierFor(block);
        return id == null ? null : cpw.mods.fml.common.registry.GameRegistry.findItem(id.modId, id.name);
    }
    public Item func_111206_d(String a0) { return this; }
    public Item func_77625_d(int a0) { return this; }
    public void func_77656_e(int a0) { }
    public java.util.List getToolClasses(net.minecraft.item.ItemStack a0) { return null; }
    public Object func_77658_a() { return null; }
    public net.minecraft.util.MovingObjectPosition func_77621_a(net.minecraft.world.World a0, net.minecraft.entity.player.EntityPlayer a1, boolean a2) { return null; }
    public void func_77627_a(boolean a0) { }
    public Item func_77637_a(net.minecraft.creativetab.CreativeTabs a0) { return this; }
    public boolean func_77662_d() { return false; }
    public net.minecraft.item.ItemStack func_77659_a(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) { return null; }
    public void func_77624_a(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, java.util.List a2, boolean a3) { }
    public static class ToolMaterial {
    }
    public Object func_77617_a(int a0) { return null; }
}
