// Stand-in for NovaCraft (com.NovaCraft.entity): only what this project calls.
package com.NovaCraft.entity;

/** NovaCraft's crystal golem; its living update runs the inherited one twice per tick. */
public class EntityCrystalGolem extends net.minecraft.entity.monster.EntityMob {
    public EntityCrystalGolem(net.minecraft.world.World a0) { super(a0); }
    @Override public void func_70636_d() {
        super.func_70636_d();
        super.func_70636_d();
    }
}
