// Stand-in for FML (cpw.mods.fml.common.event): only what this project calls.
package cpw.mods.fml.common.event;

public class FMLInterModComms {
    public static void sendMessage(String a0, String a1, net.minecraft.nbt.NBTTagCompound a2) { }
}
