// Stand-in for FML (cpw.mods.fml.common): only what this project calls.
package cpw.mods.fml.common;

public class ObfuscationReflectionHelper {
    public static void setPrivateValue(Class a0, net.minecraft.entity.projectile.EntityFishHook a1, net.minecraft.block.Block a2, String[] a3) { }
}
