package com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage.RaidNetwork150;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/**
 * The raid bar at the top of the screen: "Raid", "Raid - Victory" or "Raid - Defeat", the wave
 * progress and the raiders left, as the server's last snapshot for this dimension says.
 */
@SideOnly(Side.CLIENT)
public final class RaidHud150 {
    private static final String[] STATUS = {"Raid", "Raid - Victory", "Raid - Defeat"};
    private static RaidNetwork150.Snapshot current;

    public static void accept(RaidNetwork150.Snapshot snapshot) {
        current = snapshot.visible ? snapshot : null;
    }

    /** The snapshot shown, or null when there is no raid in the player's dimension. */
    public static RaidNetwork150.Snapshot shown() {
        Minecraft minecraft = Minecraft.func_71410_x();
        RaidNetwork150.Snapshot snapshot = current;
        if (snapshot == null || minecraft.field_71439_g == null || minecraft.field_71439_g.field_71093_bK != snapshot.dimension) return null;
        return snapshot;
    }

    public static String title(RaidNetwork150.Snapshot snapshot) {
        String title = STATUS[snapshot.status];
        return snapshot.status == 0 && snapshot.remaining > 0 ? title + " - Raiders Remaining: " + snapshot.remaining : title;
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) return;
        RaidNetwork150.Snapshot snapshot = shown();
        if (snapshot == null) return;
        Minecraft minecraft = Minecraft.func_71410_x();
        int width = event.resolution.func_78326_a();
        int left = width / 2 - 91;
        Gui.func_73734_a(left, 14, left + 182, 19, 0xFF3A1010);
        Gui.func_73734_a(left, 14, left + (int) (182 * snapshot.progress), 19, 0xFFC02020);
        String title = title(snapshot);
        minecraft.field_71466_p.func_78261_a(title, width / 2 - minecraft.field_71466_p.func_78256_a(title) / 2, 4, 0xFFFFFF);
    }
}
