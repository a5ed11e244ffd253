package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import org.junit.jupiter.api.Test;

/** In the client start, opening the chat shows the project's ModularUI chat screen in its place; Escape closes it. */
class ChatModularScreenTest {
    public static class Open implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(new GuiChat());
            String shown = (mc.field_71462_r instanceof GuiScreenWrapper wrapper ? wrapper.getScreen().getClass().getSimpleName() : String.valueOf(mc.field_71462_r))
                    + " " + ChatModularScreen.isOpen();
            Launched.key(mc.field_71462_r, (char) 0, org.lwjgl.input.Keyboard.KEY_ESCAPE);
            return shown + " " + mc.field_71462_r + " " + ChatModularScreen.isOpen();
        }
    }

    /** After the chat opened and closed with Escape, the server gives the player a diamond in main slot 12; what the client's slot 12 then holds. */
    public static class GivenAfterChat implements Callable<String> {
        @Override
        public String call() throws Exception {
            new Open().call();
            Launched.player().field_71071_by.field_70462_a[12] = new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151045_i);
            cpw.mods.fml.common.Loader.instance().tick();
            cpw.mods.fml.common.Loader.instance().tick();
            net.minecraft.item.ItemStack shown = Minecraft.func_71410_x().field_71439_g.field_71071_by.field_70462_a[12];
            Launched.player().field_71071_by.field_70462_a[12] = null;
            cpw.mods.fml.common.Loader.instance().tick();
            return shown == null ? "-" : (shown.func_77973_b() == net.minecraft.init.Items.field_151045_i) + " " + shown.field_77994_a;
        }
    }

    @Test
    void anItemGivenAfterTheChatClosedShowsOnTheClient() throws Exception {
        assertEquals("true 1", Launched.call(true, "default", GivenAfterChat.class), Launched.log());
    }

    @Test
    void openingTheChatShowsTheProjectsChatScreen() throws Exception {
        assertEquals("ChatModularScreen true null false", Launched.call(true, "default", Open.class), Launched.log());
    }
}
