// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class EntityMoveHelper {
    private final net.minecraft.entity.EntityLiving owner;
    private double posX, posY, posZ, speed;
    private boolean update;
    public EntityMoveHelper(net.minecraft.entity.EntityLiving a0) { owner = a0; }
    /**
     * Only records the target; unlike vanilla, nothing ever moves the owner.
     */
    public void func_75642_a(double a0, double a1, double a2, double a3) { posX = a0; posY = a1; posZ = a2; speed = a3; update = true; }
}
