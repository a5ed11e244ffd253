/*
 * Extends the vanilla sign tile with a hanging-attachment flag, a text colour clamped to 0..15 and
 * a glow flag, each stored under its own NBT key next to the vanilla data. The colour and glow
 * setters mark the tile dirty and push a block update to clients. The description packet carries
 * the full saved tag, and the client loads it as a whole.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntitySign;

public final class TileEntityBackport120Sign extends TileEntitySign
{
    private boolean hangingSignAttached;
    private int color;
    private boolean glowing;

    public boolean isGlowing() { return glowing; }
    public void setGlowing(boolean value)
    {
        glowing = value;
        func_70296_d();
        if (field_145850_b != null)
        {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }

    public int getColor() { return color; }
    public void setColor(int value)
    {
        // Out-of-range colours are clamped rather than rejected, so -3 becomes 0 and 20 becomes
        // 15.
        color = Math.max(0, Math.min(15, value));
        func_70296_d();
        if (field_145850_b != null)
        {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
        }
    }

    @Override
    public Packet func_145844_m()
    {
        NBTTagCompound nbt = new NBTTagCompound();
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, nbt);
    }

    @Override
    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity packet)
    {
        func_145839_a(packet.func_148857_g());
    }

    public boolean isHangingSignAttached()
    {
        return hangingSignAttached;
    }

    /**
     * Only marks the tile dirty; no block update is sent from here.
     */
    public void setHangingSignAttached(boolean hangingSignAttached)
    {
        this.hangingSignAttached = hangingSignAttached;
        func_70296_d();
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt)
    {
        super.func_145841_b(nbt);
        nbt.func_74757_a("FuturaHangingAttached", hangingSignAttached);
        nbt.func_74768_a("HTGT6SignColor", color);
        nbt.func_74757_a("GlowingText", glowing);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt)
    {
        super.func_145839_a(nbt);
        hangingSignAttached = nbt.func_74767_n("FuturaHangingAttached");
        // Clamped again on load so the colour stays in 0..15 whatever the tag holds; missing keys
        // read as 0 and false.
        color = Math.max(0, Math.min(15, nbt.func_74762_e("HTGT6SignColor")));
        glowing = nbt.func_74767_n("GlowingText");
    }
}
