// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class EntitySenses {
    private final net.minecraft.entity.EntityLiving owner;
    public EntitySenses(net.minecraft.entity.EntityLiving a0) { owner = a0; }
    public boolean func_75522_a(net.minecraft.entity.Entity a0) { return owner.func_70685_l(a0); }
}
