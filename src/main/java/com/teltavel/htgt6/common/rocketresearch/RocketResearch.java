/*
 * Turns rocket and rocket-part recipes from Galacticraft, GalaxySpace, vanilla crafting and the
 * assembler into RocketDesign entries, then retires the old workbench routes. register() creates
 * the four research machines, the workshop casing and frame blocks and their tile entities, and
 * must run before install(), which builds recipes from those blocks. install() fills DESIGNS,
 * turns equipment workbench recipes into assembler recipes, clears the sources it imported, strips
 * matching crafting and recipe-map outputs and dungeon schematics, then adds the machine recipes.
 * read(), learn() and migrateLibrary() check carried items and player design sets against DESIGNS.
 */
package com.teltavel.htgt6.common.rocketresearch;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.handler.ModTab;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipes.GalacticraftAssemblerRecipes;
import com.teltavel.htgt6.common.handler.recipes.SpaceEquipmentProgression;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import galaxyspace.core.registers.blocks.GSBlocks;
import galaxyspace.core.registers.items.GSItems;
import galaxyspace.core.util.GSRecipeUtil;
import galaxyspace.systems.SolarSystem.planets.overworld.recipe.RocketAssemblyRecipes;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import micdoodle8.mods.galacticraft.api.GalacticraftRegistry;
import micdoodle8.mods.galacticraft.api.recipe.INasaWorkbenchRecipe;
import micdoodle8.mods.galacticraft.core.items.GCItems;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChatComponentTranslation;
import net.minecraft.world.World;
import net.minecraftforge.oredict.ShapedOreRecipe;
import net.minecraftforge.oredict.ShapelessOreRecipe;

import org.apache.logging.log4j.LogManager;

public final class RocketResearch {
	/**
	 * Keyed by design id in insertion order; read() returns the first match for a legacy
	 * schematic, so import order decides which design an ambiguous sheet resolves to.
	 */
	public static final Map<String, RocketDesign> DESIGNS = new LinkedHashMap<>();
	/**
	 * Index order matches the names in register(); install() gives slots 0 to 2 shaped crafting
	 * recipes and slot 3, the workshop controller, an assembler recipe.
	 */
	public static final BlockResearchMachine[] MACHINES = new BlockResearchMachine[4];
	public static Block casing, frame; private static boolean installed;

	/**
	 * Materials are prepared first, before any design is built through RocketComponentProgression.
	 */
	public static void register() {
		RocketComponentProgression.prepareMaterials();
		String[] names = {"rocket_design_desk", "rocket_blueprint_scanner", "rocket_schematic_printer", "rocket_workshop"};
		for (int i = 0; i < 4; i++) { MACHINES[i] = new BlockResearchMachine(i, names[i]); GameRegistry.registerBlock(MACHINES[i], names[i]); }
		casing = new Block(Material.field_151573_f){}.func_149663_c("rocket_workshop_casing").func_149658_d("htgt6:rocket_workshop_casing").func_149711_c(5).func_149752_b(25).func_149647_a(ModTab.INSTANCE);
		frame = new Block(Material.field_151573_f){}.func_149663_c("rocket_workshop_frame").func_149658_d("htgt6:rocket_workshop_frame").func_149711_c(5).func_149752_b(25).func_149647_a(ModTab.INSTANCE);
		GameRegistry.registerBlock(casing, "rocket_workshop_casing"); GameRegistry.registerBlock(frame, "rocket_workshop_frame");
		GameRegistry.registerTileEntity(TileRocketResearch.class, "htgt6:rocket_research");
		GameRegistry.registerTileEntity(TileRocketWorkshop.class, "htgt6:rocket_workshop");
	}

	public static ItemStack blueprint() { return IL.Paper_Blueprint_Empty.get(1); }
	/**
	 * Both stacks must be non-null and hold at least one item; the match then uses ItemStack's
	 * item comparison, so stack size plays no part.
	 */
	public static boolean is(ItemStack have, ItemStack want) { return have != null && have.field_77994_a > 0 && want != null && want.field_77994_a > 0 && have.func_77969_a(want); }
	public static boolean drive(ItemStack stack) { return is(stack, IL.USB_Stick_1.get(1)) || is(stack, IL.USB_Stick_2.get(1)) || is(stack, IL.USB_Stick_3.get(1)) || is(stack, IL.USB_Stick_4.get(1)); }
	/**
	 * An item counts as tagged if any one of the three rocket keys is present, whichever stage or
	 * design it names.
	 */
	private static boolean tagged(ItemStack stack) { return stack != null && stack.func_77942_o() && (stack.func_77978_p().func_74764_b("htgt6.rocket.design") || stack.func_77978_p().func_74764_b("htgt6.rocket.stage") || stack.func_77978_p().func_74764_b("htgt6.rocket.recipe")); }
	// Untagged Galacticraft, GalaxySpace or own rocket schematics count as legacy schematics.
	private static boolean legacySchematic(ItemStack stack) { return stack != null && !tagged(stack) && (stack.func_77973_b() == GSItems.Schematics || stack.func_77973_b() == GCItems.schematic || stack.func_77973_b() == ModItems.ROCKET_SCHEMA_1); }

