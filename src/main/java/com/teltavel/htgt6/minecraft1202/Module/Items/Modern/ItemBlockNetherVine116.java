/*
 * Lets the vine item extend an existing vine. Clicking a vine of the same kind walks along it in
 * the vine's growth direction to the first other block and places there; clicking anything else
 * falls back to ordinary block placement. The end cell must be inside the height range, loaded and
 * air, must be editable, and must accept the vine on the face the growth comes from.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherVine116;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemBlockNetherVine116 extends ItemBlock {
    public ItemBlockNetherVine116(Block block) {
        super(block);
    }

    @Override
    public boolean func_77648_a(
            ItemStack stack,
            EntityPlayer player,
            World w,
            int x,
            int y,
            int z,
            int side,
            float hx,
            float hy,
            float hz
    ) {
        BlockNetherVine116 vine = (BlockNetherVine116) field_150939_a;
        if (!vine.same(w.func_147439_a(x, y, z))) {
            return super.func_77648_a(stack, player, w, x, y, z, side, hx, hy, hz);
        }
        if (stack.field_77994_a <= 0) {
            return false;
        }

        // Follow the vine in its growth direction to the first non-vine block
        int direction = vine.direction;
        int height = FuturaHeight120.height(w);
        int steps = 0;
        // Stops at the first cell that is out of range, unloaded or not this vine; steps caps the
        // walk at the height value. Example: direction -1 and vine at 60, 59, 58 with air at 57,
        // clicked at y 60, ends at y 57.
        while (y >= 0
                && y < height
                && w.func_72899_e(x, y, z)
                && vine.same(w.func_147439_a(x, y, z))
                && steps++ < height) {
            y += direction;
        }

        // Upward growth places against the top face (1), downward growth against the bottom face
        // (0).
        side = direction > 0 ? 1 : 0;
        if (y < 0
                || y >= height
                || !w.func_72899_e(x, y, z)
                || !w.func_147437_c(x, y, z)
                || !player.func_82247_a(x, y, z, side, stack)
                || !w.func_147472_a(vine, x, y, z, false, side, player, stack)) {
            return false;
        }

        // On the client all checks have passed, so success is reported without placing.
        if (w.field_72995_K) {
            return true;
        }
        if (!placeBlockAt(stack, player, w, x, y, z, side, hx, hy, hz, 0)) {
            return false;
        }
        // Volume is halfway between the block sound's volume and 1, pitch is 0.8 times its pitch.
        w.func_72908_a(
                x + 0.5D,
                y + 0.5D,
                z + 0.5D,
                vine.field_149762_H.func_150496_b(),
                (vine.field_149762_H.func_150497_c() + 1.0F) / 2.0F,
                vine.field_149762_H.func_150494_d() * 0.8F
        );
        if (!player.field_71075_bZ.field_75098_d) {
            stack.field_77994_a--;
        }
        return true;
    }
}
