// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityOcelot extends net.minecraft.entity.passive.EntityAnimal {
    public EntityOcelot(net.minecraft.world.World a0) { super(a0); }
    public EntityOcelot() { super(null); }
    /** Ocelots eat raw fish (field_151115_aP). */
    @Override public boolean func_70877_b(net.minecraft.item.ItemStack a0) { return a0 != null && a0.func_77973_b() == net.minecraft.init.Items.field_151115_aP; }
    /** Feeding a fish uses it up from the player's hand (outside creative mode); other clicks do what any animal does. */
    @Override protected boolean func_70085_c(net.minecraft.entity.player.EntityPlayer a0) {
        net.minecraft.item.ItemStack held = a0.field_71071_by.func_70448_g();
        if (!func_70877_b(held)) return super.func_70085_c(a0);
        if (!a0.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) a0.field_71071_by.func_70299_a(a0.field_71071_by.field_70461_c, null);
        return true;
    }
}
