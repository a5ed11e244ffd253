/*
 * Persists, per world, the state of the End dragon fight: how many end gateways have been handed
 * out and in which order, the respawn state and its tick counter, whether the first dragon was
 * spawned or killed, the exit portal height, and the ids of the current and last killed dragon.
 * get loads the one shared instance from per-world storage or registers a new one. The mutators
 * call func_76185_a after changing state so the change is written out. The NBT reader also fills
 * in keys missing from older saves by deriving them from the gateway count and respawn state.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Combat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

public final class EndFightData extends WorldSavedData {
    private static final String NAME = "HTGT6EndFight19";

    private int gateways;
    private boolean modernGatewayOrder = true;
    private int respawnState;
    private int respawnTicks;
    private boolean initialDragonSpawned;
    private boolean previouslyKilled;
    private boolean dragonKilled;
    private int portalY = -1;
    private String dragonId = "";
    private String lastKilledDragon = "";

    public EndFightData() { super(NAME); }
    public EndFightData(String key) { super(key); }

    public static EndFightData get(World world) {
        // Looks up the instance saved under NAME; when none exists a new one is registered under
        // the same name, so later calls in that world return the same object.
        EndFightData data = (EndFightData) world.perWorldStorage.func_75742_a(EndFightData.class, NAME);
        if (data == null) {
            data = new EndFightData();
            world.perWorldStorage.func_75745_a(NAME, data);
        }
        return data;
    }

    /**
     * Works as a one-shot claim: the first call sets the flag and returns true, and later calls
     * return false until initialSpawnFailed clears it, so only one caller spawns the initial
     * dragon.
     */
    public boolean claimInitialDragon() {
        if (this.initialDragonSpawned) return false;
        this.initialDragonSpawned = true;
        this.func_76185_a();
        return true;
    }

    public void initialSpawnFailed() {
        this.initialDragonSpawned = false;
        this.func_76185_a();
    }

    public void dragonSeen(EntityDragon dragon) {
        String id = dragon.func_110124_au().toString();
        // Adopts the dragon as the current one when its id differs from the stored one, when the
        // stored fight is marked killed, or when no initial spawn was recorded; an unchanged live
        // dragon writes nothing.
        if (!id.equals(this.dragonId) || this.dragonKilled || !this.initialDragonSpawned) {
            this.dragonId = id;
            this.dragonKilled = false;
            this.initialDragonSpawned = true;
            this.func_76185_a();
        }
    }

    /** Returns true only for the first effectful completion of this dragon instance. */
    public boolean completeKill(EntityDragon dragon) {
        String id = dragon.func_110124_au().toString();
        // Keyed on the dragon's id, so a repeat call for the same dragon returns false and changes
        // nothing; a successful call clears the current id and records the fight as killed.
        if (id.equals(this.lastKilledDragon)) return false;
        this.lastKilledDragon = id;
        this.dragonKilled = true;
        this.previouslyKilled = true;
        this.dragonId = "";
        this.initialDragonSpawned = true;
        this.func_76185_a();
        return true;
    }

    /**
     * Gateway indexes 0..19 are drawn from a permutation shuffled with a Random seeded by the
     * world seed, so the order is the same on every call for one world and the counter picks the
     * next slot. In modern order slots are read from the end: gateways 0 returns order[19], then
     * order[18]. Once 20 have been drawn it returns -1 without saving.
     */
    public int nextGateway(long worldSeed) {
        if (this.gateways >= 20) return -1;
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < 20; i++) order.add(i);
        Collections.shuffle(order, new Random(worldSeed));
        int value = order.get(this.modernGatewayOrder ? 19 - this.gateways : this.gateways);
        if (this.gateways < 20) this.gateways++;
        this.func_76185_a();
        return value;
    }

    public boolean wasPreviouslyKilled() { return this.previouslyKilled; }
    public boolean isDragonKilled() { return this.dragonKilled; }
    public int getPortalY() { return this.portalY; }

    public void setPortalY(int y) {
        if (this.portalY != y) {
            this.portalY = y;
            this.func_76185_a();
        }
    }

    /**
     * Any nonzero state counts as respawning; the reader clamps the state to 0..3.
     */
    public boolean isRespawning() { return this.respawnState != 0; }
    public void beginRespawn() {
        this.respawnState = 1;
        this.respawnTicks = 0;
        this.func_76185_a();
    }
    /**
     * Counts ticks since the last beginRespawn or setRespawnState, both of which reset the counter
     * to 0.
     */
    public int tickRespawn() { this.respawnTicks++; this.func_76185_a(); return this.respawnTicks; }
    public int getRespawnState() { return this.respawnState; }
    public void setRespawnState(int state) {
        this.respawnState = state;
        this.respawnTicks = 0;
        this.func_76185_a();
    }

    /**
     * Missing keys read as 0, false or empty, so the newer keys are derived when absent: modern
     * gateway order only when no gateways were spawned yet, PreviouslyKilled when any gateway
     * exists, and DragonKilled when previously killed and not respawning. Example: Gateways 3 with
     * no other keys gives legacy order, previouslyKilled true and dragonKilled true.
     */
    @Override public void func_76184_a(NBTTagCompound tag) {
        this.gateways = Math.max(0, Math.min(20, tag.func_74762_e("Gateways")));
        this.modernGatewayOrder = tag.func_74764_b("ModernGatewayOrder")
                ? tag.func_74767_n("ModernGatewayOrder")
                : this.gateways == 0;
        this.respawnState = Math.max(0, Math.min(3, tag.func_74762_e("RespawnState")));
        this.respawnTicks = Math.max(0, tag.func_74762_e("RespawnTicks"));
        this.initialDragonSpawned = tag.func_74767_n("InitialDragonSpawned");
        this.previouslyKilled = tag.func_74764_b("PreviouslyKilled")
                ? tag.func_74767_n("PreviouslyKilled")
                : this.gateways > 0;
        this.dragonKilled = tag.func_74764_b("DragonKilled")
                ? tag.func_74767_n("DragonKilled")
                : this.previouslyKilled && !this.isRespawning();
        this.portalY = tag.func_74764_b("PortalY") ? tag.func_74762_e("PortalY") : -1;
        // Heights outside 1..250 fall back to -1, the same value used when no portal height is
        // known.
        if (this.portalY < 1 || this.portalY > 250) this.portalY = -1;
        this.dragonId = tag.func_74779_i("DragonUUID");
        this.lastKilledDragon = tag.func_74779_i("LastKilledDragon");
    }

    @Override public void func_76187_b(NBTTagCompound tag) {
        tag.func_74768_a("Gateways", this.gateways);
        tag.func_74757_a("ModernGatewayOrder", this.modernGatewayOrder);
        tag.func_74768_a("RespawnState", this.respawnState);
        tag.func_74768_a("RespawnTicks", this.respawnTicks);
        tag.func_74757_a("InitialDragonSpawned", this.initialDragonSpawned);
        tag.func_74757_a("PreviouslyKilled", this.previouslyKilled);
        tag.func_74757_a("DragonKilled", this.dragonKilled);
        tag.func_74768_a("PortalY", this.portalY);
        tag.func_74778_a("DragonUUID", this.dragonId);
        tag.func_74778_a("LastKilledDragon", this.lastKilledDragon);
    }
}
