// Stand-in for FML (cpw.mods.fml.common.network): only what this project calls.
package cpw.mods.fml.common.network;

public class ByteBufUtils {
    public static String readUTF8String(Object a0) { return null; }
    public static void writeUTF8String(Object a0, String a1) { }
    public static net.minecraft.item.ItemStack readItemStack(Object a0) { return null; }
    public static void writeItemStack(Object a0, net.minecraft.item.ItemStack a1) { }
    public static net.minecraft.nbt.NBTTagCompound readTag(Object a0) { return null; }
    public static void writeTag(Object a0, net.minecraft.nbt.NBTTagCompound a1) { }
    public static int readVarInt(Object a0, int a1) { return 0; }
}
