// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityXPOrb extends net.minecraft.entity.Entity {
    public EntityXPOrb(net.minecraft.world.World a0) { super(a0); }
    public boolean field_70530_e;
    public Object field_70531_b;
    public static int func_70527_a(int a0) { return 0; }
}
