// Stand-in for Minecraft (net.minecraft.entity.monster): only what this project calls.
package net.minecraft.entity.monster;

public class EntitySkeleton extends net.minecraft.entity.monster.EntityMob {
    public EntitySkeleton(net.minecraft.world.World a0) { super(a0); }
    private int skeletonType;
    public int func_82202_m() { return skeletonType; }
    public void func_82201_a(int a0) { skeletonType = a0; }
    public void func_85036_m() { }

}
