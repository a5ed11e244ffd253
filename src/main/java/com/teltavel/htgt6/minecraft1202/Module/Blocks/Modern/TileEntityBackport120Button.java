/*
 * Keeps two orientation numbers in a tile entity and mirrors them to clients. setOrientation marks
 * the entity changed and notifies the world at its position. The update packet carries the full
 * NBT from func_145841_b, and onDataPacket feeds that NBT back through func_145839_a.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/** Holds a button's orientation: face (0 wall, 1 floor, 2 ceiling) and facing (0..3). Metadata keeps only the pressed bit. */
public final class TileEntityBackport120Button extends TileEntity {
    private int face;
    /**
     * Stays 2 until setOrientation or a load replaces it.
     */
    private int facing = 2;

    public int getFace() { return face; }
    public int getFacing() { return facing; }

    public void setOrientation(int face, int facing) {
        this.face = face;
        // Masked to 0..3 both here and on load, so e.g. 6 becomes 2; face is stored without a
        // mask.
        this.facing = facing & 3;
        func_70296_d();
        // Guarded because setOrientation may run before the tile entity belongs to a world.
        if (field_145850_b != null) field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
    }

    @Override
    public boolean canUpdate() { return false; }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) {
        func_145839_a(packet.func_148857_g());
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        // Both values are written as single bytes, so a face outside the byte range would not
        // survive the round trip.
        nbt.func_74774_a("Face", (byte) face);
        nbt.func_74774_a("Facing", (byte) facing);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        face = nbt.func_74771_c("Face");
        facing = nbt.func_74771_c("Facing") & 3;
    }
}
