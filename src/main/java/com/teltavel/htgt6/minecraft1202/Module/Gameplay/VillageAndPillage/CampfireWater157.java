/*
 * When a splash potion hits on the server, it is treated as water if its damage value gives no
 * effects. That water puts out lit campfires in the 3×3×3 cube around the impact block, and dowse
 * runs for each campfire whose setLit reports a change.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.projectile.EntityPotion;
import net.minecraft.potion.PotionHelper;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/**
 * Called (through CampfireWaterASM157) when a splash potion hits: a potion without effects is
 * water, and it puts out every lit campfire within one block of the impact point.
 */
public final class CampfireWater157 {
    private CampfireWater157() {
    }

    public static void splash(EntityPotion potion, MovingObjectPosition hit) {
        World world = potion.field_70170_p;
        if (world == null || world.field_72995_K) return;
        // The effect list comes from the potion's damage value; a null or empty list means water,
        // and any other list leaves campfires alone.
        List<?> effects = PotionHelper.func_77917_b(potion.func_70196_i(), false);
        if (effects != null && !effects.isEmpty()) return;
        // The exact hit point is used when the hit carries one; otherwise the potion's own
        // position is used.
        boolean at = hit != null && hit.field_72307_f != null;
        // Flooring maps -0.5 to block -1, which keeps the cube centred on the right block at
        // negative coordinates.
        int cx = MathHelper.func_76128_c(at ? hit.field_72307_f.field_72450_a : potion.field_70165_t);
        int cy = MathHelper.func_76128_c(at ? hit.field_72307_f.field_72448_b : potion.field_70163_u);
        int cz = MathHelper.func_76128_c(at ? hit.field_72307_f.field_72449_c : potion.field_70161_v);
        for (int x = cx - 1; x <= cx + 1; x++)
            for (int y = cy - 1; y <= cy + 1; y++)
                for (int z = cz - 1; z <= cz + 1; z++) {
                    Block block = world.func_147439_a(x, y, z);
                    // Thanks to short-circuiting, setLit is called only on lit campfires, and
                    // dowse runs only when setLit returns true.
                    if (block instanceof BlockCampfire149 && BlockCampfire149.lit(world.func_72805_g(x, y, z))
                            && ((BlockCampfire149) block).setLit(world, x, y, z, false))
                        BlockCampfire149.dowse(world, x, y, z);
                }
    }
}
