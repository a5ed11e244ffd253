package com.teltavel.htgt6.client.GUI;

import net.minecraft.entity.player.EntityPlayer;

/** The bulk scan's results: the same paged screen with the bulk page size of ten rows. */
public class GuiBulkScanner extends GuiScanner {
    public GuiBulkScanner(EntityPlayer player) {
        super(player, 10);
    }

    @Override
    protected String title() {
        return "Bulk scanner";
    }
}
