/*
 * Builds twelve result rows, opens a GuiScanner whose container window id is 5, and feeds replies
 * through ScannerNetwork.ReplyHandler. A reply for window 4 leaves the screen's rows empty, while
 * the window-5 reply for page 1 fills them. The screen is closed in finally even if an assertion
 * fails.
 */
package com.teltavel.htgt6.client.GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.common.prospector.ScannerNetwork;
import com.teltavel.htgt6.common.prospector.ScannerSupport;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import org.junit.jupiter.api.Test;

/** A page the server serves reaches the open scanner screen through the reply handler, for its window only. */
class GuiScannerTest {
    @Test
    void showsThePageServedForItsWindowAndDropsOthers() {
        NBTTagList rows = new NBTTagList();
        for (int i = 0; i < 12; i++) {
            NBTTagCompound row = new NBTTagCompound();
            row.func_74778_a("ore", "ore" + i);
            rows.func_74742_a(row);
        }
        // With nine rows per page, page 1 of twelve rows holds rows 9 to 11. That is why three
        // rows starting at ore9 are expected below.
        ScannerSupport.Results results = new ScannerSupport.Results(rows, 0, 9);
        Minecraft mc = Minecraft.func_71410_x();
        GuiScanner screen = new GuiScanner(new EntityPlayer(null, new GameProfile(UUID.randomUUID(), "tester")));
        // This is the window id that replies are matched against; 5 is accepted and 4 is not.
        screen.field_147002_h.field_75152_c = 5;
        mc.func_147108_a(screen);
        try {
            ScannerNetwork.ReplyHandler handler = new ScannerNetwork.ReplyHandler();
            // The null second argument is the message context, which the handler does not need
            // here.
            handler.onMessage(new ScannerNetwork.Reply(4, results.page(0)), null);
            assertEquals(0, screen.rows().func_74745_c());
            handler.onMessage(new ScannerNetwork.Reply(5, results.page(1)), null);
            assertEquals(3, screen.rows().func_74745_c());
            assertEquals("ore9", screen.rows().func_150305_b(0).func_74779_i("ore"));
        } finally {
            mc.func_147108_a(null);
        }
    }
}
