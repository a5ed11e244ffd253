/*
 * An Applied Energistics network tile that holds one extreme-crafting pattern, offers it to the
 * grid's autocrafting, and runs one batch at a time. pushPattern checks the 81-slot input grid and
 * works out the result and any container remainders up front, then stores them as a Job. The grid
 * ticker draws energy in slices until 100 is paid, empties the inputs, and injects the outputs
 * into network storage until none remain. Changes to the pattern slot mark the offered pattern
 * dirty so provideCrafting reads it again. Jobs persist through NBT, and a saved job that fails
 * its checks is kept raw and makes onReady throw.
 */
package com.teltavel.htgt6.energistics.assembler;

import appeng.api.AEApi;
import appeng.api.config.Actionable;
import appeng.api.config.PowerMultiplier;
import appeng.api.config.SecurityPermissions;
import appeng.api.implementations.tiles.ICraftingMachine;
import appeng.api.networking.GridFlags;
import appeng.api.networking.IGridNode;
import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.networking.crafting.ICraftingProvider;
import appeng.api.networking.crafting.ICraftingProviderHelper;
import appeng.api.networking.events.MENetworkChannelsChanged;
import appeng.api.networking.events.MENetworkCraftingPatternChange;
import appeng.api.networking.events.MENetworkEventSubscribe;
import appeng.api.networking.events.MENetworkPowerStatusChange;
import appeng.api.networking.security.MachineSource;
import appeng.api.networking.ticking.IGridTickable;
import appeng.api.networking.ticking.TickRateModulation;
import appeng.api.networking.ticking.TickingRequest;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.util.AECableType;
import appeng.api.util.DimensionalCoord;
import appeng.me.GridAccessException;
import appeng.tile.TileEvent;
import appeng.tile.events.TileEventType;
import appeng.tile.grid.AENetworkInvTile;
import appeng.tile.inventory.AppEngInternalInventory;
import appeng.tile.inventory.InvOperation;

import com.teltavel.htgt6.energistics.HiTech6Energistics;
import com.teltavel.htgt6.energistics.terminal.ExtremeRecipes;
import com.teltavel.htgt6.energistics.terminal.ItemExtremePattern;
import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;

