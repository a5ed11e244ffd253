/*
 * Runs as a standalone program that checks the flotation chamber against a fixture grid world and
 * prints a pass line once every check holds. It first registers a recipe and its fluids and
 * confirms the stored amounts. It then verifies the structure layout in four rotations and
 * round-trips a mid-batch save through NBT. Finally it checks that a client-side tile takes its
 * running and charged state from saved flags alone. Every check goes through require, so the first
 * failure aborts the run with an AssertionError naming that check.
 */
package com.teltavel.htgt6.common.flotation;

import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;
import com.teltavel.htgt6.client.nei.structure.FlotationChamberNEIStructure;
import com.teltavel.htgt6.client.nei.structure.HTGT6MultiblockStructure;
import com.teltavel.htgt6.minecraft1202.Module.Data.Bountiful.BountifulMechanicsFixture120;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class FlotationChamberFixture {
    public static void main(String[] arguments) throws Exception {
        BountifulMechanicsFixture120.Grid world = BountifulMechanicsFixture120.initialize();
        // Gives Loader an empty namedMods map through reflection, so any lookup of mods by name
        // runs against an empty map in this bare environment.
        java.lang.reflect.Field namedMods = cpw.mods.fml.common.Loader.class.getDeclaredField("namedMods");
        namedMods.setAccessible(true);
        namedMods.set(cpw.mods.fml.common.Loader.instance(), new java.util.HashMap<String, cpw.mods.fml.common.ModContainer>());

        net.minecraftforge.fluids.Fluid reagent = new net.minecraftforge.fluids.Fluid("flotation_fixture_acid");
        net.minecraftforge.fluids.FluidRegistry.registerFluid(reagent);
        net.minecraftforge.fluids.Fluid chalcopyrite =
                new net.minecraftforge.fluids.Fluid("htgt6.chalcopyrite_solution");
        net.minecraftforge.fluids.FluidRegistry.registerFluid(chalcopyrite);
        // The database entry points at the instance the registry returns for that name, so later
        // identity comparisons match the registered fluid.
        com.teltavel.htgt6.common.handler.FluidDatabase.CHALCOPYRITE_SOLUTION =
                net.minecraftforge.fluids.FluidRegistry.getFluid(chalcopyrite.getName());
        // Registers 32 items in, 10000 mB reagent in and 10000 mB solution out; the 400 matches
        // the MaxProgress saved further down.
        com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler.addRecipe(
                new net.minecraft.item.ItemStack(net.minecraft.init.Items.field_151042_j, 32),
                new net.minecraftforge.fluids.FluidStack(reagent, 10000),
                new net.minecraftforge.fluids.FluidStack(chalcopyrite, 10000), 400, 32, 1);
        // Index 0 is this recipe only because the fixture adds no other flotation recipe before
        // reading the list.
        com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe =
                com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler.INSTANCE
                        .getRecipeList().get(0);
        // An empty outputs array means the recipe produces fluid only, with no item output.
        require(recipe.inputs[0].field_77994_a == 32 && recipe.fluidInputs[0].amount == 10000
                && recipe.fluidOutputs[0].amount == 10000 && recipe.outputs.length == 0, "32 ore / 10000 mB");
        // Compares with ==, so the recipe must keep the very Fluid object that was registered, not
        // an equal copy.
        require(recipe.fluidInputs[0].getFluid() == reagent, "reagent identity");

        // Registers the collision block, its tile, the glass and the mining port under fixture
        // names so the structure checks can place them.
        FlotationChamberContent.register();
        cpw.mods.fml.common.registry.GameRegistry.registerBlock(
                com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent.block,
                "formed_model_collision");
        cpw.mods.fml.common.registry.GameRegistry.registerTileEntity(
                com.teltavel.htgt6.common.multiblock.model.TileModelCollision.class, "htgt6:model_collision");
        cpw.mods.fml.common.registry.GameRegistry.registerBlock(FlotationChamberContent.glass,
                "flotation_fixture_glass");
        cpw.mods.fml.common.registry.GameRegistry.registerBlock(
                com.teltavel.htgt6.common.mining.MiningUnitContent.port,
                "flotation_fixture_port");
        verifyStructure(world);

        MultiTileFlotationChamber tile = new MultiTileFlotationChamber();
        tile.func_145834_a(world);
        // Builds a save as if taken mid-batch, 100 of 400 ticks done, with the recipe's 10000 mB
        // solution still pending.
        NBTTagCompound computerData = new NBTTagCompound();
        computerData.func_74757_a("StructureFormed", true);
        computerData.func_74757_a("ChemicalProcessing", true);
        computerData.func_74768_a("ChemicalRecipeIndex", 0);
        computerData.func_74768_a("Progress", 100);
        computerData.func_74768_a("MaxProgress", 400);
        computerData.func_74757_a("FlotationCharge", true);
        NBTTagCompound fluid = new NBTTagCompound();
        recipe.fluidOutputs[0].writeToNBT(fluid);
        NBTTagList pendingFluids = new NBTTagList();
        pendingFluids.func_74742_a(fluid);
        computerData.func_74782_a("ChemicalPendingFluids", pendingFluids);
        tile.func_145839_a(computerData);
        NBTTagCompound tileData = new NBTTagCompound();
        tile.func_145841_b(tileData);
        // Type 10 is the NBT compound tag id, so this reads the pending fluid list and expects one
        // entry after the read-then-write round trip.
        require(tile.progress == 100 && tileData
                .func_150295_c("ChemicalPendingFluids", 10).func_74745_c() == 1, "saved prepared batch");
        require(net.minecraftforge.fluids.FluidStack.loadFluidStackFromNBT(
                tileData.func_150295_c("ChemicalPendingFluids", 10).func_150305_b(0)).amount == 10000,
                "saved solution amount");

        // Flags the world as remote through reflection, so the next tile is created and loaded on
        // the client side.
        java.lang.reflect.Field remote = net.minecraft.world.World.class.getDeclaredField("field_72995_K");
        remote.setAccessible(true);
        remote.setBoolean(world, true);
        MultiTileFlotationChamber client = new MultiTileFlotationChamber();
        client.func_145834_a(world);
        // An out-of-range recipe index and an arbitrary diagnostic string must not stop the client
        // from reporting running and charged, so those states must come from the saved flags.
        tileData.func_74768_a("ChemicalRecipeIndex", Integer.MAX_VALUE);
        tileData.func_74757_a("FlotationRunning", true);
        tileData.func_74778_a("Diagnostic", "unrelated translated text");
        client.func_145839_a(tileData);
        require(client.isFlotationRunning() && client.hasFlotationCharge(),
                "render independent of client recipe index/diagnostic");
        // Clearing FlotationRunning and reloading the same data must turn the running state off.
        tileData.func_74757_a("FlotationRunning", false);
        client.func_145839_a(tileData);
        require(!client.isFlotationRunning(), "paused render");
        System.out.println("Flotation contracts PASS: recipe, geometry, saved batch, independent client activity");
    }

    /**
     * Checks that the NEI preview matches getElementAt cell by cell: the box is 13 wide, 7 high
     * and 11 deep, with the controller at (10, 1, 0). It then builds the preview in every rotation
     * and checks formation, rejected parts, collision cells, hidden skin metadata and disassembly.
     */
    private static void verifyStructure(BountifulMechanicsFixture120.Grid world) throws Exception {
        FlotationChamberNEIStructure nei = new FlotationChamberNEIStructure();
        require(nei.getWidth() == 13 && nei.getDepth() == 11 && nei.getHeight() == 7, "reference footprint");
        require(nei.getControllerX() == 10 && nei.getControllerY() == 1 && nei.getControllerZ() == 0,
                "front-right controller");
        // Element codes are counted by value: 1 controllers, 4 glass, 5 ribs, and 3 on the top
        // layer as shafts.
        int glass = 0;
        int ribs = 0;
        int shafts = 0;
        int controllers = 0;
        JsonArray export = new JsonArray();
        for (int x = 0; x < 13; x++) {
            for (int y = 0; y < 7; y++) {
                for (int z = 0; z < 11; z++) {
                    int element = MultiTileFlotationChamber.getElementAt(x, y, z);
                    HTGT6MultiblockStructure.StructureBlock entry = nei.getBlock(x, y, z);
                    // A cell is air in the layout exactly when the preview has no block there.
                    require((element == 0) == (entry == null), "NEI air/structure agreement");
                    if (element == 1) controllers++;
                    if (element == 4) glass++;
                    if (element == 5) ribs++;
                    // On the top layer y = 6, only (3,6,5), (6,6,5) and (9,6,5) may hold anything,
                    // and each must be element 3, so shafts reaches exactly 3.
                    if (y == 6 && element != 0) {
                        require(element == 3
                                        && z == 5
                                        && (x == 3 || x == 6 || x == 9),
                                "only three upper drive housings");
                        shafts++;
                    }
                    // Exports each non-air cell as [x, y, z, element]; this happens only in this
                    // first scan, so the file written at the end holds one copy of the layout.
                    if (entry != null) {
                        JsonArray cell = new JsonArray();
                        cell.add(new JsonPrimitive(x));
                        cell.add(new JsonPrimitive(y));
                        cell.add(new JsonPrimitive(z));
                        cell.add(new JsonPrimitive(element));
                        export.add(cell);
                    }
                }
            }
        }
        require(controllers == 1 && glass == 24 && ribs == 46 && shafts == 3,
                "reference windows, ribs, bridges and drives");
        // For x = 3, 6 and 9 and z from 3 to 7, row y = 3 is empty, and row y = 5 at x and at x +
        // 1 holds element 5 only at z = 5; for example (6,5,5) is 5 but (6,5,4) and (7,5,4) are 0.
        for (int x : new int[] {3, 6, 9}) {
            for (int z = 3; z < 8; z++) {
                require(MultiTileFlotationChamber.getElementAt(x, 3, z) == 0,
                        "open vat volume");
                require(MultiTileFlotationChamber.getElementAt(x, 5, z)
                        == (z == 5 ? 5 : 0),
                        "transverse motor bridge");
                require(MultiTileFlotationChamber.getElementAt(x + 1, 5, z)
                        == (z == 5 ? 5 : 0),
                        "open vats around common bridge");
            }
        }

        // Metadata 2 to 5 covers the four horizontal facings, and each build sits at x = 100 ×
        // metadata, so with a 13-wide box the four builds at 200, 300, 400 and 500 never overlap.
        for (int metadata = 2; metadata <= 5; metadata++) {
            MultiTileFlotationChamber machine = new MultiTileFlotationChamber();
            machine.func_145834_a(world);
            machine.field_145851_c = 100 * metadata;
            machine.field_145848_d = 60;
            machine.field_145849_e = 0;
            world.loaded = true;
            // The controller goes in first with the rotation metadata, because localToWorld below
            // may read that facing from the world.
            world.func_147465_d(machine.field_145851_c, 60, 0,
                    FlotationChamberContent.controller, metadata, 2);
            for (int x = 0; x < 13; x++) {
                for (int y = 0; y < 7; y++) {
                    for (int z = 0; z < 11; z++) {
                        HTGT6MultiblockStructure.StructureBlock entry = nei.getBlock(x, y, z);
                        // Coordinates are passed relative to the controller: preview cell (0,0,0)
                        // becomes offset (-10,-1,0), and the controller's own cell (10,1,0)
                        // becomes (0,0,0).
                        int[] world3d = machine.localToWorld(x - nei.getControllerX(),
                                y - nei.getControllerY(), z);
                        net.minecraft.block.Block block = entry == null
                                ? net.minecraft.init.Blocks.field_150350_a : entry.block;
                        // Air cells are written as air with metadata 0, the controller takes the
                        // rotation under test, and every other block keeps the preview's metadata.
                        int blockMetadata = entry == null ? 0 : entry.block == FlotationChamberContent.controller
                                ? metadata : entry.metadata;
                        world.func_147465_d(world3d[0], world3d[1], world3d[2], block, blockMetadata, 2);
                        // Each port gets a gateway tile built from its metadata, stored under the
                        // "x,y,z" string key the fixture uses for every tile lookup.
                        if (block == com.teltavel.htgt6.common.mining.MiningUnitContent.port) {
                            net.minecraft.tileentity.TileEntity gateway =
                                    new com.teltavel.htgt6.common.multiblock.gateway.TileEntityMultiblockGateway(
                                            blockMetadata);
                            gateway.func_145834_a(world);
                            gateway.field_145851_c = world3d[0];
                            gateway.field_145848_d = world3d[1];
                            gateway.field_145849_e = world3d[2];
                            world.tiles.put(world3d[0] + "," + world3d[1] + "," + world3d[2], gateway);
                        }
                    }
                }
            }
            com.teltavel.htgt6.api.hitech6.multiblock.MultiblockStructureDefinition definition =
                    machine.createStructureDefinition();
            require(definition.validate(machine).isFormed(), "NEI build validates in rotation " + metadata);
            // Clears one cell at a time and expects formation to fail; (4,5,5) is a rib cell and
            // (3,6,5) a top drive cell by the layout checks above. Each cell's original block and
            // metadata are put back before the next one, so every test starts from a complete
            // build.
            for (int[] excess : new int[][] {{3, 2, 2}, {4, 5, 5}, {3, 6, 5}}) {
                int[] excessWorld = machine.localToWorld(excess[0] - nei.getControllerX(),
                        excess[1] - nei.getControllerY(), excess[2]);
                net.minecraft.block.Block originalBlock = world.func_147439_a(
                        excessWorld[0], excessWorld[1], excessWorld[2]);
                int originalMeta = world.func_72805_g(excessWorld[0], excessWorld[1], excessWorld[2]);
                world.func_147465_d(excessWorld[0], excessWorld[1], excessWorld[2],
                        net.minecraft.init.Blocks.field_150350_a, 0, 2);
                require(!definition.validate(machine).isFormed(), "missing window/bridge/motor rejected");
                world.func_147465_d(excessWorld[0], excessWorld[1], excessWorld[2], originalBlock, originalMeta, 2);
            }
            // Offset (-9,0,0) is preview cell (1,1,0). The check turns it into a fluid output
            // gateway and expects rejection, then restores fluid input metadata and the original
            // tile.
            int[] fluidOutputWorld = machine.localToWorld(-9, 0, 0);
            String fluidOutputKey = fluidOutputWorld[0] + "," + fluidOutputWorld[1] + "," + fluidOutputWorld[2];
            net.minecraft.tileentity.TileEntity originalFluidInput = world.tiles.get(fluidOutputKey);
            world.func_72921_c(fluidOutputWorld[0], fluidOutputWorld[1], fluidOutputWorld[2],
                    com.teltavel.htgt6.api.hitech6.multiblock.GatewayType.FLUID_OUTPUT.metadata, 2);
            world.tiles.put(fluidOutputKey, new com.teltavel.htgt6.common.multiblock.gateway
                    .TileEntityMultiblockGateway(
                            com.teltavel.htgt6.api.hitech6.multiblock.GatewayType.FLUID_OUTPUT.metadata));
            require(!definition.validate(machine).isFormed(), "wrong gateway at reagent inlet rejected");
            world.func_72921_c(fluidOutputWorld[0], fluidOutputWorld[1], fluidOutputWorld[2],
                    com.teltavel.htgt6.api.hitech6.multiblock.GatewayType.FLUID_INPUT.metadata, 2);
            world.tiles.put(fluidOutputKey, originalFluidInput);

            // Offset (2,0,8) is preview cell (12,1,8). Swapping it for plain casing and removing
            // its tile must still validate. It is left as casing for the rest of this rotation.
            int[] optionalOutput = machine.localToWorld(2, 0, 8);
            world.func_147465_d(optionalOutput[0], optionalOutput[1], optionalOutput[2],
                    FlotationChamberContent.casing, 0, 2);
            world.tiles.remove(optionalOutput[0] + "," + optionalOutput[1] + "," + optionalOutput[2]);
            require(definition.validate(machine).isFormed(), "optional item outlet may be casing");

            // After the formed callback, the base class's structureFormed flag is forced on
            // through reflection, and the controller is stored at its own key so collision tiles
            // can find their owner.
            machine.onStructureFormed(true, machine.createStructureDefinition().validate(machine));
            java.lang.reflect.Field formed = com.teltavel.htgt6.api.hitech6.multiblock
                    .MultiTileEntityBase.class.getDeclaredField("structureFormed");
            formed.setAccessible(true);
            formed.setBoolean(machine, true);
            world.tiles.put(machine.field_145851_c + "," + machine.field_145848_d + "," + machine.field_145849_e,
                    machine);
            // Every cell now holding the collision block gets a collision tile bound to the
            // machine by its controller-relative offset. The tile must return boxes, and the
            // block's collision query over that unit cell must add at least one box.
            int collisionCells = 0;
            for (int lx = 0; lx < 13; lx++) {
                for (int ly = 0; ly < 7; ly++) {
                    for (int lz = 0; lz < 11; lz++) {
                        int[] wx = machine.localToWorld(lx - nei.getControllerX(),
                                ly - nei.getControllerY(), lz);
                        if (world.func_147439_a(wx[0], wx[1], wx[2])
                                != com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent.block) continue;
                        com.teltavel.htgt6.common.multiblock.model.TileModelCollision cell =
                                new com.teltavel.htgt6.common.multiblock.model.TileModelCollision();
                        cell.func_145834_a(world);
                        cell.field_145851_c = wx[0];
                        cell.field_145848_d = wx[1];
                        cell.field_145849_e = wx[2];
                        world.tiles.put(wx[0] + "," + wx[1] + "," + wx[2], cell);
                        cell.bind(machine, lx - nei.getControllerX(), ly - nei.getControllerY(), lz);
                        require(!cell.getBoxes().isEmpty(), "model geometry has physical collision");
                        java.util.List<net.minecraft.util.AxisAlignedBB> queried = new java.util.ArrayList<>();
                        com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent.block
                                .func_149743_a(world, wx[0], wx[1], wx[2],
                                        net.minecraft.util.AxisAlignedBB.func_72330_a(wx[0], wx[1], wx[2],
                                                wx[0] + 1, wx[1] + 1, wx[2] + 1),
                                        queried, null);
                        require(!queried.isEmpty(), "world collision query includes model detail");
                        // Each box's first three values must be at least 0 and its last three at
                        // most 1, so the boxes stay inside the cell after rotation.
                        for (double[] box : cell.getBoxes()) {
                            require(box[0] >= 0.0D && box[1] >= 0.0D && box[2] >= 0.0D
                                    && box[3] <= 1.0D && box[4] <= 1.0D && box[5] <= 1.0D,
                                    "collision clipped to rotated cell");
                        }
                        // A save-and-load round trip must keep the owning machine and the same
                        // number of boxes.
                        net.minecraft.nbt.NBTTagCompound saved = new net.minecraft.nbt.NBTTagCompound();
                        cell.func_145841_b(saved);
                        com.teltavel.htgt6.common.multiblock.model.TileModelCollision restored =
                                new com.teltavel.htgt6.common.multiblock.model.TileModelCollision();
                        restored.func_145834_a(world);
                        restored.func_145839_a(saved);
                        require(restored.belongsTo(machine) && restored.getBoxes().size() == cell.getBoxes().size(),
                                "collision ownership survives NBT");
                        collisionCells++;
                    }
                }
            }
            require(collisionCells > 0, "collision cells installed in air gaps");
            for (int lx = 0; lx < 13; lx++) {
                for (int ly = 0; ly < 7; ly++) {
                    for (int lz = 0; lz < 11; lz++) {
                        int element = MultiTileFlotationChamber.getElementAt(lx, ly, lz);
                        int[] wx = machine.localToWorld(lx - nei.getControllerX(),
                                ly - nei.getControllerY(), lz);
                        // Once formed, element 3 and 5 cells must carry metadata 8 and glass cells
                        // metadata 2, and the structure must still validate with those values.
                        if (element == 3
                                || element == 5) {
                            require(world.func_72805_g(wx[0], wx[1], wx[2]) == 8,
                                    "assembled skin hides construction casing");
                        }
                        if (element == 4) {
                            require(world.func_72805_g(wx[0], wx[1], wx[2]) == 2,
                                    "assembled skin hides construction glass");
                        }
                    }
                }
            }
            require(machine.createStructureDefinition().validate(machine).isFormed(),
                    "hidden parts still form structure");
            // After restoreReinforcedGlass, no collision block may remain anywhere in the box, and
            // element 3, 4 and 5 cells must be back to metadata 0.
            machine.restoreReinforcedGlass();
            for (int lx = 0; lx < 13; lx++) {
                for (int ly = 0; ly < 7; ly++) {
                    for (int lz = 0; lz < 11; lz++) {
                        int element = MultiTileFlotationChamber.getElementAt(lx, ly, lz);
                        int[] wx = machine.localToWorld(lx - nei.getControllerX(),
                                ly - nei.getControllerY(), lz);
                        require(world.func_147439_a(wx[0], wx[1], wx[2])
                                        != com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent.block,
                                "disassembly removes model collision");
                        if (element == 3
                                || element == 5
                                || element == 4) {
                            require(world.func_72805_g(wx[0], wx[1], wx[2]) == 0,
                                    "disassembly restores visible construction blocks");
                        }
                    }
                }
            }
        }
        // The relative path resolves against the working directory; the parent directory is
        // created if needed, and an existing file is replaced with the UTF-8 JSON.
        java.nio.file.Path path = java.nio.file.Paths.get("build/flotation-layout.json");
        java.nio.file.Files.createDirectories(path.getParent());
        java.nio.file.Files.write(path, export.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Throws explicitly rather than using assert, so the checks run whether or not assertions are
     * enabled.
     */
    private static void require(boolean condition, String name) {
        if (!condition) throw new AssertionError(name);
    }
}
