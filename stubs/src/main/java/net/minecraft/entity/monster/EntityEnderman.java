// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntityEnderman extends net.minecraft.entity.monster.EntityMob {
    public EntityEnderman(net.minecraft.world.World a0) { super(a0); }
    private boolean screaming;
    public void func_70819_e(boolean a0) { screaming = a0; }
}
