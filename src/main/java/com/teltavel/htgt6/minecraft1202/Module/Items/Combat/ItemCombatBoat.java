/*
 * Places one boat variant as an entity, either from a player's right-click, which hands off to
 * BoatPlacement120, or from a dispenser through dispenseAt. dispenseAt runs only on the server: it
 * finds a water surface at or just below the target block, spawns an EntityCombatBoat facing the
 * dispenser's direction and takes one item from the stack. When that fails, the registered
 * dispenser behaviour falls back to ejecting the item.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.BoatPlacement120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.block.BlockDispenser;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.dispenser.BehaviorDefaultDispenseItem;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.World;

public final class ItemCombatBoat extends Item {
    /**
     * Boat variant used for the item's name and icon and for every boat it places or dispenses.
     */
    private final int variant;

    public ItemCombatBoat(String ignoredMaterial, int variant) {
        this.variant = variant;
        func_77655_b(CombatContent.boatName(variant, false));
        func_111206_d("htgt6:combat_update/" + CombatContent.boatName(variant, false));
        func_77637_a(CreativeTabs.field_78029_e);
        func_77625_d(1);
    }

    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        return BoatPlacement120.place(stack, world, player, variant);
    }

    public boolean dispenseAt(ItemStack stack, World world, int x, int y, int z, EnumFacing direction) {
        if (world.field_72995_K || stack == null || stack.field_77994_a <= 0 || !world.func_72899_e(x, y, z)) {
            return false;
        }
        // If the target block is water, the boat sits one block up, on its surface. If the target
        // is air over water, it sits at the target's own height. Anything else is refused.
        double offset;
        if (world.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h) {
            offset = 1.0D;
        } else if (world.func_147437_c(x, y, z) && world.func_72899_e(x, y - 1, z)
                && world.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151586_h) {
            offset = 0.0D;
        } else {
            return false;
        }

        EntityCombatBoat boat = new EntityCombatBoat(world, x + 0.5D, y + offset, z + 0.5D, variant);
        // Yaw follows the horizontal facing: +X gives -90, -X gives 90, -Z gives 180, and +Z or a
        // vertical facing gives 0.
        boat.field_70177_z = direction.func_82601_c() > 0 ? -90.0F
            : direction.func_82601_c() < 0 ? 90.0F
                : direction.func_82599_e() < 0 ? 180.0F : 0.0F;

        // Refuses the boat when anything collides with its box grown by 0.1 on every axis, or when
        // the world rejects the entity, so the stack shrinks only after a real spawn.
        if (!world.func_72945_a(boat, boat.field_70121_D.func_72331_e(0.1D, 0.1D, 0.1D)).isEmpty()
            || !world.func_72838_d(boat)) {
            return false;
        }

        stack.field_77994_a--;
        return true;
    }

    public void registerDispenser() {
        BlockDispenser.field_149943_a.func_82595_a(this, new BehaviorDefaultDispenseItem() {
            protected ItemStack func_82487_b(IBlockSource source, ItemStack stack) {
                EnumFacing direction = BlockDispenser.func_149937_b(source.func_82620_h());
                int x = source.func_82623_d() + direction.func_82601_c();
                int y = source.func_82622_e() + direction.func_96559_d();
                int z = source.func_82621_f() + direction.func_82599_e();
                // The target is the block in front of the dispenser; on failure the default
                // behaviour throws the item out instead.
                return dispenseAt(stack, source.func_82618_k(), x, y, z, direction) ? stack : super.func_82487_b(source, stack);
            }
        });
    }
}
