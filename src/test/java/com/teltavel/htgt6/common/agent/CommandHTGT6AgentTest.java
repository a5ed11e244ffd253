/*
 * Tests CommandHTGT6Agent in two settings. The first test builds a bare MinecraftServer and
 * WorldServer over a temporary folder and sends commands straight to its command manager. The
 * other tests work in the launched client start: Launched.call runs a Runnable there, and
 * Launched.console returns a command's output as text. FaceAssembler and StepBack share the static
 * from array, so StepBack must run after FaceAssembler. Hold toggles the held item, so its second
 * call empties the hand again only if the hand started empty.
 */
package com.teltavel.htgt6.common.agent;

import static org.junit.jupiter.api.Assertions.*;

import betterquesting.api.properties.NativeProps;
import betterquesting.questing.QuestDatabase;
import betterquesting.questing.QuestInstance;
import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.teltavel.htgt6.common.TE.SingleblockMachineContent;
import com.teltavel.htgt6.common.TE.TileEntityAssembler;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.SaveHandler;
import org.junit.jupiter.api.Test;

class CommandHTGT6AgentTest {
    @Test
    void summonsTheAgentAtTheOperatorThroughTheCommandHandler() throws Exception {
        File saves = Files.createTempDirectory("agent").toFile();
        MinecraftServer server = new MinecraftServer(true, saves, "world");
        WorldServer world = new WorldServer(server, new SaveHandler(saves, "world", true), "world", 0,
                new WorldSettings(1L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler());
        List<String> replies = new ArrayList<>();
        // Chat replies are collected in the list, and func_70003_b answers true for every level
        // and command name, so the handler runs the command for this player.
        EntityPlayerMP op = new EntityPlayerMP(server, world, new GameProfile(null, "op"), new ItemInWorldManager()) {
            @Override public void func_145747_a(IChatComponent message) { replies.add(message.func_150260_c()); }
            @Override public boolean func_70003_b(int level, String command) { return true; }
        };
        // Standing at 10.7, 70, -3.2, the reply expects 10, 70, -4, so the coordinates are floored
        // rather than truncated: -3.2 floors to -4.
        op.func_70012_b(10.7D, 70D, -3.2D, 0F, 0F);
        server.func_71187_D().func_71560_a(new CommandHTGT6Agent());

        assertEquals(1, server.func_71187_D().func_71556_a(op, "htgtagent summon"));
        assertTrue(replies.get(0).startsWith("Агент активен в dimension 0 у 10, 70, -4."), replies.get(0));
        // With the server itself as sender, summon returns 0 while help returns 1, so summon,
        // unlike help, fails for this sender.
        assertEquals(0, server.func_71187_D().func_71556_a(server, "htgtagent summon"));
        assertEquals(1, server.func_71187_D().func_71556_a(server, "htgtagent help"));
    }

    /** Two quests put in BetterQuesting's database. */
    public static class Quests implements Runnable {
        @Override
        public void run() {
            for (String name : new String[] {"Первый котёл", "Паровая турбина"}) {
                QuestInstance quest = new QuestInstance();
                quest.setProperty(NativeProps.NAME, name);
                // Keys are UUID(0, size + 1). On an empty database the two quests get ids ending
                // in 0001 and 0002, the exact ids the quest list test looks for. If the database
                // already holds quests, both ids shift.
                QuestDatabase.INSTANCE.put(new UUID(0L, QuestDatabase.INSTANCE.size() + 1), quest);
            }
        }
    }

    @Test
    void thePlayersQuestListShowsTheQuestDatabase() throws Exception {
        Launched.call(true, "default", Quests.class);
        // The second call filters by the substring турб, which appears only in the second quest's
        // name.
        String all = Launched.console(true, "default", "htgtagent quest list"), found = Launched.console(true, "default", "htgtagent quest list турб");
        assertTrue(all.contains("00000000-0000-0000-0000-000000000001 — Первый котёл") && all.contains("Найдено квестов: 2"), all);
        assertTrue(found.contains("00000000-0000-0000-0000-000000000002 — Паровая турбина") && found.contains("Найдено квестов: 1") && !found.contains("котёл"), found);
    }

    /**
     * The player's position saved by FaceAssembler and restored by StepBack. It is static because
     * each Runnable runs as its own instance.
     */
    private static double[] from;

    /** The client start's player stands in the air facing an assembler placed two blocks ahead of its eyes. */
    public static class FaceAssembler implements Runnable {
        @Override
        public void run() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            from = new double[] {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            // Math.floor keeps the player's own block column for negative coordinates, where a
            // plain int cast would round toward zero.
            int x = (int) Math.floor(player.field_70165_t), z = (int) Math.floor(player.field_70161_v);
            // Centres the player on that column at height 120 with yaw 0, which faces +z in
            // Minecraft, the side where the assembler goes two blocks ahead.
            player.func_70012_b(x + 0.5D, 120D, z + 0.5D, 0F, 0F);
            // The block row at eye height, so the assembler sits level with the player's eyes.
            int eyes = (int) Math.floor(120D + player.func_70047_e());
            player.field_70170_p.func_147465_d(x, eyes, z + 2, SingleblockMachineContent.assembler, 0, 3);
        }
    }

    /** Takes the assembler away and puts the player back. */
    public static class StepBack implements Runnable {
        @Override
        public void run() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            // Recomputes the column and eye row the same way FaceAssembler did. This finds the
            // assembler only while the player is still where FaceAssembler put it.
            int x = (int) Math.floor(player.field_70165_t), z = (int) Math.floor(player.field_70161_v);
            player.field_70170_p.func_147468_f(x, (int) Math.floor(120D + player.func_70047_e()), z + 2);
            player.func_70012_b(from[0], from[1], from[2], 0F, 0F);
        }
    }

    @Test
    void inspectNamesTheMachineThePlayerFaces() throws Exception {
        Launched.call(true, "default", FaceAssembler.class);
        try {
            String out = Launched.console(true, "default", "htgtagent inspect");
            // Expects the block's mod-qualified name with metadata 0, and the tile entity's full
            // class name.
            assertTrue(out.contains("Блок HTGT6:assembler:0 @ ") && out.contains("TileEntity: " + TileEntityAssembler.class.getName()), out);
        } finally {
            Launched.call(true, "default", StepBack.class);
        }
    }

    /** Puts a block item (the assembler's) in the player's hand, or empties the hand. */
    public static class Hold implements Runnable {
        @Override
        public void run() {
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            ItemStack held = player.func_70694_bm();
            player.func_70062_b(0, held == null ? new ItemStack(SingleblockMachineContent.assembler) : null);
        }
    }

    @Test
    void aBlockItemIsNamedAfterItsBlock() throws Exception {
        // This call fills an empty hand with the assembler; the call in finally empties it again.
        Launched.call(true, "default", Hold.class);
        try {
            String out = Launched.console(true, "default", "htgtagent recipes");
            // The item is reported under its block's name key, tile.assembler.name.
            assertTrue(out.contains("Рецепты для tile.assembler.name"), out);
        } finally {
            Launched.call(true, "default", Hold.class);
        }
    }
}
