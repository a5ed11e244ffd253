// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntitySlime extends net.minecraft.entity.EntityLiving implements IMob {
    public EntitySlime(net.minecraft.world.World a0) { super(a0); }
    protected int slimeSize = 1;
    public int func_70809_q() { return slimeSize; }
}
