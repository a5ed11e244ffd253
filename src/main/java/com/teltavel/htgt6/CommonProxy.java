package com.teltavel.htgt6;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

/** The server side of HTGT6's proxy: holograms and fusion models are drawn only on the client. */
public class CommonProxy {
    public void preInit(FMLPreInitializationEvent event) {
    }

    public void init(FMLInitializationEvent event) {
    }

    public void postInit(FMLPostInitializationEvent event) {
    }

    public void toggleMultiblockHologram(World world, int x, int y, int z, EntityPlayer player) {
    }

    /** Takes the fusion reactor as a plain tile entity, so this class does not depend on the reactor's. */
    public void updateFusionModelVisibility(net.minecraft.tileentity.TileEntity reactor, boolean remove) {
    }
}
