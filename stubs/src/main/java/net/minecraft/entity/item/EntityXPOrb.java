// Stand-in for Minecraft (net.minecraft.entity.item): only what this project calls.
package net.minecraft.entity.item;

public class EntityXPOrb extends net.minecraft.entity.Entity {
    public EntityXPOrb(net.minecraft.world.World a0) { super(a0); }
    public int field_70530_e;
    public int field_70531_b;
    public EntityXPOrb(net.minecraft.world.World a0, double a1, double a2, double a3, int a4) { super(a0); func_70107_b(a1, a2, a3); field_70530_e = a4; }
    /** Moves by its motion; field_70531_b counts its age in ticks. */
    @Override public void func_70071_h_() {
        super.func_70071_h_();
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70531_b++;
    }
    @Override protected void func_70014_b(net.minecraft.nbt.NBTTagCompound a0) { a0.func_74777_a("Age", (short) field_70531_b); a0.func_74777_a("Value", (short) field_70530_e); }
    @Override protected void func_70037_a(net.minecraft.nbt.NBTTagCompound a0) { field_70531_b = a0.func_74765_d("Age"); field_70530_e = a0.func_74765_d("Value"); }
    /** A player touching the orb (server side) picks it up and gains its experience, unless Forge cancels. */
    @Override public void func_70100_b_(net.minecraft.entity.player.EntityPlayer a0) {
        if (field_70170_p.field_72995_K || field_70128_L) return;
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerPickupXpEvent(a0, this))) return;
        a0.func_71001_a(this, 1);
        a0.func_71023_q(field_70530_e);
        func_70106_y();
    }
    /** The value of the next orb when splitting a0 experience: the largest power of two not above it. */
    public static int func_70527_a(int a0) { return a0 <= 0 ? 0 : Integer.highestOneBit(a0); }
}
