// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockBed extends net.minecraft.block.Block {
    /** A bed is of cloth, as the project's coloured beds are. */
    public BlockBed() { super(net.minecraft.block.material.Material.field_151580_n); }
    /**
     * A right click, on the server: the head half is the clicked one (bit 8) or the one the foot's facing (bits 0-1) steps
     * to, as the project steps to it. Where the world lets a player respawn, the player lies down at the head by night,
     * and by day is told tile.bed.noSleep and stays up.
     */
    @Override public boolean func_149727_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.player.EntityPlayer a4, int a5, float a6, float a7, float a8) {
        if (a0.field_72995_K) return true;
        int meta = a0.func_72805_g(a1, a2, a3);
        if (!func_149975_b(meta)) {
            a1 += net.minecraft.util.Direction.field_71583_a[meta & 3];
            a3 += net.minecraft.util.Direction.field_71581_b[meta & 3];
            if (a0.func_147439_a(a1, a2, a3) != this) return true;
        }
        if (!a0.field_73011_w.func_76567_e()) return true;
        if (a0.func_72935_r()) a4.func_145747_a(new net.minecraft.util.ChatComponentTranslation("tile.bed.noSleep"));
        else a4.sleepIn(a1, a2, a3);
        return true;
    }
    /** A neighbour's change: a half whose other half is gone (the foot one step back along the facing, the head one step forward) is removed, dropping nothing. */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.block.Block a4) {
        int meta = a0.func_72805_g(a1, a2, a3), step = func_149975_b(meta) ? -1 : 1;
        if (a0.func_147439_a(a1 + step * net.minecraft.util.Direction.field_71583_a[meta & 3], a2, a3 + step * net.minecraft.util.Direction.field_71581_b[meta & 3]) != this) a0.func_147468_f(a1, a2, a3);
    }
    public static boolean func_149975_b(int a0) { return (a0 & 8) != 0; }
}
