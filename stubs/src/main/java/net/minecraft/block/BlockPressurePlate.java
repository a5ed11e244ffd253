// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPressurePlate extends net.minecraft.block.BlockBasePressurePlate {
    private final Sensitivity sensitivity;
    public BlockPressurePlate(String a0, net.minecraft.block.material.Material a1, Sensitivity a2) { super(a0, a1); sensitivity = a2; }
    /** 15 when an entity of the plate's kind stands on it, else 0. */
    public int func_150065_e(net.minecraft.world.World a0, int a1, int a2, int a3) {
        net.minecraft.util.AxisAlignedBB box = net.minecraft.util.AxisAlignedBB.func_72330_a(a1 + 0.125D, a2, a3 + 0.125D, a1 + 0.875D, a2 + 0.25D, a3 + 0.875D);
        Class type = sensitivity == Sensitivity.everything ? net.minecraft.entity.Entity.class : sensitivity == Sensitivity.mobs ? net.minecraft.entity.EntityLivingBase.class : net.minecraft.entity.player.EntityPlayer.class;
        return a0.func_72872_a(type, box).isEmpty() ? 0 : 15;
    }
    public enum Sensitivity { everything, mobs, players }
}
