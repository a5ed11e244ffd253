// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityMob extends net.minecraft.entity.EntityCreature implements IMob {
    public EntityMob(net.minecraft.world.World a0) { super(a0); field_70728_aV = 5; }
    protected void func_110147_ax() { super.func_110147_ax(); func_110140_aT().func_111150_b(net.minecraft.entity.SharedMonsterAttributes.field_111264_e); }
    protected boolean func_70814_o() {
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70121_D.field_72338_b), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_72957_l(x, y, z) <= field_70146_Z.nextInt(8);
    }
    /** A monster spawns, unless the game is peaceful, where it is dark enough and a living may stand. */
    public boolean func_70601_bi() { return field_70170_p.field_73013_u != net.minecraft.world.EnumDifficulty.PEACEFUL && func_70814_o() && super.func_70601_bi(); }
    /** A melee strike hurts the target by the mob's attack damage, as mob damage. */
    public boolean func_70652_k(net.minecraft.entity.Entity a0) { return a0.func_70097_a(net.minecraft.util.DamageSource.func_76358_a(this), (float) func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111264_e).func_111126_e()); }











}
