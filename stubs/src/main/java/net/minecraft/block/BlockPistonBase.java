// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPistonBase extends net.minecraft.block.Block {
    /** Checks the power when a neighbour changes (server side). */
    @Override public void func_149695_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.block.Block a4) { if (!a0.field_72995_K) func_150078_e(a0, a1, a2, a3); }
    /** Asks for an extend (event 0) when powered and retracted, or a retract (event 1) when extended and unpowered; metadata is the facing plus bit 8 when extended. */
    private void func_150078_e(net.minecraft.world.World a0, int a1, int a2, int a3) {
        int meta = a0.func_72805_g(a1, a2, a3);
        boolean powered = a0.func_72864_z(a1, a2, a3);
        if (powered && (meta & 8) == 0) a0.func_147452_c(a1, a2, a3, this, 0, meta & 7);
        else if (!powered && (meta & 8) != 0) a0.func_147452_c(a1, a2, a3, this, 1, meta & 7);
    }
    /** Extends (event 0) or retracts (event 1) facing a5: vanilla's block pushing is not rebuilt, so only the extended bit changes. */
    @Override public boolean func_149696_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, int a5) {
        a0.func_72921_c(a1, a2, a3, a5 | (a4 == 0 ? 8 : 0), 2);
        return true;
    }
    /** The side a placed piston faces: up or down when the placer looks steeply, else towards the placer. */
    public static int func_150071_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.EntityLivingBase a4) {
        if (Math.abs(a4.field_70165_t - a1) < 2.0D && Math.abs(a4.field_70161_v - a3) < 2.0D) {
            double eye = a4.field_70163_u + a4.func_70047_e();
            if (eye - a2 > 2.0D) return 1;
            if (a2 - eye > 0.0D) return 0;
        }
        int facing = net.minecraft.util.MathHelper.func_76128_c(a4.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        return facing == 0 ? 2 : facing == 1 ? 5 : facing == 2 ? 3 : 4;
    }
}
