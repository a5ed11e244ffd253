// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.task): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

/** Puts a ranged weapon from the maid's hands into her main hand. */
public class LegacyTaskEquipUtil {
    public static boolean ensureRangedWeapon(com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid a0) {
        net.minecraft.item.ItemStack held = a0.func_70694_bm();
        return held != null && held.func_77973_b() instanceof net.minecraft.item.ItemBow;
    }
}
