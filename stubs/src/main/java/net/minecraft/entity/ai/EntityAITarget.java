// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public abstract class EntityAITarget extends EntityAIBase {
    protected net.minecraft.entity.EntityCreature field_75299_d;
    protected boolean field_75297_f;
    public EntityAITarget(net.minecraft.entity.EntityCreature a0, boolean a1) { this(a0, a1, false); }
    public EntityAITarget(net.minecraft.entity.EntityCreature a0, boolean a1, boolean a2) { field_75299_d = a0; field_75297_f = a1; }
    protected double func_111175_f() { net.minecraft.entity.ai.attributes.IAttributeInstance range = field_75299_d.func_110148_a(net.minecraft.entity.SharedMonsterAttributes.field_111265_b); return range == null ? 16.0D : range.func_111126_e(); }
    /**
     * Ignores a1; unlike vanilla, it skips team, creative-player and sight checks.
     */
    protected boolean func_75296_a(net.minecraft.entity.EntityLivingBase a0, boolean a1) { return a0 != null && a0 != field_75299_d && a0.func_70089_S() && field_75299_d.func_70686_a(a0.getClass()); }
}
