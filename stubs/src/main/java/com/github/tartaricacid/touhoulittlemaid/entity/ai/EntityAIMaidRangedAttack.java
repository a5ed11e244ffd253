// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.ai): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.ai;

/** The maid shoots at her target once a second while she can see it. */
public class EntityAIMaidRangedAttack extends net.minecraft.entity.ai.EntityAIBase {
    private final com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid maid;
    private int cooldown;
    public EntityAIMaidRangedAttack(com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid a0) { maid = a0; }
    @Override public boolean func_75250_a() { return maid.func_70638_az() != null && maid.hasRangedWeaponForCurrentTask(); }
    @Override public void func_75246_d() {
        maid.updateRangedPresentation(true);
        if (--cooldown <= 0 && maid.func_70638_az() != null) { maid.func_82196_d(maid.func_70638_az(), 1.0F); cooldown = 20; }
    }
    @Override public void func_75251_c() { maid.updateRangedPresentation(false); cooldown = 0; }
}
