// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

public class EnumHelper {
    public static net.minecraft.item.Item.ToolMaterial addToolMaterial(String a0, int a1, int a2, float a3, float a4, int a5) { return null; }
    public static net.minecraft.item.ItemArmor.ArmorMaterial addArmorMaterial(String a0, int a1, int[] a2, int a3) { return null; }
    public static Object addEnum(Object a0, String a1, Class[] a2, Object[] a3) { return null; }
}