public final class TileExtremeAssembler extends AENetworkInvTile
    implements ICraftingMachine,
        ICraftingProvider,
        IGridTickable {
  /**
   * Total energy a batch must draw before its outputs exist; progress, completion and the
   * saved-paid check all compare against it.
   */
  public static final double ENERGY_PER_CRAFT = 100.0;
  /**
   * Per-tick cap on the draw; ticks are clamped to 1..20, so one tickingRequest asks for at most
   * 200, still capped by what remains of the 100.
   */
  public static final double ENERGY_PER_TICK = 10.0;

  /**
   * Single-slot inventory with a stack limit of one that holds the installed pattern.
   */
  private final AppEngInternalInventory pattern = new AppEngInternalInventory(this, 1, 1);
  /**
   * Cached details offered to the grid; provideCrafting rebuilds it only when patternDirty is set.
   */
  private ItemExtremePattern.Details advertised;
  private boolean patternDirty = true;
  /**
   * The one batch in progress, or null when idle; while it is non-null the tile reports busy.
   */
  private Job job;
  // Raw NBT of a saved job that failed validation; written back unchanged.
  private NBTTagCompound unreadableJob;

  /**
   * Until energy is fully paid the inputs are kept so they can be dropped; after completion the
   * inputs are emptied and outputs holds only the items still owed to the network.
   */
  private static final class Job {
    ItemStack[] inputs;
    ItemStack[] outputs;
    double paid;
    boolean completed;

    Job(ItemStack[] inputs, ItemStack[] outputs) {
      this.inputs = inputs;
      this.outputs = outputs;
    }
  }

  public TileExtremeAssembler() {
    // Needs a channel, so without one the node is inactive and both provideCrafting and isBusy
    // react to that.
    getProxy().setFlags(GridFlags.REQUIRE_CHANNEL);
    getProxy().setIdlePowerUsage(1.0);
  }

  @Override
  protected ItemStack getItemFromTile(Object object) {
    return HiTech6Energistics.extremeAssembler == null
        ? null
        : new ItemStack(HiTech6Energistics.extremeAssembler);
  }

  @Override
  public DimensionalCoord getLocation() {
    return new DimensionalCoord(this);
  }

  @Override
  public IInventory getInternalInventory() {
    return pattern;
  }

  @Override
  public int func_70297_j_() {
    return 1;
  }

  @Override
  public int[] getAccessibleSlotsBySide(ForgeDirection side) {
    // No sided slots, so automation can neither insert nor pull the pattern.
    return new int[0];
  }

  @Override
  public AECableType getCableConnectionType(ForgeDirection direction) {
    return AECableType.SMART;
  }

  @Override
  public boolean func_94041_b(int index, ItemStack stack) {
    // Only slot 0 accepts, and only a pattern item whose decoded details are extreme-crafting;
    // provideCrafting reuses this check before it trusts the slot.
    if (index != 0 || stack == null || !(stack.func_77973_b() instanceof ItemExtremePattern))
      return false;
    ICraftingPatternDetails details =
        ((ItemExtremePattern) stack.func_77973_b()).getPatternForItem(stack, field_145850_b);
    return details instanceof ItemExtremePattern.Details
        && ((ItemExtremePattern.Details) details).isExtremeCrafting();
  }

  /**
   * Management is allowed only when network security grants BUILD to the player; a tile with no
   * grid refuses everyone.
   */
  public boolean canManage(EntityPlayer player) {
    try {
      return getProxy().getSecurity().hasPermission(player, SecurityPermissions.BUILD);
    } catch (GridAccessException ex) {
      return false;
    }
  }

  @Override
  public void onChangeInventory(
      IInventory inv,
      int slot,
      InvOperation operation,
      ItemStack removed,
      ItemStack added) {
    patternDirty = true;
    // The client does nothing more; the server marks the tile dirty and tells the grid to query
    // its crafting providers again.
    if (field_145850_b != null && !field_145850_b.field_72995_K) {
      func_70296_d();
      notifyPatterns();
    }
  }

  private void notifyPatterns() {
    try {
      getProxy()
          .getGrid()
          .postEvent(new MENetworkCraftingPatternChange(this, getProxy().getNode()));
    } catch (GridAccessException ignored) {
    }
  }

  @Override
  public void onReady() {
    // A saved job that failed validation stops the tile here instead of letting it run with lost
    // items; writeJob still keeps the raw tag.
    if (unreadableJob != null)
      throw new Error(
          "Invalid saved extreme assembler batch at "
              + field_145851_c
              + ","
              + field_145848_d
              + ","
              + field_145849_e
              + "; original NBT retained");
    super.onReady();
    patternDirty = true;
    notifyPatterns();
    // Restarts ticking for a job loaded from NBT.
    if (job != null) wake();
  }

  @MENetworkEventSubscribe
  public void channelsChanged(MENetworkChannelsChanged event) {
    notifyPatterns();
    if (job != null) wake();
  }

  @MENetworkEventSubscribe
  public void powerChanged(MENetworkPowerStatusChange event) {
    notifyPatterns();
    if (job != null) wake();
  }

  private void wake() {
    try {
      getProxy().getTick().wakeDevice(getProxy().getNode());
    } catch (GridAccessException ignored) {
    }
  }

  @Override
  public void provideCrafting(ICraftingProviderHelper helper) {
    // An inactive node offers nothing.
    if (!getProxy().isActive()) return;
    if (patternDirty) {
      advertised = null;
      ItemStack stack = pattern.func_70301_a(0);
      // Checked again through func_94041_b, so a pattern in the slot that is not extreme-crafting
      // is never offered.
      if (func_94041_b(0, stack))
        advertised =
            (ItemExtremePattern.Details)
                ((ItemExtremePattern) stack.func_77973_b())
                    .getPatternForItem(stack, field_145850_b);
      patternDirty = false;
    }
    if (advertised != null) helper.addCraftingOption(this, advertised);
  }

  @Override
  public ItemStack getCrafterIcon() {
    return getItemFromTile(this);
  }

  @Override
  public boolean acceptsPlans() {
    return true;
  }

  @Override
  public boolean isBusy() {
    // Busy also covers an unreadable saved job and an inactive node, so no push is taken while
    // work cannot go on.
    return unreadableJob != null || job != null || !getProxy().isActive();
  }

  @Override
  public boolean pushPattern(ICraftingPatternDetails details, InventoryCrafting table) {
    ItemStack installed = pattern.func_70301_a(0);
    // Only the pattern currently installed may be pushed; if the pattern was removed after
    // planning, the equality check fails.
    return installed != null
        && details != null
        && ItemStack.func_77989_b(installed, details.getPattern())
        && pushPattern(details, table, ForgeDirection.UNKNOWN);
  }

  @Override
  public boolean pushPattern(
      ICraftingPatternDetails details, InventoryCrafting returnInputs, ForgeDirection direction) {
    // Runs only on the server, with a crafting grid of exactly 81 slots.
    if (field_145850_b == null
        || field_145850_b.field_72995_K
        || isBusy()
        || !(details instanceof ItemExtremePattern.Details)
        || !((ItemExtremePattern.Details) details).isExtremeCrafting()
        || returnInputs == null
        || returnInputs.func_70302_i_() != 81) return false;
    ItemStack[] inputs = PartExtremeTerminal.snapshot(returnInputs);
    IAEItemStack[] ae = details.getInputs();
    if (ae.length != 81) return false;
    // Each slot must match the pattern layout: empty where the pattern is empty, otherwise a
    // single item the details accept. A slot holding two items, or holding an item where the
    // pattern has null, rejects the whole push.
    for (int i = 0; i < 81; i++) {
      if (inputs[i] == null) {
        if (ae[i] != null) return false;
      } else if (ae[i] == null
          || inputs[i].field_77994_a != 1
          || !details.isValidItemForSlot(i, inputs[i], field_145850_b)) return false;
    }
    // The result is worked out from the actual inputs, so the output reflects what was consumed.
    ItemStack result = details.getOutput(ExtremeRecipes.matrix(inputs), field_145850_b);
    if (result == null || result.field_77994_a <= 0) return false;
    List<ItemStack> outputs = new ArrayList<ItemStack>();
    outputs.add(result.func_77946_l());
    // A container remainder is kept only when it is non-empty and, for damageable items, not past
    // max damage; for example, a remainder at damage 251 on a tool with max 250 is discarded.
    for (ItemStack input : inputs)
      if (input != null && input.func_77973_b().hasContainerItem(input)) {
        ItemStack remainder = input.func_77973_b().getContainerItem(input.func_77946_l());
        if (remainder != null
            && remainder.field_77994_a > 0
            && (!remainder.func_77984_f() || remainder.func_77960_j() <= remainder.func_77958_k()))
          outputs.add(remainder.func_77946_l());
      }
    // The job keeps the snapshot; the returnInputs table itself is not kept.
    job = new Job(inputs, outputs.toArray(new ItemStack[0]));
    func_70296_d();
    wake();
    return true;
  }

  @Override
  public TickingRequest getTickingRequest(IGridNode node) {
    // Ticks every 1 to 20 ticks, and starts asleep when there is no job.
    return new TickingRequest(1, 20, job == null, false);
  }

  @Override
  public TickRateModulation tickingRequest(IGridNode node, int ticks) {
    if (job == null) return TickRateModulation.SLEEP;
    if (!getProxy().isActive()) return TickRateModulation.SLOWER;
    try {
      if (!job.completed) {
        // Examples: with 95 paid and ticks 3, request = min(5, 30) = 5; with 0 paid and ticks 40,
        // ticks clamp to 20 and request = min(100, 200) = 100.
        double request =
            Math.min(ENERGY_PER_CRAFT - job.paid, ENERGY_PER_TICK * Math.max(1, Math.min(20, ticks)));
        double received =
            getProxy()
                .getEnergy()
                .extractAEPower(
                    request, Actionable.MODULATE, PowerMultiplier.CONFIG);
        // Receiving no power slows ticking and leaves paid unchanged.
        if (received <= 0) return TickRateModulation.SLOWER;
        // Credits no more than was requested and never past 100, so the exact completed check in
        // readJob holds.
        job.paid = Math.min(ENERGY_PER_CRAFT, job.paid + Math.min(request, received));
        if (job.paid >= ENERGY_PER_CRAFT) {
          job.completed = true;
          // From here the batch owns only outputs, so drops and saves no longer include inputs.
          job.inputs = new ItemStack[81];
        }
        func_70296_d();
      }
      if (job.completed) flushOutputs();
    } catch (GridAccessException disconnected) {
      return TickRateModulation.SLOWER;
    }
    // Pending outputs retry at a slower rate, while jobs that are still unpaid speed up.
    return job == null
        ? TickRateModulation.SLEEP
        : job.completed ? TickRateModulation.SLOWER : TickRateModulation.FASTER;
  }

  private void flushOutputs() throws GridAccessException {
    int attempts = 0;
    // At most 16 non-null outputs are injected per call; the rest wait for a later tick.
    for (int i = 0; i < job.outputs.length && attempts < 16; i++)
      if (job.outputs[i] != null) {
        attempts++;
        IAEItemStack left =
            getProxy()
                .getStorage()
                .getItemInventory()
                .injectItems(
                    AEApi.instance().storage().createItemStack(job.outputs[i].func_77946_l()),
                    Actionable.MODULATE,
                    new MachineSource(this));
        ItemStack remaining = left == null ? null : left.getItemStack();
        // Whatever the network refused replaces the stored stack; a leftover that is unchanged
        // skips marking the tile dirty.
        if (!ItemStack.func_77989_b(job.outputs[i], remaining)) {
          job.outputs[i] = remaining;
          func_70296_d();
        }
      }
    // The job ends only once every output has been accepted.
    for (ItemStack output : job.outputs) if (output != null) return;
    job = null;
    func_70296_d();
  }

  public int getProgress() {
    // Whole percent of energy paid, truncated; for example, 37.5 paid gives 37.
    return job == null ? 0 : (int) (job.paid * 100.0 / ENERGY_PER_CRAFT);
  }

  public int getState() {
    // 0 means idle, 1 means drawing energy, 2 means flushing outputs.
    return job == null ? 0 : job.completed ? 2 : 1;
  }

  public ItemStack getInput(int index) {
    // Returns a copy; with a job present, an index outside the inputs array throws.
    return job == null || job.inputs[index] == null ? null : job.inputs[index].func_77946_l();
  }

  public ItemStack getOutputPreview() {
    if (job != null)
      for (ItemStack output : job.outputs) if (output != null) return output.func_77946_l();
    return null;
  }

  /**
   * Empties both the pattern slot and the job, returning copies: the inputs before completion, the
   * remaining outputs after it.
   */
  public List<ItemStack> takeContentsForDrop() {
    List<ItemStack> drops = new ArrayList<ItemStack>();
    if (pattern.func_70301_a(0) != null) {
      drops.add(pattern.func_70301_a(0).func_77946_l());
      pattern.func_70299_a(0, null);
    }
    if (job != null)
      for (ItemStack stack : job.completed ? job.outputs : job.inputs)
        if (stack != null) drops.add(stack.func_77946_l());
    job = null;
    func_70296_d();
    return drops;
  }

  @TileEvent(TileEventType.WORLD_NBT_WRITE)
  public void writeJob(NBTTagCompound data) {
    // An unreadable tag is written back as a copy, so nothing is lost across saves.
    if (unreadableJob != null) {
      data.func_74782_a("extremeJob", unreadableJob.func_74737_b());
      return;
    }
    if (job == null) {
      data.func_82580_o("extremeJob");
      return;
    }
    NBTTagCompound tag = new NBTTagCompound();
    // Version 1 is the only one readJob accepts.
    tag.func_74768_a("version", 1);
    tag.func_74757_a("completed", job.completed);
    tag.func_74780_a("paid", job.paid);
    ItemExtremePattern.write(tag, "inputs", job.inputs);
    ItemExtremePattern.write(tag, "outputs", job.outputs);
    data.func_74782_a("extremeJob", tag);
  }

  @TileEvent(TileEventType.WORLD_NBT_READ)
  public void readJob(NBTTagCompound data) {
    // State is reset first, so a missing tag leaves the tile idle.
    job = null;
    unreadableJob = null;
    patternDirty = true;
    if (!data.func_74764_b("extremeJob")) return;
    NBTTagCompound tag = data.func_74775_l("extremeJob");
    try {
      // Inputs must be exactly 81 compound entries and outputs at least one; outputs are read up
      // to 82, the result plus up to 81 remainders.
      if (tag.func_74762_e("version") != 1
          || tag.func_150295_c("inputs", 10).func_74745_c() != 81
          || tag.func_150295_c("outputs", 10).func_74745_c() < 1)
        throw new IllegalArgumentException("Unknown or truncated batch");
      Job loaded =
          new Job(ItemExtremePattern.read(tag, "inputs", 81), ItemExtremePattern.read(tag, "outputs", 82));
      loaded.paid = tag.func_74769_h("paid");
      loaded.completed = tag.func_74767_n("completed");
      // paid must be finite and within 0..100, and exactly 100 when completed.
      if (Double.isNaN(loaded.paid)
          || Double.isInfinite(loaded.paid)
          || loaded.paid < 0
          || loaded.paid > ENERGY_PER_CRAFT
          || (loaded.completed && loaded.paid != ENERGY_PER_CRAFT))
        throw new IllegalArgumentException("Invalid paid energy");
      if (loaded.completed)
        for (ItemStack input : loaded.inputs)
          if (input != null) throw new IllegalArgumentException("Completed batch still owns inputs");
      job = loaded;
    } catch (RuntimeException corrupt) {
      unreadableJob = (NBTTagCompound) tag.func_74737_b();
    }
  }
}
