/*
 * Brushes a suspicious block built on sand and holding set loot, in a World made directly rather
 * than in a launched game. Each of MAX_DUSTED strokes must be accepted and raise the block's
 * metadata by one. One more stroke must leave the block passed to the constructor, an item entity
 * with the loot, and the brush at damage 4.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120Brush;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class BlockBackport120SuspiciousTest {
    @Test
    void brushingUncoversTheLootAndLeavesPlainSand() {
        World world = new World();
        BlockBackport120Suspicious block = new BlockBackport120Suspicious("suspicious_sand", Blocks.field_150354_m);
        // Metadata starts at 0, so stroke n expects metadata n.
        world.func_147465_d(0, 64, 0, block, 0, 3);
        ((TileEntityBackport120Brushable) world.func_147438_o(0, 64, 0)).setLoot(new ItemStack(Items.field_151045_i));
        EntityPlayer player = new EntityPlayer(world, null);
        ItemStack brush = new ItemStack(new ItemBackport120Brush());

        for (int stroke = 1; stroke <= BlockBackport120Suspicious.MAX_DUSTED; stroke++) {
            // Every stroke hits side 1 at the same hit point, 0.5, 1.0, 0.5.
            assertTrue(brush.func_77973_b().func_77648_a(brush, player, world, 0, 64, 0, 1, 0.5F, 1.0F, 0.5F));
            assertEquals(stroke, world.func_72805_g(0, 64, 0));
        }
        // The stroke past MAX_DUSTED finishes the block; its return value is not checked.
        brush.func_77973_b().func_77648_a(brush, player, world, 0, 64, 0, 1, 0.5F, 1.0F, 0.5F);

        assertSame(Blocks.field_150354_m, world.func_147439_a(0, 64, 0));
        // orElseThrow fails the test if no item entity was spawned; only the first one found is
        // checked.
        EntityItem drop = (EntityItem) world.field_72996_f.stream().filter(e -> e instanceof EntityItem).findFirst().orElseThrow();
        assertSame(Items.field_151045_i, drop.func_92059_d().func_77973_b());
        assertEquals(4, brush.func_77960_j());
    }
}
