// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

/** Forge's client hooks: the armour texture is the item's own when it names one, else the one given. */
public class ForgeHooksClient {
    public static String getArmorTexture(net.minecraft.entity.Entity a0, net.minecraft.item.ItemStack a1, String a2, int a3, String a4) {
        String own = a1.func_77973_b().getArmorTexture(a1, a0, a3, a4);
        return own != null ? own : a2;
    }
}
