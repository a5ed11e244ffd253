/*
 * Checks, inside launched starts, how the combat potions claim ids in the shared Potion table.
 * Probe runs in the launched start and reads the table after the content has loaded. OnTheClient
 * is called in a client start and sends effects from the server player to the client player across
 * loader ticks. The failure cases build fresh LaunchClassLoaders, write config fields by
 * reflection before CombatContent first initialises there, and then read the IllegalStateException
 * its static initialiser throws.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Combat;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraft.potion.Potion;
import org.junit.jupiter.api.Test;

class CombatContentTest {
    @Test
    void combatPotionsTakeTheirConfiguredIdsAndDarknessTheHighestFreeOne() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            // The two arrays are paired by index, so each configured id is checked against that
            // potion's own id and against the table slot at that id.
            int[] configured = {HTGT6Config.GLOWING_POTION_ID, HTGT6Config.LEVITATION_POTION_ID, HTGT6Config.LUCK_POTION_ID, HTGT6Config.UNLUCK_POTION_ID};
            Potion[] potions = {CombatContent.glowing, CombatContent.levitation, CombatContent.luck, CombatContent.unluck};
            for (int i = 0; i < 4; i++) {
                assertEquals(configured[i], potions[i].field_76415_H);
                assertSame(potions[i], Potion.field_76425_a[configured[i]]);
            }
            int darkness = Backport120Content.darkness.field_76415_H;
            assertSame(Backport120Content.darkness, Potion.field_76425_a[darkness]);
            // Every slot above darkness's id is occupied, so no free slot was left higher than the
            // one darkness took.
            for (int id = darkness + 1; id < Potion.field_76425_a.length; id++) assertNotNull(Potion.field_76425_a[id]);
        }
    }

    /** The client player's effect ids and luck, after the server player is given Glowing and Luck and after both are removed. */
    public static class OnTheClient implements java.util.concurrent.Callable<String> {
        @Override
        public String call() {
            net.minecraft.entity.player.EntityPlayerMP player = Launched.player();
            net.minecraft.client.entity.EntityClientPlayerMP client = net.minecraft.client.Minecraft.func_71410_x().field_71439_g;
            int[] ids = {CombatContent.glowing.field_76415_H, CombatContent.luck.field_76415_H};
            // Both effects last 600 ticks at amplifier 0. One loader tick after giving, and one
            // after removing, lets each change reach the client before it is read, so the expected
            // result is [1024, 1026] with luck 1.0, then [] with luck 0.0.
            for (int id : ids) player.func_70690_d(new net.minecraft.potion.PotionEffect(id, 600, 0));
            cpw.mods.fml.common.Loader.instance().tick();
            String given = seen(client);
            for (int id : ids) player.func_82170_o(id);
            cpw.mods.fml.common.Loader.instance().tick();
            return given + " " + seen(client);
        }

        private static String seen(net.minecraft.client.entity.EntityClientPlayerMP client) {
            return client.func_70651_bq().stream().map(e -> e.func_76456_a()).sorted().toList() + " " + client.func_110148_a(com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120.LUCK).func_111126_e();
        }
    }

    @Test
    void effectsAndAttributesGivenAndRemovedOnTheServerReachTheClientPlayer() throws Exception {
        assertEquals("[1024, 1026] 1.0 [] 0.0", Launched.call(true, "default", OnTheClient.class), Launched.log());
    }

    @Test
    void aTakenOrOutOfRangeConfiguredIdStopsTheCombatContent() throws Exception {
        ClassLoader fresh = freshLoader();
        Object[] table = (Object[]) Class.forName("net.minecraft.potion.Potion", true, fresh).getField("field_76425_a").get(null);
        // taken stops at the lowest occupied index of the fresh table, which is an id that Glowing
        // cannot claim.
        int taken = 0;
        while (table[taken] == null) taken++;
        assertEquals("Glowing configured potion ID " + taken + " is occupied by " + table[taken].getClass().getName()
            + "; choose the same free combat_potion_ids value on client and server", failure(fresh, "GLOWING_POTION_ID", taken));
        // A second fresh loader is needed because CombatContent's initialiser has already failed
        // in the first.
        fresh = freshLoader();
        int length = ((Object[]) Class.forName("net.minecraft.potion.Potion", true, fresh).getField("field_76425_a").get(null)).length;
        assertEquals("Levitation configured potion ID " + length + " is outside registry length " + length, failure(fresh, "LEVITATION_POTION_ID", length));
    }

    /** A class loader of its own, without transformers, where the content classes initialise afresh. */
    private static ClassLoader freshLoader() throws Exception {
        return new LaunchClassLoader(Launched.classPath());
    }

    /**
     * Works only on a loader where CombatContent is not yet initialised, since its static
     * initialiser reads these fields. Each of the four ids is shifted by 28 - 1024, so an id of
     * 1026 becomes 30. The setting under test is then overwritten with id, and the initialiser's
     * IllegalStateException message is returned.
     */
    private static String failure(ClassLoader loader, String setting, int id) throws Exception {
        Class<?> config = Class.forName(HTGT6Config.class.getName(), true, loader);
        for (String name : new String[] {"GLOWING_POTION_ID", "LEVITATION_POTION_ID", "LUCK_POTION_ID", "UNLUCK_POTION_ID"})
            config.getField(name).setInt(null, 28 + config.getField(name).getInt(null) - 1024);
        config.getField(setting).setInt(null, id);
        ExceptionInInitializerError error = assertThrows(ExceptionInInitializerError.class,
            () -> Class.forName(CombatContent.class.getName(), true, loader));
        assertInstanceOf(IllegalStateException.class, error.getCause());
        return error.getCause().getMessage();
    }
}
