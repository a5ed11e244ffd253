/*
 * Keeps one rotation value in 0 to 15 and saves it under the byte key "Rot". The update packet is
 * built from the same write method, and onDataPacket reads it back through the read method.
 * setRotation stores the masked value and then calls func_70296_d.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

/** Dragon head tile: its rotation in 16 steps, used when it stands on a floor. */
public final class TileEntityDragonHead extends TileEntity {
    private int rotation;

    public int getRotation() { return rotation; }

    public void setRotation(int rotation) {
        // & 15 wraps rather than clamps: 16 becomes 0, 17 becomes 1 and -1 becomes 15.
        this.rotation = rotation & 15;
        func_70296_d();
    }

    /**
     * Returning false means the tile is not ticked; the rotation changes only through setRotation
     * or a read.
     */
    @Override public boolean canUpdate() { return false; }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        // The packet carries the full saved tag, including the fields written by super, with
        // action 0.
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet) { func_145839_a(packet.func_148857_g()); }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74774_a("Rot", (byte) rotation);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Masking again after the byte read keeps the loaded rotation in 0 to 15.
        rotation = nbt.func_74771_c("Rot") & 15;
    }
}
