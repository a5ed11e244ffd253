// Stand-in for Minecraft (net.minecraft.entity.projectile): only what this project calls.
package net.minecraft.entity.projectile;

public class EntityFishHook extends net.minecraft.entity.Entity {
    public EntityFishHook(net.minecraft.world.World a0) { super(a0); }
    public net.minecraft.entity.player.EntityPlayer field_146042_b;
    /** The entity the hook caught, if any. */
    public net.minecraft.entity.Entity caughtEntity;
    /** The block the hook is anchored in (x, y, z, block): while that block stays there, the hook holds still. */
    private int field_146037_g = -1, field_146048_h = -1, field_146050_i = -1;
    private net.minecraft.block.Block field_146046_j;
    /** Ticks a biting fish stays on the hook, and ticks until the next bite while it floats in water. */
    private int field_146045_ax, field_146038_az;
    /** Flies until it catches an entity, is anchored in a block or lands in water, where a fish bites on the next tick and stays one tick. */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        if (field_146042_b == null || field_146042_b.field_70128_L) { func_70106_y(); return; }
        if (caughtEntity != null) {
            if (caughtEntity.field_70128_L) caughtEntity = null;
            else { func_70107_b(caughtEntity.field_70165_t, caughtEntity.field_70163_u, caughtEntity.field_70161_v); return; }
        }
        net.minecraft.util.MovingObjectPosition hit = EntityThrowable.trace(this, field_146042_b);
        if (hit != null && hit.field_72308_g != null) { caughtEntity = hit.field_72308_g; return; }
        if (field_146046_j != null && field_70170_p.func_147439_a(field_146037_g, field_146048_h, field_146050_i) == field_146046_j) { field_70159_w = field_70181_x = field_70179_y = 0.0D; return; }
        if (!func_70090_H()) { EntityThrowable.fly(this, 0.03D); return; }
        field_70181_x = 0.0D;
        if (field_146045_ax > 0) field_146045_ax--;
        else if (field_146038_az > 0) { if (--field_146038_az == 0) field_146045_ax = 1; }
        else field_146038_az = 1;
    }
    /** What the hook brings up: a weighted pick of fish, junk or treasure (one entry each list weighs the same). */
    private net.minecraft.item.ItemStack func_146033_f() {
        float roll = field_70146_Z.nextFloat();
        java.util.List<net.minecraft.util.WeightedRandomFishable> list = roll < 0.1F ? field_146039_d : roll < 0.15F ? field_146041_e : field_146036_f;
        return ((net.minecraft.util.WeightedRandomFishable) net.minecraft.util.WeightedRandom.func_76271_a(field_70146_Z, list)).func_150708_a(field_70146_Z);
    }
    /** The catches: junk, treasure and fish (every entry weighs the same here). */
    public static final java.util.List<net.minecraft.util.WeightedRandomFishable> field_146039_d = java.util.Arrays.asList(
        fishable(net.minecraft.init.Items.field_151021_T, 0), fishable(net.minecraft.init.Items.field_151116_aA, 0), fishable(net.minecraft.init.Items.field_151103_aS, 0),
        fishable(net.minecraft.init.Items.field_151068_bn, 0), fishable(net.minecraft.init.Items.field_151007_F, 0), fishable(net.minecraft.init.Items.field_151112_aM, 0),
        fishable(net.minecraft.init.Items.field_151054_z, 0), fishable(net.minecraft.init.Items.field_151055_y, 0), fishable(net.minecraft.init.Items.field_151100_aR, 0),
        new net.minecraft.util.WeightedRandomFishable(new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150479_bC), 10), fishable(net.minecraft.init.Items.field_151078_bh, 0));
    public static final java.util.List<net.minecraft.util.WeightedRandomFishable> field_146041_e = java.util.Arrays.asList(
        new net.minecraft.util.WeightedRandomFishable(new net.minecraft.item.ItemStack(net.minecraft.init.Blocks.field_150392_bi), 10), fishable(net.minecraft.init.Items.field_151057_cb, 0),
        fishable(net.minecraft.init.Items.field_151141_av, 0), fishable(net.minecraft.init.Items.field_151031_f, 0), fishable(net.minecraft.init.Items.field_151112_aM, 0), fishable(net.minecraft.init.Items.field_151122_aG, 0));
    public static final java.util.List<net.minecraft.util.WeightedRandomFishable> field_146036_f = java.util.Arrays.asList(
        fishable(net.minecraft.init.Items.field_151115_aP, 0), fishable(net.minecraft.init.Items.field_151115_aP, 1), fishable(net.minecraft.init.Items.field_151115_aP, 2), fishable(net.minecraft.init.Items.field_151115_aP, 3));
    private static net.minecraft.util.WeightedRandomFishable fishable(net.minecraft.item.Item a0, int a1) { return new net.minecraft.util.WeightedRandomFishable(new net.minecraft.item.ItemStack(a0, 1, a1), 10); }

}
