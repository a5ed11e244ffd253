package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/**
 * Shrieker state: a queued shriek, the warning level (0..4, raised by each shriek and lowered
 * again after ten minutes of silence) and the shriek cooldown.
 */
public final class TileEntityBackport120SculkShrieker extends TileEntity {
    public static final int COOLDOWN = 90;
    public static final int WARNING_DECAY = 12000;
    private boolean queued;
    private int cooldown;
    private int warningLevel;
    private int silence;

    public boolean queue(int delay) {
        if (queued || cooldown > 0) return false;
        queued = true;
        func_70296_d();
        return true;
    }

    /** Runs the queued shriek: raises the warning level and starts the cooldown. */
    public boolean shriek() {
        if (!queued) return false;
        queued = false;
        cooldown = COOLDOWN;
        silence = 0;
        if (warningLevel < 4) warningLevel++;
        func_70296_d();
        return true;
    }

    @Override
    public void func_145845_h() {
        if (cooldown > 0) cooldown--;
        if (warningLevel > 0 && ++silence >= WARNING_DECAY) { warningLevel--; silence = 0; }
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74757_a("Queued", queued);
        tag.func_74768_a("Cooldown", cooldown);
        tag.func_74768_a("WarningLevel", warningLevel);
        tag.func_74768_a("Silence", silence);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        queued = tag.func_74767_n("Queued");
        cooldown = tag.func_74762_e("Cooldown");
        warningLevel = tag.func_74762_e("WarningLevel");
        silence = tag.func_74762_e("Silence");
    }
}
