/*
 * Tests that the electromagnetic array damages an entity inside it and leaves one outside alone.
 * Unlike the MachineSite tests, it builds a real WorldServer in a temporary save directory. It
 * places the structure block by block from the letter layout in ElectromagneticArrayGeometry. It
 * then updates the controller directly and checks the target list kept for rendering.
 */
package com.teltavel.htgt6.common.electromagnetic;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway;
import java.io.File;
import java.nio.file.Files;
import net.minecraft.block.Block;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.init.Blocks;
import net.minecraft.profiler.Profiler;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.WorldSettings;
import net.minecraft.world.WorldType;
import net.minecraft.world.storage.SaveHandler;
import net.minecraftforge.common.util.ForgeDirection;
import org.junit.jupiter.api.Test;

class MultiTileElectromagneticArrayTest {
    @Test
    void shocksALivingEntityInsideTheFormedArray() throws Exception {
        File saves = Files.createTempDirectory("array").toFile();
        World world = new WorldServer(new MinecraftServer(true, saves, "world"), new SaveHandler(saves, "world", true), "world", 0,
                new WorldSettings(1L, WorldSettings.GameType.SURVIVAL, true, false, WorldType.field_77137_b), new Profiler());
        // The layout is 7 wide, 6 layers high and 9 deep, placed from (0, 9, 0), so layer 1 sits
        // at y 10.
        for (int u = 0; u < 7; u++) for (int layer = 0; layer < 6; layer++) for (int v = 0; v < 9; v++) {
            char e = ElectromagneticArrayGeometry.element(u, layer, v);
            Block block = "BCF".indexOf(e) >= 0 ? ElectromagneticArrayContent.casing : "DT".indexOf(e) >= 0 ? ElectromagneticArrayContent.mechanism
                    : "MW".indexOf(e) >= 0 ? ElectromagneticArrayContent.coil : e == 'G' ? ElectromagneticArrayContent.glass
                    : e == 'U' ? ElectromagneticArrayContent.controller : "EIO".indexOf(e) >= 0 ? MiningUnitContent.port : Blocks.field_150350_a;
            GatewayType type = e == 'E' ? GatewayType.ENERGY_INPUT : e == 'I' ? GatewayType.ITEM_INPUT : e == 'O' ? GatewayType.ITEM_OUTPUT : null;
            // Ports take their gateway type's metadata, the controller takes 2, and everything
            // else takes 0.
            world.func_147465_d(u, 9 + layer, v, block, type != null ? type.metadata : e == 'U' ? 2 : 0, 3);
        }
        // The controller is expected at u 0, layer 1, v 0; the cast fails if the layout puts a
        // different tile there.
        MultiTileElectromagneticArray array = (MultiTileElectromagneticArray) world.func_147438_o(0, 10, 0);
        array.func_145845_h();
        assertTrue(array.isStructureFormed(), array.getStructureDiagnostic());
        ((TileEntityMultiblockGateway) world.func_147438_o(6, 10, 2)).injectEnergy(ForgeDirection.UP, 5000, 32);

        EntityZombie inside = new EntityZombie(world), outside = new EntityZombie(world);
        // The inside zombie at (3.5, 11.5, 3.5) lies within x 0 to 6, y 9 to 14 and z 0 to 8. The
        // outside zombie at z 20.5 is past the structure.
        inside.func_70107_b(3.5D, 11.5D, 3.5D);
        outside.func_70107_b(3.5D, 11.5D, 20.5D);
        world.func_72838_d(inside);
        world.func_72838_d(outside);
        float health = inside.func_110143_aJ();
        for (int tick = 0; tick < 10; tick++) array.func_145845_h();
        assertTrue(inside.func_110143_aJ() < health);
        assertEquals(health, outside.func_110143_aJ());
        // Expects exactly one shock target, the inside zombie's entity id.
        assertArrayEquals(new int[] {inside.func_145782_y()}, array.getShockTargetsForRender());
    }
}