	/**
	 * Resolves a carried item to a design for one stage. A legacy schematic is matched by item
	 * against DESIGNS; any other item needs its stage tag to equal the requested stage and its
	 * design tag to name a known id. Even then the item itself must be the right carrier: a used
	 * blueprint, one of the four USB sticks, or that design's own schematic. An unknown stage, an
	 * empty stack or a mismatch gives null.
	 */
	public static RocketDesign read(ItemStack stack, String stage) {
		if (stack == null || stack.field_77994_a <= 0) return null;
		if (!"blueprint".equals(stage) && !"drive".equals(stage) && !"schematic".equals(stage)) return null;
		if ("schematic".equals(stage) && legacySchematic(stack)) for (RocketDesign candidate : DESIGNS.values()) if (is(stack, candidate.schematic)) return candidate;
		if (stack == null || !stack.func_77942_o() || !stage.equals(stack.func_77978_p().func_74779_i("htgt6.rocket.stage"))) return null;
		RocketDesign d = DESIGNS.get(stack.func_77978_p().func_74779_i("htgt6.rocket.design")); if (d == null) return null;
		boolean carrier = stage.equals("blueprint") ? is(stack, IL.Paper_Blueprint_Used.get(1)) : stage.equals("drive") ? drive(stack) : is(stack, d.schematic);
		return carrier ? d : null;
	}
	/**
	 * A legacy sheet can match several designs that share its item and damage, so every matching
	 * id not yet known is learned at once; a tagged schematic adds only its own design. The whole
	 * learn is refused when nothing is new or when the set would pass 4096 ids, so a partial learn
	 * never happens.
	 */
	public static boolean learn(Set<String> library, ItemStack schematic) { RocketDesign design = read(schematic, "schematic"); if (design == null || library == null) return false; Set<String> additions = new LinkedHashSet<>(); if (legacySchematic(schematic)) for (RocketDesign candidate : DESIGNS.values()) { if (is(schematic, candidate.schematic) && !library.contains(candidate.id)) additions.add(candidate.id); } else if (!library.contains(design.id)) additions.add(design.id); if (additions.isEmpty() || library.size() + additions.size() > 4096) return false; return library.addAll(additions); }
	/**
	 * Every known design whose schematic is a GalaxySpace sheet becomes a family, and all designs
	 * sharing that sheet are added. Candidates are walked in id order through a TreeMap, so when
	 * the 4096 cap cuts the loop short, the ids that get in are always the alphabetically first
	 * ones.
	 */
	public static boolean migrateLibrary(Set<String> library) { List<ItemStack> families = new ArrayList<>(); for (String id : new ArrayList<>(library)) { RocketDesign known = DESIGNS.get(id); if (known != null && known.schematic.func_77973_b() == GSItems.Schematics) families.add(known.schematic); } boolean changed = false; for (RocketDesign candidate : new TreeMap<>(DESIGNS).values()) { if (library.size() >= 4096) break; for (ItemStack family : families) if (is(family, candidate.schematic)) { changed |= library.add(candidate.id); break; } } return changed; }

