/*
 * Places glow lichen as a face covering inside a cell. A click first tries to add a face to a
 * clicked lichen block, then tries the cell in front of the clicked face. In each cell the face
 * opposite the clicked side is tried first, then the rest in look order, and the first face the
 * block class accepts is added on the server.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120GlowLichen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class ItemGlowLichen117 extends ItemBlock {
    public ItemGlowLichen117(Block block) {
        super(block);
    }

    /**
     * Every damage value places metadata 0.
     */
    @Override
    public int func_77647_b(int damage) {
        return 0;
    }

    @Override
    public boolean func_77648_a(
            ItemStack stack,
            EntityPlayer p,
            World w,
            int x,
            int y,
            int z,
            int side,
            float hx,
            float hy,
            float hz
    ) {
        if (stack.field_77994_a <= 0 || side < 0 || side > 5) {
            return false;
        }
        ForgeDirection clicked = ForgeDirection.getOrientation(side);
        // Clicking a lichen block's top (side 1) first tries its DOWN face within that same cell.
        if (w.func_147439_a(x, y, z) instanceof BlockBackport120GlowLichen
                && place(stack, p, w, x, y, z, side, clicked.getOpposite())) {
            return true;
        }
        // In the neighbouring cell the opposite face points back at the clicked block: clicking
        // the top of stone tries DOWN in the cell above first.
        return place(
                stack,
                p,
                w,
                x + clicked.offsetX,
                y + clicked.offsetY,
                z + clicked.offsetZ,
                side,
                clicked.getOpposite()
        );
    }

    /**
     * Returns true once a face is accepted, even on the client where nothing changes; false when
     * the player may not mine or edit the cell, no face fits, or the add fails.
     */
    private boolean place(ItemStack stack, EntityPlayer p, World w, int x, int y, int z, int side, ForgeDirection first) {
        if (!w.func_72962_a(p, x, y, z) || !p.func_82247_a(x, y, z, side, stack)) {
            return false;
        }
        // Try the clicked face first, then the remaining faces ordered by how closely they match the look direction
        List<ForgeDirection> order = new ArrayList<ForgeDirection>(Arrays.asList(ForgeDirection.VALID_DIRECTIONS));
        Vec3 look = p.func_70040_Z();
        // Sorts descending by dot product with the look vector: looking straight down puts DOWN
        // (1) first and UP (-1) last, and the four side faces score 0 and keep their order because
        // the sort is stable.
        Collections.sort(order, new Comparator<ForgeDirection>() {
            @Override
            public int compare(ForgeDirection a, ForgeDirection b) {
                return Double.compare(
                        b.offsetX * look.field_72450_a + b.offsetY * look.field_72448_b + b.offsetZ * look.field_72449_c,
                        a.offsetX * look.field_72450_a + a.offsetY * look.field_72448_b + a.offsetZ * look.field_72449_c
                );
            }
        });
        // Moving first to the front after sorting keeps it ahead whatever the look direction.
        order.remove(first);
        order.add(0, first);
        for (ForgeDirection face : order) {
            if (BlockBackport120GlowLichen.canAdd(w, x, y, z, face)) {
                if (w.field_72995_K) {
                    return true;
                }
                // Flag 3 updates both neighbours and clients; the item is taken and the sound
                // played only after a successful add.
                if (!BlockBackport120GlowLichen.add(w, x, y, z, face, 3)) {
                    return false;
                }
                if (!p.field_71075_bZ.field_75098_d) {
                    stack.field_77994_a--;
                }
                w.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.grass.place", 1.0F, 1.0F);
                return true;
            }
        }
        return false;
    }
}
