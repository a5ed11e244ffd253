/*
 * A boss form of EntityCyborg bound to an encounter key, with fixed stats per role and empty drop
 * hooks. On death it reports to FutureEncounters.bossDefeated, guarded by the saved deathReported
 * flag. On PEACEFUL difficulty it reports to bossRemovedPeacefully, guarded by peacefulReported,
 * which resets on load. bindEncounter stores the key and sets a home of radius 24 at the current
 * position, which is saved and restored.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.IBossDisplayData;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.StatCollector;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public final class EntityFutureBoss extends EntityCyborg implements IBossDisplayData {

    /**
     * Empty means unbound, which means no peaceful report and no fallback home on load.
     */
    private String encounterKey = "";
    private boolean deathReported;
    private boolean peacefulReported;

    public EntityFutureBoss(World world) {
        super(world);

        func_110163_bv();
        field_70728_aV = 0;
        func_70105_a(0.85f, 2.3f);
    }

    /**
     * Null becomes empty. The home is centred at the floored current position, so this must be
     * called after the boss is placed.
     */
    public void bindEncounter(String key) {
        encounterKey = key == null ? "" : key;
        func_110171_b(
                MathHelper.func_76128_c(field_70165_t),
                MathHelper.func_76128_c(field_70163_u),
                MathHelper.func_76128_c(field_70161_v),
                24);
        func_110163_bv();
    }

    public String getEncounterKey() {
        return encounterKey;
    }

    @Override
    protected double profileHealth(int role) {
        // Role 1 gets 200, role 2 gets 180 and any other role gets 160. Speed and damage below use
        // the same three-way split.
        return role == 1 ? 200d : role == 2 ? 180d : 160d;
    }

    @Override
    protected double profileSpeed(int role) {
        return role == 1 ? 0.22d : role == 2 ? 0.25d : 0.27d;
    }

    @Override
    protected double profileDamage(int role) {
        return role == 1 ? 11d : role == 2 ? 8d : 9d;
    }

    @Override
    protected double profileResistance(int role) {
        return 0.8d;
    }

    @Override
    protected void hitTrait(EntityLivingBase target) {
        // A getBiomeKind of 2 applies field_76436_u for 100 ticks and 1 applies field_76437_t for
        // 80 ticks. Any other value pushes the target 0.6 horizontally away and 0.15 up, except
        // when the target is within 0.001 horizontally.
        if (getBiomeKind() == 2) {
            target.func_70690_d(new PotionEffect(Potion.field_76436_u.field_76415_H, 100, 0));
        } else if (getBiomeKind() == 1) {
            target.func_70690_d(new PotionEffect(Potion.field_76437_t.field_76415_H, 80, 0));
        } else {
            double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v;
            double len = Math.sqrt(dx * dx + dz * dz);
            if (len > 0.001) {
                target.func_70024_g((dx / len) * 0.6, 0.15, (dz / len) * 0.6);
                target.field_70133_I = true;
            }
        }
    }

    @Override
    public boolean func_70601_bi() {
        return false;
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    protected void func_70628_a(boolean playerKill, int lootingLevel) {}

    @Override
    protected void func_70600_l(int lootingLevel) {}

    @Override
    public void func_70071_h_() {
        // Runs before the parent update, and only once per loaded lifetime, because
        // peacefulReported is not saved.
        if (!field_70170_p.field_72995_K
                && !field_70729_aU
                && !field_70128_L
                && !peacefulReported
                && !encounterKey.isEmpty()
                && field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) {
            peacefulReported = true;
            FutureEncounters.bossRemovedPeacefully(this);
        }
        super.func_70071_h_();
    }

    @Override
    public void func_70645_a(DamageSource source) {
        // A repeat call after the report returns before the parent runs again.
        if (deathReported) return;
        super.func_70645_a(source);
        // Reports only when field_70729_aU is set after the parent call and field_72995_K is
        // false.
        if (!field_70170_p.field_72995_K && field_70729_aU && !deathReported) {
            deathReported = true;
            FutureEncounters.bossDefeated(this);
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74778_a("FutureEncounter", encounterKey);
        nbt.func_74757_a("FutureDeathReported", deathReported);
        // Coordinates are written only when func_110175_bO is true. The radius is not saved and is
        // always 24 on load.
        if (func_110175_bO()) {
            ChunkCoordinates home = func_110172_bL();
            nbt.func_74768_a("FutureHomeX", home.field_71574_a);
            nbt.func_74768_a("FutureHomeY", home.field_71572_b);
            nbt.func_74768_a("FutureHomeZ", home.field_71573_c);
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        encounterKey = nbt.func_74779_i("FutureEncounter");
        deathReported = nbt.func_74767_n("FutureDeathReported");
        peacefulReported = false;
        // Without a saved home, a bound boss re-homes where it was loaded.
        if (nbt.func_74764_b("FutureHomeX")) {
            func_110171_b(nbt.func_74762_e("FutureHomeX"), nbt.func_74762_e("FutureHomeY"),
                    nbt.func_74762_e("FutureHomeZ"), 24);
        } else if (!encounterKey.isEmpty()) {
            func_110171_b(
                    MathHelper.func_76128_c(field_70165_t),
                    MathHelper.func_76128_c(field_70163_u),
                    MathHelper.func_76128_c(field_70161_v),
                    24);
        }
        func_110163_bv();
    }

    @Override
    public String func_70005_c_() {
        // A custom name takes precedence. Otherwise the key embeds getBiomeKind, so 2 gives
        // entity.FutureBoss.role.2.name.
        return func_94056_bM() ? super.func_70005_c_()
                : StatCollector.func_74838_a("entity.FutureBoss.role." + getBiomeKind() + ".name");
    }
}