	/**
	 * Each design goes through the progression step before storing; a repeated id replaces the
	 * earlier design but keeps its first position in the map.
	 */
	public static void add(ItemStack out, ItemStack sheet, List<ItemStack[]> inputs) { if (out == null || inputs.isEmpty()) throw new IllegalStateException("Invalid rocket design"); RocketDesign d = RocketComponentProgression.apply(new RocketDesign(out, sheet, inputs)); DESIGNS.put(d.id, d); }
	/**
	 * A negative type gives the mod's own schema item; types 0 to 4 give the GalaxySpace schematic
	 * with that damage value.
	 */
	private static ItemStack sheet(int type) { return type < 0 ? new ItemStack(ModItems.ROCKET_SCHEMA_1) : new ItemStack(GSItems.Schematics, 1, type); }
	/**
	 * Inputs are sorted by slot key so ingredient order is stable, and empty slots are dropped;
	 * every slot becomes a single-option ingredient. The list is copied because install() clears
	 * it later.
	 */
	private static void nasa(List<INasaWorkbenchRecipe> list, int type) { for (INasaWorkbenchRecipe r : new ArrayList<>(list)) { List<ItemStack[]> in = new ArrayList<>(); TreeMap<Integer, ItemStack> sorted = new TreeMap<>(r.getRecipeInput()); for (ItemStack s : sorted.values()) if (s != null) in.add(new ItemStack[] {s}); add(r.getRecipeOutput(), sheet(type), in); } }
	/**
	 * Each non-null slot becomes one ingredient: a plain stack gives one option, while a list, as
	 * the ore-dictionary recipes use, gives every stack as an alternative. Any other recipe class
	 * or slot type stops loading with an exception.
	 */
	private static List<ItemStack[]> ingredients(IRecipe r) { Object[] raw; if (r instanceof ShapedRecipes) raw = ((ShapedRecipes) r).field_77574_d; else if (r instanceof ShapelessRecipes) raw = ((ShapelessRecipes) r).field_77579_b.toArray(); else if (r instanceof ShapedOreRecipe) raw = ((ShapedOreRecipe) r).getInput(); else if (r instanceof ShapelessOreRecipe) raw = ((ShapelessOreRecipe) r).getInput().toArray(); else throw new IllegalStateException("Unsupported rocket recipe: " + r.getClass().getName()); List<ItemStack[]> in = new ArrayList<>(); for (Object o : raw) { if (o == null) continue; if (o instanceof ItemStack) in.add(new ItemStack[] {(ItemStack) o}); else if (o instanceof List) in.add(((List<?>) o).toArray(new ItemStack[0])); else throw new IllegalStateException("Unsupported rocket ingredient"); } return in; }
	/**
	 * Maps a rocket part to its schematic type, or -2 if it is not one. The Galacticraft nose
	 * cone, engine and fins take 0, 2 and 4; GalaxySpace parts use their damage mod 5, so damage 7
	 * gives 2. floorMod keeps a negative damage inside 0 to 4.
	 */
	private static int component(ItemStack s) { if (s == null) return -2; if (s.func_77973_b() == GCItems.partNoseCone) return 0; if (s.func_77973_b() == GCItems.rocketEngine) return 2; if (s.func_77973_b() == GCItems.partFins) return 4; return s.func_77973_b() == GSItems.RocketParts ? Math.floorMod(s.func_77960_j(), 5) : -2; }
	public static boolean output(ItemStack s) { if (s == null) return false; for (RocketDesign d : DESIGNS.values()) if (d.output.func_77969_a(s)) return true; return false; }

