/*
 * Runs a vibration sensor as a three-phase state machine on the server. receive checks a
 * vibration's frequency and distance, and for calibrated blocks a redstone filter from the block
 * behind. It then queues the vibration as a countdown with a precomputed power. The tile tick
 * counts down and calls activate, which raises power, schedules a block tick and echoes the
 * vibration through adjacent amethyst. scheduledTick then moves ACTIVE to COOLDOWN and COOLDOWN
 * back to INACTIVE. Each phase change goes through syncPower so neighbours and comparators see the
 * new output, and all seven fields persist in NBT and reach clients through the description
 * packet.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Events.Modern.Backport120SculkHandler;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;

/** Sculk sensor vibration receiver with delayed activation and cooldown. */
public final class TileEntityBackport120SculkSensor extends TileEntity
{
    public static final int INACTIVE = 0;
    public static final int ACTIVE = 1;
    public static final int COOLDOWN = 2;
    /**
     * Current phase, one of the three constants above.
     */
    private int phase;
    private int power;
    private int lastFrequency;
    /**
     * Horizontal side index from 2 to 5; the block on its opposite side supplies the calibration
     * filter.
     */
    private int facing = 2;
    /**
     * Ticks left before a queued vibration activates; -1 means nothing is queued, and while it is
     * 0 or more receive refuses new vibrations.
     */
    private int pendingTicks = -1;
    private int pendingFrequency;
    private int pendingPower;

    public int getPhase() { return phase; }
    /**
     * Reports zero in every phase except ACTIVE, whatever power holds.
     */
    public int getPower() { return phase == ACTIVE ? power : 0; }
    public int getLastFrequency() { return lastFrequency; }
    public int getFacing() { return facing; }
    /**
     * Any side outside 2 to 5, such as up or down, falls back to 2.
     */
    public void setFacing(int side) { facing = side >= 2 && side <= 5 ? side : 2; changed(); }

    public boolean receive(int frequency, int distance)
    {
        return receive(frequency, (double) distance);
    }

    public boolean receive(int frequency, double distance)
    {
        // Rejects on the client, while not INACTIVE or already holding a queued vibration, for
        // frequencies outside 1 to 15, and for NaN, infinite or negative distances.
        if (field_145850_b == null || field_145850_b.field_72995_K || phase != INACTIVE || pendingTicks >= 0 || frequency < 1 || frequency > 15 || Double.isNaN(distance) || Double.isInfinite(distance) || distance < 0.0)
        {
            return false;
        }
        BlockBackport120SculkSensor sensor = block();
        // Calibrated sensors hear twice as far, 16 blocks instead of 8.
        int range = sensor != null && sensor.isCalibrated() ? 16 : 8;
        if (distance > range)
        {
            return false;
        }
        if (sensor != null && sensor.isCalibrated())
        {
            // A filter of 0, meaning no rear signal, lets every frequency through; otherwise the
            // rear signal must equal the frequency exactly.
            int filter = calibrationSignal();
            if (filter > 0 && filter != frequency)
            {
                return false;
            }
        }
        // Delay is the distance rounded up, at least one tick, and power falls linearly with
        // distance: at distance 5 on an 8-block range that gives 5 ticks and 15 - floor(75 / 8) =
        // 15 - 9 = 6, while a vibration at the full range still gets power 1.
        pendingTicks = Math.max(1, (int) Math.ceil(distance));
        pendingFrequency = frequency;
        pendingPower = Math.max(1, 15 - (int) Math.floor((15.0 * distance) / range));
        changed();
        return true;
    }

    @Override
    public void func_145845_h()
    {
        if (field_145850_b == null || field_145850_b.field_72995_K)
        {
            return;
        }
        // Pre-decrement means a queue of 5 activates on the fifth server tick after receive, and a
        // saved value of 0 activates on the next tick.
        if (pendingTicks >= 0 && --pendingTicks <= 0)
        {
            // Cleared before activating so receive can accept a new vibration once the phase is
            // INACTIVE again.
            pendingTicks = -1;
            activate(pendingFrequency, pendingPower);
        }
    }

