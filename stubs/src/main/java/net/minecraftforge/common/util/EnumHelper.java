// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

public class EnumHelper {
    public static net.minecraft.entity.EnumCreatureType addCreatureType(String a0, Class a1, int a2, net.minecraft.block.material.Material a3, boolean a4, boolean a5) { return new net.minecraft.entity.EnumCreatureType(a0, a1, a2, a3, a4, a5); }
    public static net.minecraft.item.Item.ToolMaterial addToolMaterial(String a0, int a1, int a2, float a3, float a4, int a5) { return new net.minecraft.item.Item.ToolMaterial(a0, a1, a2, a3, a4, a5); }
    public static net.minecraft.item.ItemArmor.ArmorMaterial addArmorMaterial(String a0, int a1, int[] a2, int a3) { return new net.minecraft.item.ItemArmor.ArmorMaterial(a0, a1, a2, a3); }
    public static Object addEnum(Object a0, String a1, Class[] a2, Object[] a3) { return null; }
}
