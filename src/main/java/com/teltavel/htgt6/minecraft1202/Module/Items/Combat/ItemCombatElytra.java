package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Elytra: worn in the chest slot (no armour value); gliding is ElytraFlight's. Repaired with phantom membrane. */
public final class ItemCombatElytra extends Item {
    public ItemCombatElytra() {
        func_77625_d(1);
        func_77656_e(432);
        func_77655_b("elytra");
        func_111206_d("htgt6:combat_update/elytra");
        func_77637_a(CreativeTabs.field_78029_e);
    }

    @Override
    public boolean isValidArmor(ItemStack stack, int armorType, Entity entity) { return armorType == 1; }

    /** Right-click puts it on when the chest slot is empty. */
    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (player.func_71124_b(3) != null) return stack;
        player.func_70062_b(3, stack.func_77946_l());
        stack.field_77994_a = 0;
        return stack;
    }

    @Override
    public boolean func_82789_a(ItemStack stack, ItemStack repair) {
        return repair != null && repair.func_77973_b() == OceanContent.phantomMembrane;
    }
}
