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
            java.lang.reflect.Method key = net.minecraft.client.gui.GuiScreen.class.getDeclaredMethod("func_73869_a", char.class, int.class);
            key.setAccessible(true);
            key.invoke(mc.field_71462_r, (char) 0, org.lwjgl.input.Keyboard.KEY_ESCAPE);
            return shown + " " + mc.field_71462_r + " " + ChatModularScreen.isOpen();
        }
    }

    @Test
    void openingTheChatShowsTheProjectsChatScreen() throws Exception {
        assertEquals("ChatModularScreen true null false", Launched.call(true, "default", Open.class), Launched.log());
    }
}
