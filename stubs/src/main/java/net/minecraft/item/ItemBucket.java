// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

import net.minecraft.init.Items;

/** A bucket holding the block it places (air for the empty bucket). */
public class ItemBucket extends net.minecraft.item.Item {
    private final net.minecraft.block.Block field_77876_a;
    public ItemBucket(net.minecraft.block.Block a0) { field_77876_a = a0; func_77625_d(1); }
    public ItemBucket() { this(net.minecraft.init.Blocks.field_150350_a); }

    /**
     * Used on what the player looks at (liquid sources too, when empty): Forge may cancel, or take it with ALLOW and a result
     * bucket. Else an empty bucket takes up a water or lava source, a full one places its block against the side looked at.
     */
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        boolean empty = field_77876_a == net.minecraft.init.Blocks.field_150350_a;
        net.minecraft.util.MovingObjectPosition hit = func_77621_a(a1, a2, empty);
        if (hit == null) return a0;
        net.minecraftforge.event.entity.player.FillBucketEvent event = new net.minecraftforge.event.entity.player.FillBucketEvent(a2, a0, a1, hit);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return a0;
        if (event.getResult() == cpw.mods.fml.common.eventhandler.Event.Result.ALLOW) return swap(a0, a2, event.result);
        if (hit.field_72313_a != net.minecraft.util.MovingObjectPosition.MovingObjectType.BLOCK) return a0;
        int x = hit.field_72311_b, y = hit.field_72312_c, z = hit.field_72309_d, side = hit.field_72310_e;
        if (!a1.func_72962_a(a2, x, y, z)) return a0;
        if (empty) {
            if (!a2.func_82247_a(x, y, z, side, a0) || a1.func_72805_g(x, y, z) != 0) return a0;
            net.minecraft.block.material.Material m = a1.func_147439_a(x, y, z).func_149688_o();
            Item full = m == net.minecraft.block.material.Material.field_151586_h ? Items.field_151131_as : m == net.minecraft.block.material.Material.field_151587_i ? Items.field_151129_at : null;
            if (full == null) return a0;
            a1.func_147468_f(x, y, z);
            return swap(a0, a2, new ItemStack(full));
        }
        x += net.minecraft.util.Facing.field_71586_b[side]; y += net.minecraft.util.Facing.field_71587_c[side]; z += net.minecraft.util.Facing.field_71585_d[side];
        if (!a2.func_82247_a(x, y, z, side, a0)) return a0;
        return func_77875_a(a1, x, y, z) && !a2.field_71075_bZ.field_75098_d ? new ItemStack(Items.field_151133_ar) : a0;
    }
    /** One bucket becomes the other stack (creative players keep theirs): the last in hand is replaced, else it goes to the inventory or is dropped. */
    private static ItemStack swap(ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, ItemStack a2) {
        if (a1.field_71075_bZ.field_75098_d) return a0;
        if (--a0.field_77994_a <= 0) return a2;
        if (!a1.field_71071_by.func_70441_a(a2)) a1.func_71019_a(a2, false);
        return a0;
    }
    /** Places the held block where there is air or a block that is not solid (breaking that one); false where it is solid. */
    public boolean func_77875_a(net.minecraft.world.World a0, int a1, int a2, int a3) {
        if (field_77876_a == net.minecraft.init.Blocks.field_150350_a) return false;
        net.minecraft.block.material.Material m = a0.func_147439_a(a1, a2, a3).func_149688_o();
        if (!a0.func_147437_c(a1, a2, a3) && m.func_76220_a()) return false;
        if (!a0.field_72995_K && !m.func_76220_a() && !m.func_76224_d()) a0.func_147480_a(a1, a2, a3, true);
        return a0.func_147465_d(a1, a2, a3, field_77876_a, 0, 3);
    }
}
