// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemFood extends net.minecraft.item.Item {
    private int healAmount;
    private float saturation;
    private boolean alwaysEdible;
    public ItemFood(int a0, float a1, boolean a2) { healAmount = a0; saturation = a1; }
    /** Hunger points restored by one of the stack. */
    public int func_150905_g(net.minecraft.item.ItemStack a0) { return healAmount; }
    public ItemFood() { }
    /** Edible even when the eater is not hungry. */
    public ItemFood func_77848_i() { alwaysEdible = true; return this; }
    /** Eating takes 32 ticks. */
    @Override public int func_77626_a(ItemStack a0) { return 32; }
    @Override public EnumAction func_77661_b(ItemStack a0) { return EnumAction.eat; }
    /** A right click starts eating when the player may eat. */
    @Override public ItemStack func_77659_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        if (a2.func_71043_e(alwaysEdible)) a2.func_71008_a(a0, func_77626_a(a0));
        return a0;
    }
    /** Eaten: one fewer, and the eater's food takes its hunger points and saturation. */
    public net.minecraft.item.ItemStack func_77654_b(net.minecraft.item.ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.player.EntityPlayer a2) {
        --a0.field_77994_a;
        a2.func_71024_bL().func_75122_a(func_150905_g(a0), saturation);
        return a0;
    }
}