    private void activate(int frequency, int strength)
    {
        // Guards against an activation arriving after the phase has already moved on.
        if (phase != INACTIVE)
        {
            return;
        }
        phase = ACTIVE;
        lastFrequency = Math.max(1, Math.min(15, frequency));
        power = Math.max(1, Math.min(15, strength));
        syncPower();
        // Calibrated sensors stay active for 10 ticks and others for 30 before scheduledTick ends
        // the pulse.
        field_145850_b.func_147464_a(field_145851_c, field_145848_d, field_145849_e, func_145838_q(), block() != null && block().isCalibrated() ? 10 : 30);
        // Pitch rises with power, from 0.575 at power 1 to 0.925 at power 15.
        field_145850_b.func_72908_a(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D, "random.click", 0.8F, 0.55F + power * 0.025F);
        for (ForgeDirection side : ForgeDirection.VALID_DIRECTIONS)
        {
            int x = field_145851_c + side.offsetX;
            int y = field_145848_d + side.offsetY;
            int z = field_145849_e + side.offsetZ;
            // Each adjacent amethyst block re-emits the vibration with this sensor's frequency,
            // passing no source entity and the flag true.
            if (field_145850_b.func_147439_a(x, y, z) == Backport120Content.amethystBlock)
            {
                Backport120SculkHandler.emit(field_145850_b, x, y, z, lastFrequency, null, true);
            }
        }
    }

    /**
     * Runs when a scheduled block tick reaches the sensor: ACTIVE drops power and starts a 10-tick
     * cooldown, COOLDOWN returns to INACTIVE, and INACTIVE is left untouched.
     */
    public void scheduledTick()
    {
        if (field_145850_b == null || field_145850_b.field_72995_K)
        {
            return;
        }
        if (phase == ACTIVE)
        {
            phase = COOLDOWN;
            power = 0;
            syncPower();
            field_145850_b.func_147464_a(field_145851_c, field_145848_d, field_145849_e, func_145838_q(), 10);
        }
        else if (phase == COOLDOWN)
        {
            phase = INACTIVE;
            syncPower();
        }
    }

    private int calibrationSignal()
    {
        // Reads the block behind the sensor, opposite its facing, and clamps the power it reports
        // to 0..15.
        ForgeDirection rear = ForgeDirection.getOrientation(opposite(facing));
        int x = field_145851_c + rear.offsetX;
        int y = field_145848_d + rear.offsetY;
        int z = field_145849_e + rear.offsetZ;
        return Math.max(0, Math.min(15, field_145850_b.func_72878_l(x, y, z, facing)));
    }

    private static int opposite(int side)
    {
        // Pairs 2 with 3 and 4 with 5; any other value yields 4.
        return side == 2 ? 3 : side == 3 ? 2 : side == 4 ? 5 : 4;
    }

    private BlockBackport120SculkSensor block()
    {
        return func_145838_q() instanceof BlockBackport120SculkSensor ? (BlockBackport120SculkSensor) func_145838_q() : null;
    }

    private void syncPower()
    {
        changed();
        // Neighbours of the sensor and of the block beneath it are notified, then comparators are
        // updated.
        field_145850_b.func_147459_d(field_145851_c, field_145848_d, field_145849_e, func_145838_q());
        field_145850_b.func_147459_d(field_145851_c, field_145848_d - 1, field_145849_e, func_145838_q());
        field_145850_b.func_147453_f(field_145851_c, field_145848_d, field_145849_e, func_145838_q());
    }

    private void changed()
    {
        // Marks the tile dirty for saving and asks the world to resend the block to clients.
        func_70296_d();
        if (field_145850_b != null)
        {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound tag)
    {
        super.func_145841_b(tag);
        // Values are narrowed to bytes, and the pending countdown to a short.
        tag.func_74774_a("Phase", (byte) phase);
        tag.func_74774_a("Power", (byte) power);
        tag.func_74774_a("Frequency", (byte) lastFrequency);
        tag.func_74774_a("Facing", (byte) facing);
        tag.func_74777_a("Pending", (short) pendingTicks);
        tag.func_74774_a("PendingFrequency", (byte) pendingFrequency);
        tag.func_74774_a("PendingPower", (byte) pendingPower);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag)
    {
        super.func_145839_a(tag);
        phase = tag.func_74771_c("Phase");
        power = tag.func_74771_c("Power");
        lastFrequency = tag.func_74771_c("Frequency");
        // Missing keys read as 0, except facing, which defaults to 2, and the countdown, which
        // defaults to -1 so nothing is queued.
        facing = tag.func_74764_b("Facing") ? tag.func_74771_c("Facing") : 2;
        pendingTicks = tag.func_74764_b("Pending") ? tag.func_74765_d("Pending") : -1;
        pendingFrequency = tag.func_74771_c("PendingFrequency");
        // When no byte PendingPower is stored, the pending frequency is reused as the power.
        pendingPower = tag.func_150297_b("PendingPower", 1) ? tag.func_74771_c("PendingPower") : pendingFrequency;
    }

    @Override
    public Packet func_145844_m()
    {
        NBTTagCompound tag = new NBTTagCompound();
        func_145841_b(tag);
        // The whole saved state is sent so clients mirror phase, power and facing.
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 9, tag);
    }

    @Override
    public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet)
    {
        // Loads the server's state, then marks the block for update so the client redraws it.
        func_145839_a(packet.func_148857_g());
        if (field_145850_b != null)
        {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }
}
