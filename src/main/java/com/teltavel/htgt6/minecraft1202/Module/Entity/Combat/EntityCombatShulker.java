/*
 * Keeps a shulker in place by cancelling horizontal and upward motion before each living update,
 * then on the server looks for the nearest player within 16 blocks. A player who is not in
 * creative mode opens the shell to peek 30 and draws a bullet every 60 ticks of the shulker's age;
 * otherwise the peek returns to 0. The peek lives in a byte watcher slot, is clamped to 0-100 and
 * is saved, and while it is 0 projectile damage is refused.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Shulker: sits fixed on its block and opens its shell (peek 0-100) while a player is near, firing
 * bullets at them; a closed shell shrugs off arrows.
 */
public class EntityCombatShulker extends EntityCreature implements IMob {
    /**
     * Watcher slot for the peek, stored as a byte.
     */
    public static final int PEEK_WATCHER = 18;

    public EntityCombatShulker(World world) {
        super(world);
        func_70105_a(1.0F, 1.0F);
        field_70728_aV = 5;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(PEEK_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Maximum health of 30.
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
    }

    public int getPeek() { return field_70180_af.func_75683_a(PEEK_WATCHER); }

    /**
     * Clamps before narrowing to a byte, so 150 is stored as 100 and -5 as 0.
     */
    public void setPeek(int peek) { field_70180_af.func_75692_b(PEEK_WATCHER, (byte) Math.max(0, Math.min(100, peek))); }

    @Override
    public void func_70636_d() {
        // Knockback and jumps are cancelled before the update, while downward motion still lets it
        // fall.
        field_70159_w = 0.0D; field_70179_y = 0.0D;
        if (field_70181_x > 0.0D) field_70181_x = 0.0D;
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        EntityPlayer near = field_70170_p.func_72890_a(this, 16.0D);
        boolean open = near != null && !near.field_71075_bZ.field_75098_d;
        // Only 0 and 30 are set here; the rest of the 0-100 range comes from setPeek callers
        // elsewhere or from NBT.
        setPeek(open ? 30 : 0);
        // An open shulker fires a bullet at the player every three seconds.
        if (open && field_70173_aa % 60 == 0) field_70170_p.func_72838_d(new EntityCombatShulkerBullet(field_70170_p, this, near));
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // A closed shell makes projectile hits deal nothing and report false; other damage goes
        // through.
        if (getPeek() == 0 && source.func_76352_a()) return false;
        return super.func_70097_a(source, amount);
    }

    /**
     * Other entities cannot push it.
     */
    @Override
    public boolean func_70104_M() { return false; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74774_a("Peek", (byte) getPeek());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A missing "Peek" reads as 0, a closed shell.
        setPeek(tag.func_74771_c("Peek"));
    }
}