	/**
	 * The installed flag is set only at the very end, so a failure partway leaves it false.
	 */
	public static void install() {
		if (installed) return;
		List<List<INasaWorkbenchRecipe>> lists = Arrays.asList(GSRecipeUtil.getConeRecipes(), GSRecipeUtil.getBodyRecipes(), GSRecipeUtil.getEngineRecipes(), GSRecipeUtil.getBoosterRecipes(), GSRecipeUtil.getFinsRecipes(), GSRecipeUtil.getRocketT2Recipes(), GalacticraftRegistry.getRocketT1Recipes(), GalacticraftRegistry.getRocketT2Recipes(), GalacticraftRegistry.getRocketT3Recipes(), GalacticraftRegistry.getCargoRocketRecipes());
		// The first five lists are the GalaxySpace part lists and take sheet types 0 to 4; the
		// whole-rocket lists take the mod's own schema.
		for (int i = 0; i < lists.size(); i++) nasa(lists.get(i), i < 5 ? i : -1);
		for (IRecipe r : new ArrayList<>(RocketAssemblyRecipes.getRecipeList())) add(r.func_77571_b(), sheet(-1), ingredients(r));
		List<IRecipe> crafting = CraftingManager.func_77594_a().func_77592_b();
		for (IRecipe r : new ArrayList<>(crafting)) { int type = component(r.func_77571_b()); if (type >= 0) add(r.func_77571_b(), sheet(type), ingredients(r)); }
		for (MachineRecipe r : new ArrayList<>(AssemblerRecipeHandler.INSTANCE.getRecipeList())) {
			if (r.outputs.length != 1 || r.fluidInputs.length != 0 || r.fluidOutputs.length != 0) continue;
			// This step runs after the others because output() checks the designs already
			// imported, which lets assembler recipes for whole rockets through as well as those
			// for parts.
			int type = component(r.outputs[0]); if (type < 0 && !output(r.outputs[0])) continue;
			List<ItemStack[]> in = new ArrayList<>(); for (ItemStack ingredient : r.inputs) if (ingredient != null && ingredient.field_77994_a > 0) in.add(new ItemStack[] {ingredient});
			if (!in.isEmpty()) add(r.outputs[0], sheet(type >= 0 ? type : -1), in);
		}
		if (DESIGNS.isEmpty()) throw new IllegalStateException("Rocket workshop has no recipes");
		// The equipment workbench recipes are turned into assembler recipes.
		List<List<INasaWorkbenchRecipe>> equipment = Arrays.asList(GSRecipeUtil.getOxTankRecipes(), GSRecipeUtil.getPNRRecipes(), GalacticraftRegistry.getBuggyBenchRecipes(), GalacticraftRegistry.getAstroMinerRecipes());
		List<MachineRecipe> assembly = new ArrayList<>();
		for (List<INasaWorkbenchRecipe> group : equipment) for (INasaWorkbenchRecipe recipe : group) {
			if (GalacticraftAssemblerRecipes.disabled(recipe.getRecipeOutput())) continue;
			List<ItemStack> inputs = new ArrayList<>();
			for (ItemStack input : new TreeMap<>(recipe.getRecipeInput()).values()) if (input != null) inputs.add(input.func_77946_l());
			SpaceEquipmentProgression.replaceRetiredParts(inputs);
			List<ItemStack> extra = new ArrayList<>(); SpaceEquipmentProgression.components(recipe.getRecipeOutput(), extra); int tier = SpaceEquipmentProgression.tier(recipe.getRecipeOutput());
			ItemStack[] packed = GalacticraftAssemblerRecipes.pack(inputs, extra);
			// Recipes run for 400 with 480 at tier 3, 1920 at tier 4 and 7680 for any other tier;
			// the output is copied so later changes to the workbench recipe cannot reach it.
			assembly.add(new MachineRecipe(packed, new ItemStack[] {recipe.getRecipeOutput().func_77946_l()}, null, null, 400, tier == 3 ? 480 : tier == 4 ? 1920 : 7680, tier)); }
		for (MachineRecipe recipe : assembly) AssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
		// Remove the legacy NASA workbench recipe families.
		for (List<INasaWorkbenchRecipe> group : equipment) group.clear(); retireAmunRaWorkbench();
		for (List<INasaWorkbenchRecipe> list : lists) list.clear();
		RocketAssemblyRecipes.getRecipeList().clear();
		// Removal has to follow every import, since output() only knows a design once it is stored
		// and the ingredients were read from these same recipes.
		for (Iterator<IRecipe> it = crafting.iterator(); it.hasNext();) { ItemStack out = it.next().func_77571_b(); if (GalacticraftAssemblerRecipes.disabled(out) || output(out) || (out != null && out.func_77973_b() == Item.func_150898_a(GSBlocks.RocketAssembly))) it.remove(); }
		RecipeMap.removeRecipesProducing(s -> GalacticraftAssemblerRecipes.disabled(s) || output(s) || (s != null && s.func_77973_b() == Item.func_150898_a(GSBlocks.RocketAssembly)));
		// Clearing the creative tab hides the old assembly block from the creative menu, while its
		// recipes were removed just above.
		GSBlocks.RocketAssembly.func_149647_a(null);
		// Schematics are removed from the dungeon loot.
		List<ItemStack> loot = GalacticraftRegistry.getDungeonLoot(1); if (loot != null) for (Iterator<ItemStack> it = loot.iterator(); it.hasNext();) { ItemStack s = it.next(); if (s != null && (s.func_77973_b() == GSItems.Schematics || s.func_77973_b() == GSItems.BasicItems && s.func_77960_j() == 12 || s.func_77973_b() == GCItems.schematic || s.func_77977_a().toLowerCase(Locale.ROOT).contains("schematic"))) it.remove(); }
		Item circuit = GameRegistry.findItem("IC2", "itemPartCircuitAdv"); if (circuit == null) throw new IllegalStateException("Missing HV circuit");
		ItemStack hull = GameRegistry.findItemStack("HTGT6", "hullHV", 1), cable = RecipeMap.gt(OP.cableGt01, MT.Au, 1); if (hull == null || cable == null) throw new IllegalStateException("Missing HV research-machine hull or cable");
		// The three research machines share one frame pattern and differ only in the top middle
		// item and the two bottom corners; the robot arm, emitter or pump goes to the desk,
		// scanner or printer in that order.
		for (int i = 0; i < 3; i++) GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(MACHINES[i]), "CSC", "WHW", "AMB", 'C', new ItemStack(circuit), 'S', i == 0 ? Items.field_151121_aF : i == 1 ? Blocks.field_150359_w : Items.field_151100_aR, 'W', cable, 'H', hull, 'M', IL.Electric_Motor_HV.get(1), 'A', i == 2 ? IL.Conveyor_Module_HV.get(1) : IL.Sensor_HV.get(1), 'B', i == 0 ? IL.Robot_Arm_HV.get(1) : i == 1 ? IL.Emitter_HV.get(1) : IL.Electric_Pump_HV.get(1)));
		Item configuration = GameRegistry.findItem("gregapi", "gt.integrated_circuit"); if (configuration == null) throw new IllegalStateException("Missing workshop configuration circuit");
		// The integrated circuit is a zero-sized stack with damage 10.
		ItemStack[] casingInputs = {RecipeMap.gt(OP.frameGt, MT.Pd, 1), RecipeMap.gt(OP.stickLong, MT.Pt, 8), RecipeMap.gt(OP.casingSmall, MT.Trinium, 16), RecipeMap.gt(OP.bolt, MT.Trinium, 16), new ItemStack(configuration, 0, 10)};
		ItemStack[] controllerInputs = {RecipeMap.gt(OP.plate, MT.Steel, 4), new ItemStack(Blocks.field_150339_S), new ItemStack(circuit, 2), new ItemStack(casing), new ItemStack(Items.field_151137_ax)};
		// Every ingredient is checked up front so a missing item stops loading rather than
		// producing a broken recipe.
		for (ItemStack[] inputs : new ItemStack[][] {casingInputs, controllerInputs}) for (ItemStack input : inputs) if (input == null || input.func_77973_b() == null) throw new IllegalStateException("Missing rocket workshop crafting ingredient");
		AssemblerRecipeHandler.addRecipe(casingInputs, new ItemStack(casing), 200, 480, 3); AssemblerRecipeHandler.addRecipe(controllerInputs, new ItemStack(MACHINES[3]), 400, 480, 3);
		// Five steel rods in an X give four frames.
		GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(frame, 4), "S S", " S ", "S S", 'S', "stickSteel"));
		GT6ResearchIsolation.install(); installed = true; LogManager.getLogger("HTGT6-RocketResearch").info("Imported {} rocket/component designs; legacy assembly retired", DESIGNS.size());
	}
	/**
	 * Only runs when AmunRa is loaded. Its private static recipe map is read by reflection, each
	 * group is imported with the mod's own schema and the map is then emptied; any reflection
	 * failure stops loading with the cause attached.
	 */
	@SuppressWarnings("unchecked") private static void retireAmunRaWorkbench() { if (!Loader.isModLoaded("GalacticraftAmunRa")) return; try { Class<?> helper = Class.forName("de.velrenex.amunra.crafting.RecipeHelper"); Field field = helper.getDeclaredField("nasaWorkbenchRecipes"); field.setAccessible(true); Map<Object, Object> recipes = (Map<Object, Object>) field.get(null); for (Object group : recipes.values()) nasa((List<INasaWorkbenchRecipe>) group, -1); recipes.clear(); } catch (ReflectiveOperationException e) { throw new IllegalStateException("Unable to migrate AmunRa NASA recipes", e); } }
	/**
	 * Always returns true; the chat message is only sent where the player's world is not the
	 * client side.
	 */
	public static boolean nasaRetired(EntityPlayer player) { if (!player.field_70170_p.field_72995_K) player.func_145747_a(new ChatComponentText("Disabled by modpack")); return true; }
	/**
	 * Like nasaRetired, but shows a translated message keyed off the passed world.
	 */
	public static boolean retired(World world, EntityPlayer player) { if (!world.field_72995_K) player.func_145747_a(new ChatComponentTranslation("htgt6.rocket.legacy")); return true; }
	private RocketResearch() {}
}
