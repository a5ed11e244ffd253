// Stand-in for Minecraft (net.minecraft.enchantment): only what this project calls.
package net.minecraft.enchantment;

import net.minecraft.item.*;

/** Which items an enchantment kind fits. */
public enum EnumEnchantmentType {
    /**
     * A fishing_rod kind never matches any item in this stub; Minecraft's gives true for a fishing
     * rod.
     */
    all, armor, armor_feet, armor_legs, armor_torso, armor_head, weapon, digger, fishing_rod, breakable, bow;
    public boolean func_77557_a(Item a0) {
        if (this == all) return true;
        if (this == breakable) return a0.func_77612_l() > 0 && !a0.func_77614_k();
        if (a0 instanceof ItemArmor) {
            if (this == armor) return true;
            int slot = ((ItemArmor) a0).field_77881_a;
            return slot == 0 ? this == armor_head : slot == 1 ? this == armor_torso : slot == 2 ? this == armor_legs : this == armor_feet;
        }
        if (this == weapon) return a0 instanceof ItemSword;
        if (this == digger) return a0 instanceof ItemTool;
        if (this == bow) return a0 instanceof ItemBow;
        return false;
    }
}
