/*
 * Runs in the client start as a creative player. Under a roofed area beside the player, it places
 * a lantern by right-clicking the floor, reads block light on the server world and the client
 * world, breaks the lantern and reads again, then places the invisible light block and reads once
 * more. After each change the loader ticks three times before anything is read. The three readings
 * are joined with bars into one string.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Technical117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start, a lantern that the creative player puts on a roofed floor lights the blocks along it one less per block,
 * on the server and on the client, and the light goes when the player breaks it; the invisible light block lights beyond its spot too.
 */
class BlockVillagePoi120Test {
    public static class PlacedAndBroken implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            // The same spot is read in two worlds: the player's server world and the client world,
            // so the server's light can be compared with what the client sees.
            World world = player.field_70170_p, client = Minecraft.func_71410_x().field_71441_e;
            int[] at = Launched.besidePlayer(2, 0, 0);
            int x = at[0], y = at[1], z = at[2];
            // The roofed area is anchored one block behind the target (z - 1). The string the
            // lambda builds is what underARoof hands back.
            return Launched.underARoof(world, x, y, z - 1, 8, 3, () -> {
                int slot = player.field_71071_by.field_70461_c;
                player.field_71071_by.field_70462_a[slot] = new ItemStack(VillagePillageContent.lantern);
                // The click goes on the floor block below the target, against side 1, so the held
                // block lands at (x, y, z).
                Launched.rightClick(x, y - 1, z, 1);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                // Expected "14 10 10": 14 one block away and 10 five blocks away, one less per
                // block from the lantern's 15 (15 - 1 = 14, 15 - 5 = 10), with the client's
                // reading matching the server's.
                String placed = world.func_147439_a(x, y, z).func_149739_a() + " " + light(world, x + 1, y, z) + " " + light(world, x + 5, y, z) + " " + light(client, x + 5, y, z);
                // Breaks the lantern at its spot. Afterwards every reading, including the
                // lantern's own spot, is expected back at 0 on both sides.
                player.field_71134_c.func_73074_a(x, y, z, 1);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                String broken = light(world, x, y, z) + " " + light(world, x + 1, y, z) + " " + light(world, x + 5, y, z) + " " + light(client, x + 5, y, z);
                // The light block with metadata 12 goes in the same slot. The expected 9 three
                // blocks away on both sides is 12 - 3 under the same one-less-per-block rule, so
                // its light reaches beyond its own spot.
                player.field_71071_by.field_70462_a[slot] = new ItemStack(Technical117.light, 1, 12);
                Launched.rightClick(x, y - 1, z, 1);
                for (int i = 0; i < 3; i++) Loader.instance().tick();
                String invisible = light(world, x + 3, y, z) + " " + light(client, x + 3, y, z);
                // Empties the slot again so the placed item does not stay in the player's hand
                // after the run.
                player.field_71071_by.field_70462_a[slot] = null;
                return placed + " | " + broken + " | " + invisible;
            });
        }

        private static int light(World world, int x, int y, int z) {
            return world.func_72972_b(EnumSkyBlock.Block, x, y, z);
        }
    }

    @Test
    void aLanternLightsAlongTheFloorUntilItIsBroken() throws Exception {
        assertEquals("tile.village_pillage_lantern 14 10 10 | 0 0 0 0 | 9 9", Launched.creative(PlacedAndBroken.class), Launched.log());
    }
}
