/*
 * No-op base proxy; OreHelperNetwork passes each received reply tag to receive.
 */
package com.teltavel.htgt6.orehelper;

import net.minecraft.nbt.NBTTagCompound;

public class OreHelperProxy {
    public void init(){}
    public void receive(NBTTagCompound data){}
}
