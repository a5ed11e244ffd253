/*
 * Hatches frogspawn on the server. Each tick first checks support and removes the block if it
 * fails. It then counts down a random hatch delay, spawns a random batch of tadpoles ten ticks
 * apart, and finally removes the block. Both counters are saved, so a reloaded clutch resumes
 * where it stopped.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityTadpole119;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/** Server-authoritative Forge frogspawn hatching. */
public final class TileEntityFrogspawn119 extends TileEntity
{
    /**
     * Ticks before the next hatch step; -1 means not yet rolled.
     */
    private int delay = -1;
    /**
     * Tadpoles still to spawn; -1 means not yet rolled and 0 means the clutch is done.
     */
    private int remaining = -1;

    @Override
    public void func_145845_h()
    {
        if (field_145850_b.field_72995_K)
        {
            return;
        }
        if (!BlockFrogspawn119.supported(field_145850_b, field_145851_c, field_145848_d, field_145849_e))
        {
            field_145850_b.func_147468_f(field_145851_c, field_145848_d, field_145849_e);
            return;
        }
        if (delay < 0)
        {
            // Rolls 3600 to 12000 ticks, since nextInt(8401) yields 0..8400.
            delay = 3600 + field_145850_b.field_73012_v.nextInt(8401);
            func_70296_d();
        }
        if (delay > 0)
        {
            --delay;
            // Saving is requested only every 100 ticks of countdown, not on each tick.
            if (delay % 100 == 0)
            {
                func_70296_d();
            }
            return;
        }
        if (remaining < 0)
        {
            // Two to five tadpoles.
            remaining = 2 + field_145850_b.field_73012_v.nextInt(4);
            func_70296_d();
        }
        if (remaining == 0)
        {
            field_145850_b.func_147468_f(field_145851_c, field_145848_d, field_145849_e);
            return;
        }
        EntityTadpole119 tadpole = new EntityTadpole119(field_145850_b);
        // Places the tadpole within the middle 0.6 of the block horizontally, 0.4 below its base,
        // with a random yaw.
        tadpole.func_70012_b(field_145851_c + 0.2D + field_145850_b.field_73012_v.nextDouble() * 0.6D, field_145848_d - 0.4D, field_145849_e + 0.2D + field_145850_b.field_73012_v.nextDouble() * 0.6D, field_145850_b.field_73012_v.nextFloat() * 360.0F, 0.0F);
        if (field_145850_b.func_72838_d(tadpole))
        {
            --remaining;
            func_70296_d();
            field_145850_b.func_72956_a(tadpole, "htgt6:block.frogspawn.hatch", 1.0F, 1.0F);
        }
        // A failed spawn leaves remaining unchanged, so it is retried after the same 10-tick gap.
        delay = 10;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt)
    {
        super.func_145841_b(nbt);
        nbt.func_74768_a("HatchDelay", delay);
        nbt.func_74768_a("Remaining", remaining);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt)
    {
        super.func_145839_a(nbt);
        // Saved values are clamped to their rolled ranges, and missing keys give -1 so a fresh
        // roll happens.
        delay = nbt.func_74764_b("HatchDelay") ? Math.max(-1, Math.min(12000, nbt.func_74762_e("HatchDelay"))) : -1;
        remaining = nbt.func_74764_b("Remaining") ? Math.max(-1, Math.min(5, nbt.func_74762_e("Remaining"))) : -1;
    }
}
