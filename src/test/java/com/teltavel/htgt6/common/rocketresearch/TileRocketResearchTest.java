/*
 * Exercises the research desk's blueprint puzzle: a desk given a blueprint deals a hidden board,
 * and opening cells either solves it or uses up its attempts. A solved puzzle followed by one
 * update tick writes the design into slot 17, empties slot 16 and marks the puzzle claimed. A
 * failed puzzle pauses for 40 ticks, then deals a fresh board with no turns used. The helpers read
 * the hidden board from the desk's saved NBT so the tests can pick cells by their icons.
 */
package com.teltavel.htgt6.common.rocketresearch;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

class TileRocketResearchTest {
    /**
     * Places the desk at 0,64,0, puts a blueprint in slot 16 and runs one update tick, after which
     * the puzzle is expected to be ACTIVE.
     */
    private static TileRocketResearch startedDesk(World world) {
        world.func_147465_d(0, 64, 0, RocketResearch.MACHINES[0], 2, 3);
        TileRocketResearch desk = (TileRocketResearch) world.func_147438_o(0, 64, 0);
        desk.func_70299_a(16, RocketResearch.blueprint());
        desk.func_145845_h();
        return desk;
    }

    private static NBTTagList board(TileRocketResearch desk) {
        NBTTagCompound saved = new NBTTagCompound();
        desk.func_145841_b(saved);
        // The hidden cells are a list of compounds (type 10), one saved item stack per cell, in
        // cell order.
        return saved.func_74775_l("BlueprintPuzzle").func_150295_c("hidden", 10);
    }

    /** Opens the cells that show the first cell's icon (item and damage); returns that icon's item. */
    private static Item solve(TileRocketResearch desk) {
        NBTTagList board = board(desk);
        ItemStack icon = ItemStack.func_77949_a(board.func_150305_b(0));
        int opened = 0;
        // Cell 0 always matches its own icon, so it is opened first; the loop stops after
        // MATCHES_REQUIRED openings or at the end of the board.
        for (int cell = 0; cell < BlueprintPuzzle.CELLS && opened < BlueprintPuzzle.MATCHES_REQUIRED; cell++)
            if (ItemStack.func_77949_a(board.func_150305_b(cell)).func_77969_a(icon)) {
                // Each opening must be accepted; a refusal fails the test here.
                assertTrue(desk.openPuzzleCell(cell));
                opened++;
            }
        return icon.func_77973_b();
    }

    /** In the started game the desk draws from the designs imported from the workbench lists and solves one. */
    public static class Started implements Callable<String> {
        @Override
        public String call() {
            TileRocketResearch desk = startedDesk(new World());
            solve(desk);
            // The tick after the last opening is what moves the solved design into slot 17.
            desk.func_145845_h();
            RocketDesign design = RocketResearch.read(desk.func_70301_a(17), "blueprint");
            return RocketResearch.DESIGNS.size() + " designs, solved " + (design != null);
        }
    }

    @Test
    void theStartedGamesDeskSolvesAnImportedDesign() throws Exception {
        // Ten designs are expected from the workbench lists in the started game.
        assertEquals("10 designs, solved true", Launched.call(Started.class));
    }

    @Test
    void deskOpensTheBlueprintPuzzleAndEncodesTheDesignItSolves() {
        // The registry is static and shared with other tests, so the blocks are registered only
        // when no earlier test has done so.
        if (RocketResearch.MACHINES[0] == null) RocketResearch.register();
        Item cone = GameRegistry.registerItem(new Item(), "test_desk_cone"), sheet = GameRegistry.registerItem(new Item(), "test_desk_sheet");
        Item plate = GameRegistry.registerItem(new Item(), "test_desk_plate");
        RocketResearch.add(new ItemStack(cone), new ItemStack(sheet), List.<ItemStack[]>of(new ItemStack[] {new ItemStack(plate, 2)}));
        TileRocketResearch desk = startedDesk(new World());
        assertEquals(BlueprintPuzzle.ACTIVE, desk.puzzle.state);
        Item icon = solve(desk);
        assertEquals(BlueprintPuzzle.SOLVED, desk.puzzle.state);

        desk.func_145845_h();
        RocketDesign design = RocketResearch.read(desk.func_70301_a(17), "blueprint");
        assertNotNull(design);
        // The item of the icon that was matched is the encoded design's output.
        assertSame(icon, design.output.func_77973_b());
        assertNull(desk.func_70301_a(16));
        assertEquals(BlueprintPuzzle.CLAIMED, desk.puzzle.state);
    }

    @Test
    void aDeskOutOfAttemptsFailsPausesAndDealsANewBoardButNeverOpensWithoutABlueprint() {
        if (RocketResearch.MACHINES[0] == null) RocketResearch.register();
        Item plate = GameRegistry.registerItem(new Item(), "test_desk_fail_plate");
        for (int i = 0; i < 8; i++)
            RocketResearch.add(new ItemStack(GameRegistry.registerItem(new Item(), "test_desk_fail_part" + i)), new ItemStack(plate), List.<ItemStack[]>of(new ItemStack[] {new ItemStack(plate, 1 + i)}));
        World world = new World();
        TileRocketResearch desk = startedDesk(world);
        NBTTagList board = board(desk);
        Map<Item, Integer> opened = new HashMap<>();
        for (int cell = 0; cell < BlueprintPuzzle.CELLS && desk.puzzle.turns < BlueprintPuzzle.ATTEMPTS; cell++) {
            Item icon = ItemStack.func_77949_a(board.func_150305_b(cell)).func_77973_b();
            // Each icon is opened at most MATCHES_REQUIRED - 1 times, so no match ever completes
            // and the loop runs until turns reach ATTEMPTS.
            if (opened.getOrDefault(icon, 0) < BlueprintPuzzle.MATCHES_REQUIRED - 1) {
                assertTrue(desk.openPuzzleCell(cell));
                opened.merge(icon, 1, Integer::sum);
            }
        }
        assertEquals(BlueprintPuzzle.FAILED, desk.puzzle.state);
        assertFalse(desk.openPuzzleCell(BlueprintPuzzle.CELLS - 1));
        // The desk stays FAILED for 39 update ticks and deals a new board on the 40th, with turns
        // back at 0.
        for (int tick = 0; tick < 39; tick++) desk.func_145845_h();
        assertEquals(BlueprintPuzzle.FAILED, desk.puzzle.state);
        desk.func_145845_h();
        assertEquals(BlueprintPuzzle.ACTIVE, desk.puzzle.state);
        assertEquals(0, desk.puzzle.turns);

        ItemStack blueprint = desk.func_70298_a(16, 1);
        assertNotNull(blueprint);
        // With slot 16 emptied, the fresh board refuses even cell 0.
        assertFalse(desk.openPuzzleCell(0));
    }
}
