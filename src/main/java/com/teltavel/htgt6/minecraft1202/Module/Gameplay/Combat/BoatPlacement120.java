package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Placing a boat item by right click: the player's look (5 blocks, water counts) picks the block,
 * and the boat of the item's wood variant is set on top of it, facing the player's way, if its box
 * is free. Outside creative mode the stack shrinks by one.
 */
public final class BoatPlacement120 {
    public static final double REACH = 5.0D;

    private BoatPlacement120() {}

    /** The vanilla boat item places the oak variant (index 0 of CombatContent.BOAT_TYPES). */
    public static ItemStack oak(ItemStack stack, World world, EntityPlayer player) {
        return place(stack, world, player, 0);
    }

    public static ItemStack place(ItemStack stack, World world, EntityPlayer player, int variant) {
        return place(stack, world, player, variant, false);
    }

    public static ItemStack place(ItemStack stack, World world, EntityPlayer player, int variant, boolean chest) {
        Vec3 eye = Vec3.func_72443_a(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        Vec3 look = player.func_70040_Z();
        Vec3 end = eye.func_72441_c(look.field_72450_a * REACH, look.field_72448_b * REACH, look.field_72449_c * REACH);
        MovingObjectPosition hit = world.func_147447_a(eye, end, true, false, false);
        if (hit == null || hit.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return stack;
        int x = hit.field_72311_b, y = hit.field_72312_c, z = hit.field_72309_d;
        // A snow layer is replaced by the boat rather than stood on.
        if (world.func_147439_a(x, y, z) == Blocks.field_150431_aC) y--;
        EntityCombatBoat boat = chest ? new EntityChestBoat119(world, x + 0.5D, y + 1.0D, z + 0.5D, variant)
            : new EntityCombatBoat(world, x + 0.5D, y + 1.0D, z + 0.5D, variant);
        boat.field_70177_z = player.field_70177_z;
        if (!world.func_72945_a(boat, boat.field_70121_D.func_72314_b(-0.1D, -0.1D, -0.1D)).isEmpty()) return stack;
        if (!world.field_72995_K) world.func_72838_d(boat);
        if (!player.field_71075_bZ.field_75098_d) stack.field_77994_a--;
        return stack;
    }
}
