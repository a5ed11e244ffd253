// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityItem extends net.minecraft.entity.Entity {
    public double field_70292_b;
    public double field_70290_d;
    public int field_145804_b;
    private net.minecraft.item.ItemStack stack;
    public EntityItem(net.minecraft.world.World world, double x, double y, double z, net.minecraft.item.ItemStack stack) {
        this(world);
        func_70107_b(x, y, z);
        this.stack = stack;
    }
    public net.minecraft.item.ItemStack func_92059_d() { return stack; }
    public void func_92058_a(net.minecraft.item.ItemStack a0) { stack = a0; }
    private String thrower;
    public String func_145800_j() { return thrower; }
    public void func_145799_b(String a0) { thrower = a0; }



    private float health = 1.0F;
    /** Hits wear the item away; at no health it is gone. */
    @Override public boolean func_70097_a(net.minecraft.util.DamageSource a0, float a1) { health -= a1; if (health <= 0.0F) func_70106_y(); return true; }
    /** Ages by one tick each update, and its pickup delay runs down. */
    @Override public void func_70071_h_() { super.func_70071_h_(); field_70292_b++; if (field_145804_b > 0) field_145804_b--; }
    public EntityItem(net.minecraft.world.World a0) { super(a0); }
    public EntityItem() { super(null); }
    /** A player touching the item (server side, once its pickup delay is over) takes what fits; Forge may cancel, or allow it whole. */
    @Override public void func_70100_b_(net.minecraft.entity.player.EntityPlayer a0) {
        if (field_70170_p.field_72995_K || field_145804_b > 0 || field_70128_L) return;
        net.minecraftforge.event.entity.player.EntityItemPickupEvent event = new net.minecraftforge.event.entity.player.EntityItemPickupEvent(a0, this);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return;
        int count = stack.field_77994_a;
        if (event.getResult() != cpw.mods.fml.common.eventhandler.Event.Result.ALLOW && count > 0 && !a0.field_71071_by.func_70441_a(stack)) return;
        cpw.mods.fml.common.FMLCommonHandler.instance().bus().post(new cpw.mods.fml.common.gameevent.PlayerEvent.ItemPickupEvent(a0, this));
        a0.func_71001_a(this, count);
        if (stack.field_77994_a <= 0) func_70106_y();
    }
}
