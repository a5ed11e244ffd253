// Stand-in for FML (cpw.mods.fml.relauncher): only what this project calls.
package cpw.mods.fml.relauncher;

public class ReflectionHelper {
    public static java.lang.reflect.Field findField(Class a0, String a1, String a2) { return null; }
    public static java.lang.reflect.Field findField(Object a0, Object a1) { return null; }
    public static void setPrivateValue(Class a0, net.minecraft.client.settings.KeyBinding a1, int a2, String a3, String a4) { }
    public static Object getPrivateValue(Class a0, net.minecraft.client.gui.inventory.GuiCrafting a1, String a2, String a3) { return null; }
    public static Object getPrivateValue(Class a0, net.minecraft.client.gui.GuiOptions a1, String a2) { return null; }
}
