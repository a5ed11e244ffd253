// Stand-in for Minecraft (net.minecraft.entity.passive): only what this project calls.
package net.minecraft.entity.passive;

public class EntityHorse extends net.minecraft.entity.passive.EntityAnimal {
    public boolean func_110248_bS() { return false; }
    public boolean func_110257_ck() { return false; }
    private int horseType;
    public int func_110265_bP() { return horseType; }
    private boolean chested;
    /** Saddle and armour slots (0 and 1, as AnimalDispenser116 fills them); the project states no chest slots. */
    private net.minecraft.inventory.AnimalChest field_110296_bG = new net.minecraft.inventory.AnimalChest("HorseChest", 2);
    public boolean func_110261_ca() { return chested; }
    public void func_110207_m(boolean a0) { chested = a0; }
    /** Rebuilds the inventory at the size the horse now needs, keeping what fits. */
    private void func_110226_cD() {
        net.minecraft.inventory.AnimalChest old = field_110296_bG;
        field_110296_bG = new net.minecraft.inventory.AnimalChest("HorseChest", 2);
        for (int i = 0; i < Math.min(old.func_70302_i_(), field_110296_bG.func_70302_i_()); i++) field_110296_bG.func_70299_a(i, old.func_70301_a(i));
    }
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
