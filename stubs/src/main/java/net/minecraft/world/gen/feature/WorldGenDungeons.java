// Stand-in for Minecraft (net.minecraft.world.gen.feature): only what this project calls.
package net.minecraft.world.gen.feature;

import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public class WorldGenDungeons extends WorldGenerator {
    /** What a dungeon chest may hold. */
    public static net.minecraft.util.WeightedRandomChestContent[] chestContents = new net.minecraft.util.WeightedRandomChestContent[0];

    /**
     * A room 5 or 7 blocks wide inside and 4 high from the position up, built only where its whole floor and
     * ceiling are solid and its walls have one to five openings two blocks high: cobblestone walls (mossy in parts of the
     * floor), up to two chests against a wall, filled with 8 weighted picks, and the spawner in the middle.
     */
    @Override public boolean func_76484_a(World a0, java.util.Random a1, int a2, int a3, int a4) {
        int rx = a1.nextInt(2) + 2, rz = a1.nextInt(2) + 2, openings = 0;
        for (int x = a2 - rx - 1; x <= a2 + rx + 1; x++) for (int y = a3 - 1; y <= a3 + 4; y++) for (int z = a4 - rz - 1; z <= a4 + rz + 1; z++) {
            boolean solid = a0.func_147439_a(x, y, z).func_149688_o().func_76220_a();
            if ((y == a3 - 1 || y == a3 + 4) && !solid) return false;
            boolean wall = x == a2 - rx - 1 || x == a2 + rx + 1 || z == a4 - rz - 1 || z == a4 + rz + 1;
            if (wall && y == a3 && a0.func_147437_c(x, y, z) && a0.func_147437_c(x, y + 1, z)) openings++;
        }
        if (openings < 1 || openings > 5) return false;
        for (int x = a2 - rx - 1; x <= a2 + rx + 1; x++) for (int y = a3 + 3; y >= a3 - 1; y--) for (int z = a4 - rz - 1; z <= a4 + rz + 1; z++) {
            boolean wall = x == a2 - rx - 1 || x == a2 + rx + 1 || z == a4 - rz - 1 || z == a4 + rz + 1 || y == a3 - 1;
            if (!wall) a0.func_147468_f(x, y, z);
            else if (y >= 0 && !a0.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a()) a0.func_147468_f(x, y, z);
            else if (a0.func_147439_a(x, y, z).func_149688_o().func_76220_a())
                a0.func_147465_d(x, y, z, y == a3 - 1 && a1.nextInt(4) != 0 ? Blocks.field_150341_Y : Blocks.field_150347_e, 0, 2);
        }
        for (int chest = 0; chest < 2; chest++) for (int tries = 0; tries < 3; tries++) {
            int x = a2 + a1.nextInt(rx * 2 + 1) - rx, z = a4 + a1.nextInt(rz * 2 + 1) - rz;
            if (!a0.func_147437_c(x, a3, z)) continue;
            int walls = 0;
            for (int[] d : new int[][] { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } }) if (a0.func_147439_a(x + d[0], a3, z + d[1]).func_149688_o().func_76220_a()) walls++;
            if (walls != 1) continue;
            a0.func_147465_d(x, a3, z, Blocks.field_150486_ae, 0, 2);
            net.minecraft.tileentity.TileEntity te = a0.func_147438_o(x, a3, z);
            if (te instanceof net.minecraft.inventory.IInventory) net.minecraft.util.WeightedRandomChestContent.func_76293_a(a1, chestContents, (net.minecraft.inventory.IInventory) te, 8);
            break;
        }
        a0.func_147465_d(a2, a3, a4, Blocks.field_150474_ac, 0, 2);
        return true;
    }
}
