// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntitySilverfish extends net.minecraft.entity.monster.EntityMob {
    public EntitySilverfish(net.minecraft.world.World a0) { super(a0); }
    public boolean func_70781_l() { return false; }


}
