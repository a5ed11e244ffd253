// Stand-in for Minecraft (net.minecraft.entity.boss): only what this project calls.
package net.minecraft.entity.boss;

public class EntityDragon extends net.minecraft.entity.EntityLiving {
    public EntityDragon(net.minecraft.world.World a0) { super(a0); }
    public int field_70995_bG;
    /** The dragon dies slowly: it is removed once field_70995_bG has counted 200 ticks. */
    @Override protected void func_70609_aI() { if (++field_70995_bG >= 200) func_70106_y(); }

}
