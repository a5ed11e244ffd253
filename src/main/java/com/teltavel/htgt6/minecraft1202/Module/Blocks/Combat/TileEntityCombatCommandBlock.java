/*
 * Extends the vanilla command block tile with powered and automatic flags, the last executed world
 * tick, a captured condition and a started flag. All of these are saved to NBT and sent whole in
 * the update packet. BlockCombatCommand reads and sets these, and the first update after loading
 * resyncs power from redstone and schedules a repeating block's tick.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import net.minecraft.block.Block;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntityCommandBlock;

public final class TileEntityCombatCommandBlock extends TileEntityCommandBlock
{
    private boolean powered;
    private boolean automatic;
    private long lastExecution = -1L;
    private boolean updateLastExecution = true;
    private boolean conditionMet;
    private boolean started;

    /**
     * For example, the first call at tick 100 stores 100 and returns true, and a second call at
     * 100 returns false. When updateLastExecution is false, -1 is stored and the guard never
     * blocks.
     */
    public boolean claimExecution(final long tick){
        if (lastExecution == tick) return false;
        lastExecution = updateLastExecution ? tick : -1L;
        func_70296_d();
        return true;
    }
    public long getLastExecution(){ return lastExecution; }
    /**
     * The logic's NBT is written out, SuccessCount is set to 0 and it is read back. An already
     * zero count is left alone, avoiding a needless save.
     */
    public void clearSuccessCount(){
        if (this.func_145993_a().func_145760_g() == 0) return;
        final NBTTagCompound nbt = new NBTTagCompound();
        this.func_145993_a().func_145758_a(nbt);
        nbt.func_74768_a("SuccessCount", 0);
        this.func_145993_a().func_145759_b(nbt);
        this.func_70296_d();
    }
    public boolean isPowered(){ return powered; }
    public void setPowered(final boolean value){ this.powered = value; this.func_70296_d(); }
    public boolean isAutomatic(){ return automatic; }
    /**
     * Only a change from false to true schedules a tick.
     */
    public void setAutomatic(final boolean value){ final boolean start = !automatic&&value; this.automatic = value; this.func_70296_d(); if (start) scheduleRepeating(); }
    public boolean isConditionMet(){ return conditionMet; }
    public void captureCondition(){ if (field_145850_b != null) conditionMet = BlockCombatCommand.conditionMet(field_145850_b,field_145851_c,field_145848_d,field_145849_e); }
    /**
     * Captures the condition before scheduling, so the tick uses the state from that moment. Chain
     * blocks, and blocks neither automatic nor powered, are not scheduled.
     */
    private void scheduleRepeating(){
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        final Block block = field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e);
        if (BlockCombatCommand.mode(block) == BlockCombatCommand.CHAIN || (!automatic && !powered)) return;
        this.captureCondition();
        field_145850_b.func_147464_a(field_145851_c, field_145848_d, field_145849_e, block, 1);
    }

    /**
     * Runs once per load, since reading NBT clears started.
     */
    public void func_145845_h(){
        if (started || field_145850_b == null || field_145850_b.field_72995_K) return;
        started = true;
        this.setPowered(field_145850_b.func_72864_z(field_145851_c, field_145848_d, field_145849_e));
        final Block block = field_145850_b.func_147439_a(field_145851_c, field_145848_d, field_145849_e);
        if (BlockCombatCommand.mode(block) == BlockCombatCommand.REPEATING) scheduleRepeating();
    }

    public Packet func_145844_m(){
        final NBTTagCompound nbt = new NBTTagCompound();
        this.func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 2, nbt);
    }
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet){this.func_145839_a(packet.func_148857_g());}
    /**
     * A missing UpdateLastExecution key counts as true. LastExecution is taken only when that flag
     * is true and func_150297_b accepts the key; otherwise it is -1.
     */
    public void func_145839_a(NBTTagCompound nbt){ super.func_145839_a(nbt); powered=nbt.func_74767_n("powered"); automatic=nbt.func_74767_n("auto"); updateLastExecution=!nbt.func_74764_b("UpdateLastExecution")||nbt.func_74767_n("UpdateLastExecution"); lastExecution=updateLastExecution&&nbt.func_150297_b("LastExecution",99)?nbt.func_74763_f("LastExecution"):-1L; conditionMet=nbt.func_74767_n("conditionMet"); started=false; }
    public void func_145841_b(NBTTagCompound nbt){ super.func_145841_b(nbt); nbt.func_74757_a("powered", powered);nbt.func_74757_a("auto",automatic);nbt.func_74772_a("LastExecution",lastExecution);nbt.func_74757_a("UpdateLastExecution",updateLastExecution);nbt.func_74757_a("conditionMet",conditionMet);}
}
