// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityHorse extends net.minecraft.entity.passive.EntityAnimal {
    public boolean func_110248_bS() { return false; }
    public boolean func_110257_ck() { return false; }
    private int horseType;
    public int func_110265_bP() { return horseType; }
    public boolean func_110261_ca() { return false; }
    public void func_110207_m(boolean a0) { }
    public EntityHorse(net.minecraft.world.World a0) { super(a0); }
    /** Whether the item is horse armour: the three kinds field_151138_bX, field_151136_bY and field_151125_bZ. */
    public static boolean func_146085_a(net.minecraft.item.Item a0) { return a0 != null && (a0 == net.minecraft.init.Items.field_151138_bX || a0 == net.minecraft.init.Items.field_151136_bY || a0 == net.minecraft.init.Items.field_151125_bZ); }
    /** The armour kind of the stack: 0 for none, 1-3 for the three kinds in that order. */
    public int func_110260_d(net.minecraft.item.ItemStack a0) {
        if (a0 == null) return 0;
        net.minecraft.item.Item item = a0.func_77973_b();
        return item == net.minecraft.init.Items.field_151138_bX ? 1 : item == net.minecraft.init.Items.field_151136_bY ? 2 : item == net.minecraft.init.Items.field_151125_bZ ? 3 : 0;
    }
    public EntityHorse() { super(null); }
}
