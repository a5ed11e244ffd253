// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.entity.ai): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.entity.ai;

/** The maid walks after her owner when more than 10 blocks away. */
public class EntityAIMaidFollowOwner extends net.minecraft.entity.ai.EntityAIBase {
    private final com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid maid;
    public net.minecraft.entity.EntityLivingBase owner;
    public EntityAIMaidFollowOwner(com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid a0) { maid = a0; }
    @Override public boolean func_75250_a() { return owner != null && maid.func_70068_e(owner) > 100.0D; }
    @Override public boolean func_75253_b() { return owner != null && maid.func_70068_e(owner) > 4.0D; }
}
