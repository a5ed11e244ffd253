package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cleanroommc.modularui.screen.GuiScreenWrapper;
import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiChat;
import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

/** In the client start, opening the chat shows the project's ModularUI chat screen in its place, keys typed there go into its input, a command's start typed there lists its completions and Tab completes it from the server's; Escape closes it; its leave-bed button wakes the player. */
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

    /** In the chat screen, h, i, Backspace, o and Enter pressed at the window's keyboard; the chat lines the server then got, and whether the chat is open. */
    public static class Typed implements Callable<String> {
        private final java.util.List<String> said = new java.util.ArrayList<>();

        @cpw.mods.fml.common.eventhandler.SubscribeEvent
        public void onChat(net.minecraftforge.event.ServerChatEvent event) {
            said.add(event.message);
        }

        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(new GuiChat());
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.register(this);
            try {
                typed(new int[][] {{Keyboard.KEY_H, 'h'}, {Keyboard.KEY_I, 'i'}, {Keyboard.KEY_BACK, '\b'}, {Keyboard.KEY_O, 'o'}, {Keyboard.KEY_RETURN, '\r'}});
            } finally {
                net.minecraftforge.common.MinecraftForge.EVENT_BUS.unregister(this);
            }
            String out = said + " " + ChatModularScreen.isOpen();
            Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
            return out;
        }
    }

    /** T pressed on the X display with the pointer over the window and no screen open, then ten ticks at the game's pace: whether the project's chat is open; then Escape closes it. */
    public static class ChatKey implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            Launched.displayKey(java.awt.event.KeyEvent.VK_T);
            String out = mc.field_71462_r instanceof GuiScreenWrapper wrapper ? wrapper.getScreen().getClass().getSimpleName() : String.valueOf(mc.field_71462_r);
            if (mc.field_71462_r != null) Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
            return out + " " + ChatModularScreen.isOpen();
        }
    }

    @Test
    void tPressedOnTheDisplayWithNoScreenOpenOpensTheProjectsChat() throws Exception {
        assertEquals("ChatModularScreen false", Launched.call(true, "default", ChatKey.class), Launched.log());
    }

    /** In the chat screen, /oreh typed at the window's keyboard, then a tick: the suggestions the chat screen's controller then holds (Tab not pressed). */
    public static class Suggested implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(new GuiChat());
            typed(new int[][] {{Keyboard.KEY_SLASH, '/'}, {Keyboard.KEY_O, 'o'}, {Keyboard.KEY_R, 'r'}, {Keyboard.KEY_E, 'e'}, {Keyboard.KEY_H, 'h'}});
            cpw.mods.fml.common.Loader.instance().tick();
            Object controller = Launched.field(((GuiScreenWrapper) mc.field_71462_r).getScreen(), "controller");
            String out = String.valueOf(Launched.field(controller, "suggestions"));
            Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
            return out;
        }
    }

    /** The command key (/) pressed on the X display with the pointer over the window and no screen open, then ten ticks: the screen shown and its input's text; then Escape closes it. */
    public static class CommandKey implements Callable<String> {
        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            Launched.displayKey(java.awt.event.KeyEvent.VK_SLASH);
            if (!(mc.field_71462_r instanceof GuiScreenWrapper wrapper)) return String.valueOf(mc.field_71462_r);
            String out = wrapper.getScreen().getClass().getSimpleName() + " " + inputText(wrapper);
            Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
            return out;
        }
    }

    @Test
    void theCommandKeyWithNoScreenOpenOpensTheChatWithASlashTyped() throws Exception {
        assertEquals("ChatModularScreen /", Launched.call(true, "default", CommandKey.class), Launched.log());
    }

    /** In the chat screen, the keys typed at the window's keyboard, a tick, Tab, then ten ticks: the chat's input text. */
    public static class Completed implements Callable<String> {
        private final int[][] keys;

        Completed(int[][] keys) {
            this.keys = keys;
        }

        @Override
        public String call() throws Exception {
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(new GuiChat());
            typed(keys);
            cpw.mods.fml.common.Loader.instance().tick();
            typed(new int[][] {{Keyboard.KEY_TAB, '\t'}});
            for (int i = 0; i < 10; i++) cpw.mods.fml.common.Loader.instance().tick();
            String out = inputText((GuiScreenWrapper) mc.field_71462_r);
            Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
            return out;
        }
    }

    /** /gamer, then Tab. */
    public static class GameRuleCompleted extends Completed {
        public GameRuleCompleted() {
            super(new int[][] {{Keyboard.KEY_SLASH, '/'}, {Keyboard.KEY_G, 'g'}, {Keyboard.KEY_A, 'a'}, {Keyboard.KEY_M, 'm'}, {Keyboard.KEY_E, 'e'}, {Keyboard.KEY_R, 'r'}});
        }
    }

    /** /htgtpregen st, then Tab. */
    public static class PregenCompleted extends Completed {
        public PregenCompleted() {
            super(new int[][] {{Keyboard.KEY_SLASH, '/'}, {Keyboard.KEY_H, 'h'}, {Keyboard.KEY_T, 't'}, {Keyboard.KEY_G, 'g'}, {Keyboard.KEY_T, 't'}, {Keyboard.KEY_P, 'p'}, {Keyboard.KEY_R, 'r'},
                {Keyboard.KEY_E, 'e'}, {Keyboard.KEY_G, 'g'}, {Keyboard.KEY_E, 'e'}, {Keyboard.KEY_N, 'n'}, {Keyboard.KEY_SPACE, ' '}, {Keyboard.KEY_S, 's'}, {Keyboard.KEY_T, 't'}});
        }
    }

    @Test
    void tabCompletesAServerCommandsNameAndItsArgumentFromTheServer() throws Exception {
        assertEquals("/gamerule", Launched.call(true, "default", GameRuleCompleted.class), Launched.log());
        assertEquals("/htgtpregen start", Launched.call(true, "default", PregenCompleted.class), Launched.log());
    }

    /** The text in the chat screen's input field. */
    static String inputText(GuiScreenWrapper wrapper) {
        return ((com.cleanroommc.modularui.widgets.textfield.TextFieldWidget) Launched.field(Launched.field(wrapper.getScreen(), "controller"), "input")).getText();
    }

    /** Each key (its code and character) pressed at the window's keyboard, in order, then a tick. */
    static void typed(int[][] keys) {
        Launched.window(Keyboard.class, events -> {
            for (int[] key : keys) events.putInt(key[0]).put((byte) 1).putInt(key[1]).putLong(0).put((byte) 0);
        });
    }

    @Test
    void keysTypedAtTheWindowGoIntoTheChatsInputAndEnterSendsIt() throws Exception {
        assertEquals("[ho] true", Launched.call(true, "default", Typed.class), Launched.log());
    }

    @Test
    void typingACommandsStartListsItsCompletionBeforeTab() throws Exception {
        assertEquals("[/orehelper]", Launched.call(true, "default", Suggested.class), Launched.log());
    }

    @Test
    void anItemGivenAfterTheChatClosedShowsOnTheClient() throws Exception {
        assertEquals("true 1", Launched.call(true, "default", GivenAfterChat.class), Launched.log());
    }

    /**
     * At night the player right-clicks a red bed's foot beside it and a game tick passes; the chat opens and its leave-bed
     * button is tapped, then the client's tick and a world tick: asleep on the server and the client before and after,
     * and whether it is still night.
     */
    public static class LeftBed implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            net.minecraft.entity.player.EntityPlayerMP player = Launched.player();
            net.minecraft.world.World world = player.field_70170_p;
            return Launched.besideABed(at -> {
                world.func_72877_b(18000L);
                try {
                    Launched.rightClick(at[0], at[1], at[2], 1);
                    cpw.mods.fml.common.Loader.instance().tick();
                    String out = player.func_70608_bn() + " " + mc.field_71439_g.func_70608_bn();
                    mc.func_147108_a(new GuiChat());
                    GuiScreenWrapper shown = (GuiScreenWrapper) mc.field_71462_r;
                    mc.runTick();
                    com.cleanroommc.modularui.widget.Widget<?> button = (com.cleanroommc.modularui.widget.Widget<?>) Launched.field(Launched.field(shown.getScreen(), "controller"), "wakeButton");
                    com.cleanroommc.modularui.screen.ModularPanel panel = shown.getScreen().getMainPanel();
                    Launched.tap(shown, panel.getArea().x + button.getArea().x + 10, panel.getArea().y + button.getArea().y + 10);
                    mc.runTick();
                    cpw.mods.fml.common.Loader.instance().tick();
                    return out + " " + player.func_70608_bn() + " " + mc.field_71439_g.func_70608_bn() + " " + !world.func_72935_r();
                } finally {
                    if (mc.field_71462_r != null) Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
                }
            });
        }
    }

    @Test
    void theLeaveBedButtonWakesThePlayerOnBothSidesAndTheNightGoesOn() throws Exception {
        assertEquals("true true false false true", Launched.call(true, "default", LeftBed.class), Launched.log());
    }

    /** In a client start's probe: the player picks up the HTGT6 item dropped at its feet as the game ticks; then it leaves the player's inventory again. */
    static void pickedUp(String item) {
        net.minecraft.entity.player.EntityPlayerMP player = Launched.player();
        net.minecraft.entity.item.EntityItem dropped = new net.minecraft.entity.item.EntityItem(player.field_70170_p, player.field_70165_t, player.field_70163_u, player.field_70161_v,
                new net.minecraft.item.ItemStack(cpw.mods.fml.common.registry.GameRegistry.findItem("HTGT6", item)));
        player.field_70170_p.func_72838_d(dropped);
        for (int i = 0; i < 10 && !dropped.field_70128_L; i++) cpw.mods.fml.common.Loader.instance().tick();
        net.minecraft.item.ItemStack[] main = player.field_71071_by.field_70462_a;
        for (int i = 0; i < main.length; i++) if (main[i] != null && main[i].func_77973_b() == dropped.func_92059_d().func_77973_b()) main[i] = null;
        cpw.mods.fml.common.Loader.instance().tick();
    }

    /** The player picks up a ULV hull, earning its achievement: the last entry of the project's chat (a card's player and achievement) and whether the client's stats hold the achievement. */
    public static class Earned implements Callable<String> {
        @Override
        public String call() {
            pickedUp("ULVhull");
            java.util.List<ChatManager.ChatEntry> lines = ChatManager.snapshot();
            ChatManager.ChatEntry last = lines.isEmpty() ? null : lines.get(lines.size() - 1);
            String card = last instanceof ChatManager.AchievementEntry a ? a.playerName + " " + a.achievementId : String.valueOf(last);
            net.minecraft.stats.Achievement ulv = (net.minecraft.stats.Achievement) net.minecraft.stats.StatList.func_151177_a("advancement.HiTech6.hull_ulv");
            return card + " " + Minecraft.func_71410_x().field_71439_g.func_146107_m().func_77443_a(ulv);
        }
    }

    @Test
    void anEarnedAchievementShowsAsACardInTheChatAndTheClientsStatsHoldIt() throws Exception {
        assertEquals("Player advancement.HiTech6.hull_ulv true", Launched.call(true, "default", Earned.class), Launched.log());
    }

    /**
     * The player picks up an LV hull, opens the chat and taps its title button, a tick passes, and the player taps the
     * Engineer row of the title list: the icon and name the chat's card of the achievement shows, the titles offered and the player's title then.
     */
    public static class Engineer implements Callable<String> {
        @Override
        public String call() throws Exception {
            pickedUp("hullLV");
            java.util.List<ChatManager.ChatEntry> lines = ChatManager.snapshot();
            net.minecraft.stats.StatBase stat = net.minecraft.stats.StatList.func_151177_a(((ChatManager.AchievementEntry) lines.get(lines.size() - 1)).achievementId);
            String card = stat instanceof net.minecraft.stats.Achievement a ? net.minecraft.item.Item.field_150901_e.func_148750_c(a.field_75990_d.func_77973_b()) + " " + a.func_150951_e().func_150260_c() : "no achievement";
            Minecraft mc = Minecraft.func_71410_x();
            mc.func_147108_a(new GuiChat());
            try {
                GuiScreenWrapper shown = (GuiScreenWrapper) mc.field_71462_r;
                mc.runTick();
                Object controller = Launched.field(shown.getScreen(), "controller");
                com.cleanroommc.modularui.widget.Widget<?> button = (com.cleanroommc.modularui.widget.Widget<?>) Launched.field(controller, "titleButton");
                com.cleanroommc.modularui.screen.ModularPanel panel = shown.getScreen().getMainPanel();
                Launched.tap(shown, panel.getArea().x + button.getArea().x + 10, panel.getArea().y + button.getArea().y + 10);
                mc.runTick();
                java.util.List<String> offered = new java.util.ArrayList<>();
                for (Object title : (java.util.List<?>) Launched.field(controller, "unlockedTitles")) offered.add(((TitleManager.Title) title).prefix);
                int row = offered.indexOf("[Engineer]");
                if (row >= 0) Launched.tap(shown, popup(controller, "popupX") + 20, popup(controller, "popupY") + 65 + row * 17 + 8);
                return card + " " + offered + " " + TitleManager.activePlayerTitles.get("Player");
            } finally {
                if (mc.field_71462_r != null) Launched.key(mc.field_71462_r, (char) 0, Keyboard.KEY_ESCAPE);
                net.minecraft.server.MinecraftServer server = net.minecraft.server.MinecraftServer.func_71276_C();
                server.func_71187_D().func_71556_a(server, "htgt6title Player none");
            }
        }

        private static int popup(Object controller, String name) throws ReflectiveOperationException {
            java.lang.reflect.Method at = controller.getClass().getDeclaredMethod(name);
            at.setAccessible(true);
            return (int) at.invoke(controller);
        }
    }

    @Test
    void afterAnLvHullIsPickedUpItsCardShowsTheHullAndTheEngineerTitleIsOfferedAndChosen() throws Exception {
        assertEquals("HTGT6:hullLV achievement.HiTech6.hull_lv [[Pioneer], [Engineer]] [Engineer]", Launched.call(true, "default", Engineer.class), Launched.log());
    }

    @Test
    void openingTheChatShowsTheProjectsChatScreen() throws Exception {
        assertEquals("ChatModularScreen true null false", Launched.call(true, "default", Open.class), Launched.log());
    }
}
