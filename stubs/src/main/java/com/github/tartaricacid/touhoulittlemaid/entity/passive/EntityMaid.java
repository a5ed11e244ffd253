// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.passive): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

/** A maid: she keeps the model id she is given, and shoots her target with the ranged weapon she holds for her current task. */
public class EntityMaid extends net.minecraft.entity.EntityCreature implements net.minecraft.entity.IRangedAttackMob {
    public String task = "idle";
    public boolean aiming;
    private String modelId = "";
    public EntityMaid(net.minecraft.world.World a0) { super(a0); }
    public String getModelId() { return modelId; }
    public void setModelId(String modelId) { this.modelId = modelId; }
    public boolean hasRangedWeaponForCurrentTask() { return com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager.isCombatTask(task) && func_70694_bm() != null; }
    public void updateRangedPresentation(boolean a0) { aiming = a0; }
    @Override public void func_82196_d(net.minecraft.entity.EntityLivingBase a0, float a1) {
        net.minecraft.entity.projectile.EntityArrow arrow = new net.minecraft.entity.projectile.EntityArrow(field_70170_p);
        arrow.func_70012_b(field_70165_t, field_70163_u + func_70047_e(), field_70161_v, 0.0F, 0.0F);
        double dx = a0.field_70165_t - field_70165_t, dy = a0.field_70163_u - arrow.field_70163_u, dz = a0.field_70161_v - field_70161_v, d = Math.max(1.0E-4D, Math.sqrt(dx * dx + dy * dy + dz * dz));
        arrow.field_70159_w = dx / d * 1.6D * a1; arrow.field_70181_x = dy / d * 1.6D * a1; arrow.field_70179_y = dz / d * 1.6D * a1;
        field_70170_p.func_72838_d(arrow);
    }
}
