// Stand-in for Minecraft (net.minecraft.entity.effect): only what this project calls.
package net.minecraft.entity.effect;

public class EntityLightningBolt extends net.minecraft.entity.Entity {
    public EntityLightningBolt(net.minecraft.world.World a0, double a1, double a2, double a3) { super(a0); func_70012_b(a1, a2, a3, 0.0F, 0.0F); }
    /** On its one tick (server side) the bolt sets fire to the air where it lands, strikes the entities its box touches, and is gone. */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        if (!field_70170_p.field_72995_K) {
            int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t), y = net.minecraft.util.MathHelper.func_76128_c(field_70163_u), z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
            if (field_70170_p.func_147437_c(x, y, z)) field_70170_p.func_147449_b(x, y, z, net.minecraft.init.Blocks.field_150480_ab);
            for (Object o : field_70170_p.func_72839_b(this, field_70121_D))
                ((net.minecraft.entity.Entity) o).func_70077_a(this);
        }
        func_70106_y();
    }







}
