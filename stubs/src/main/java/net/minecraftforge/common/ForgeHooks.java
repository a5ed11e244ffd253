// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class ForgeHooks {
    /** Whether the tool is of the block's harvest tool class at a high enough level. */
    public static boolean canToolHarvestBlock(net.minecraft.block.Block a0, int a1, net.minecraft.item.ItemStack a2) {
        String tool = a0.getHarvestTool(a1);
        if (a2 == null || tool == null) return false;
        return a2.func_77973_b().getHarvestLevel(a2, tool) >= a0.getHarvestLevel(a1);
    }
    /** A block needing no tool, or the held tool's level for the block's tool; without a tool of its class the player's harvest check decides. */
    public static boolean canHarvestBlock(net.minecraft.block.Block a0, net.minecraft.entity.player.EntityPlayer a1, int a2) {
        if (a0.func_149688_o().func_76229_l()) return true;
        net.minecraft.item.ItemStack stack = a1.field_71071_by.func_70448_g();
        String tool = a0.getHarvestTool(a2);
        int level = stack == null || tool == null ? -1 : stack.func_77973_b().getHarvestLevel(stack, tool);
        return level < 0 ? a1.func_146099_a(a0) : level >= a0.getHarvestLevel(a2);
    }
    /** The player's break speed over the hardness (divided by 30 when it can harvest the block, by 100 when not); 0 for an unbreakable block. */
    public static float blockStrength(net.minecraft.block.Block a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5) {
        int meta = a2.func_72805_g(a3, a4, a5);
        float hardness = a0.func_149712_f(a2, a3, a4, a5);
        if (hardness < 0.0F) return 0.0F;
        boolean harvest = canHarvestBlock(a0, a1, meta);
        return a1.getBreakSpeed(a0, !harvest, meta, a3, a4, a5) / hardness / (harvest ? 30.0F : 100.0F);
    }
    /** Places the held item: the blocks it sets are captured, and Forge may cancel the placement, which puts them and the stack back. */
    public static boolean onPlaceItemIntoWorld(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) {
        int size = a0.field_77994_a, damage = a0.func_77960_j();
        a2.captureBlockSnapshots = true;
        boolean used = a0.func_77973_b().func_77648_a(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9);
        a2.captureBlockSnapshots = false;
        java.util.List<net.minecraftforge.common.util.BlockSnapshot> placed = new java.util.ArrayList<>(a2.capturedBlockSnapshots);
        a2.capturedBlockSnapshots.clear();
        if (!used || placed.isEmpty()) return used;
        net.minecraft.block.Block against = a2.func_147439_a(a3, a4, a5);
        net.minecraftforge.event.world.BlockEvent.PlaceEvent event = placed.size() > 1 ? new net.minecraftforge.event.world.BlockEvent.MultiPlaceEvent(placed, against, a1) : new net.minecraftforge.event.world.BlockEvent.PlaceEvent(placed.get(0), against, a1);
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return true;
        for (int i = placed.size() - 1; i >= 0; i--) placed.get(i).restore(true, false);
        a0.field_77994_a = size;
        a0.func_77964_b(damage);
        return false;
    }
}
