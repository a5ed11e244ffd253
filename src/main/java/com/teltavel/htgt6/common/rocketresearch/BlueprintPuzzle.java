/*
 * Runs a grid memory puzzle whose win pays out a rocket design id. start builds an 18 by 18 hidden
 * board from up to eight design output icons. open reveals one cell per turn until five identical
 * icons show (SOLVED) or 24 turns are used (FAILED), and claimed moves a win to CLAIMED. start,
 * open, claimed and load bump revision through changed. publicData and readPublic carry only
 * revealed cells; save and load also keep the hidden board, palette and design ids, fall back to
 * an empty WAITING puzzle on any disagreement, and send older saves through migrateLegacy.
 */
package com.teltavel.htgt6.common.rocketresearch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.oredict.OreDictionary;

public final class BlueprintPuzzle {
    /**
     * Grid and rule limits: 324 cells, 24 reveals per game, and five equal revealed icons to win.
     */
    public static final int SIDE = 18, CELLS = SIDE * SIDE, ATTEMPTS = 24, MATCHES_REQUIRED = 5;
    /**
     * SAVE_VERSION is written as puzzleVersion, and load sends any other value to migrateLegacy.
     */
    private static final int PALETTE_SIZE = 8, SAVE_VERSION = 3;
    /**
     * start sets ACTIVE, open moves to SOLVED or FAILED, and claimed moves SOLVED to CLAIMED;
     * readVisible rejects values outside WAITING..CLAIMED.
     */
    public static final int WAITING = 0, ACTIVE = 1, SOLVED = 2, FAILED = 3, CLAIMED = 4;
    /**
     * revision rises through changed; readPublic increments snapshotSerial on each call.
     */
    public int state, turns, revision, snapshotSerial;
    /**
     * Revealed icons indexed by cell; null means the cell is unopened.
     */
    public final ItemStack[] visible = new ItemStack[CELLS];
    /**
     * Full board contents; open copies from here into visible.
     */
    private final ItemStack[] hidden = new ItemStack[CELLS];
    /**
     * rewards and palette share the same symbolKey keys: palette holds each board icon, and
     * rewards holds the design id that icon pays out.
     */
    private final Map<String, String> rewards = new LinkedHashMap<String, String>();
    private final Map<String, ItemStack> palette = new LinkedHashMap<String, ItemStack>();
    /**
     * Winning design id, returned by reward only while SOLVED.
     */
    private String reward = "";
    /**
     * Countdown set to 40 on failure and decremented by advancePause.
     */
    private int pause;

    /**
     * A null on either side never matches, so empty cells are never counted.
     */
    private static boolean exact(ItemStack a, ItemStack b) {
        return a != null && b != null && a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j()
            && ItemStack.func_77970_a(a, b);
    }

    /**
     * Builds a display icon: field_77994_a is forced to 1 and an OreDictionary wildcard value is
     * replaced by 0, so an icon never carries the wildcard that validIcon rejects.
     */
    private static ItemStack icon(ItemStack source) {
        ItemStack one = source.func_77946_l();
        one.field_77994_a = 1;
        if (one.func_77960_j() == OreDictionary.WILDCARD_VALUE) one.func_77964_b(0);
        return one;
    }

    /**
     * Appends only when no exact match is already present, so the list stays duplicate-free under
     * exact.
     */
    private static void unique(List<ItemStack> list, ItemStack stack) {
        for (ItemStack old : list)
            if (exact(old, stack)) return;
        ItemStack one = stack.func_77946_l();
        one.field_77994_a = 1;
        list.add(one);
    }

    // Order-independent string form of an NBT tag, used to compare item stacks by key
    private static String canonical(NBTBase tag) {
        if (tag == null) return "";
        if (tag instanceof NBTTagCompound) {
            NBTTagCompound n = (NBTTagCompound) tag;
            List<String> keys = new ArrayList<String>(n.func_150296_c());
            Collections.sort(keys);
            StringBuilder b = new StringBuilder("{");
            for (String key : keys)
                b.append(key).append('=').append(canonical(n.func_74781_a(key))).append(';');
            return b.append('}').toString();
        }
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag.func_74737_b();
            StringBuilder b = new StringBuilder("[");
            while (list.func_74745_c() > 0) b.append(canonical(list.func_74744_a(0))).append(';');
            return b.append(']').toString();
        }
        return tag.toString();
    }

    /**
     * The key joins the registry name, the func_77960_j value and the canonical NBT with colons.
     * Stacks with the same three parts share one key, which palette, rewards and grouping rely on.
     */
    private static String symbolKey(ItemStack s) {
        return Item.field_150901_e.func_148750_c(s.func_77973_b()) + ":" + s.func_77960_j() + ":"
            + canonical(s.func_77978_p());
    }

    /**
     * Collapses a design's input slots into distinct symbol groups. Each slot's primary is the
     * alternative with the smallest symbolKey, and the group key is that primary plus all
     * deduplicated alternatives in key order, so slots listing the same alternatives in any order
     * merge. The TreeMap returns groups in key order, and element 0 of each array is the primary.
     */
    public static List<ItemStack[]> symbolChoices(RocketDesign design) {
        Map<String, List<ItemStack>> groups = new TreeMap<String, List<ItemStack>>();
        for (ItemStack[] alternatives : design.inputs) {
            ItemStack primary = null;
            List<ItemStack> original = new ArrayList<ItemStack>();
            for (ItemStack option : alternatives) {
                ItemStack candidate = icon(option);
                // The smallest key wins, so the primary does not depend on the order the
                // alternatives are listed.
                if (primary == null || symbolKey(candidate).compareTo(symbolKey(primary)) < 0) primary = candidate;
                unique(original, option);
            }
            Collections.sort(original, new Comparator<ItemStack>() {
                public int compare(ItemStack a, ItemStack b) {
                    return symbolKey(a).compareTo(symbolKey(b));
                }
            });
            StringBuilder choicesKey = new StringBuilder(symbolKey(primary)).append('|');
            for (ItemStack option : original)
                choicesKey.append(symbolKey(option)).append(';');
            if (!groups.containsKey(choicesKey.toString())) {
                List<ItemStack> group = new ArrayList<ItemStack>();
                group.add(primary);
                // unique skips an alternative that is exact-equal to the primary, so the primary
                // is not listed twice.
                for (ItemStack option : original)
                    unique(group, option);
                groups.put(choicesKey.toString(), group);
            }
        }
        List<ItemStack[]> result = new ArrayList<ItemStack[]>();
        for (List<ItemStack> group : groups.values())
            result.add(group.toArray(new ItemStack[group.size()]));
        return result;
    }

    /**
     * One icon per symbol group, taken as the primary from symbolChoices.
     */
    public static List<ItemStack> symbols(RocketDesign design) {
        List<ItemStack> result = new ArrayList<ItemStack>();
        for (ItemStack[] choices : symbolChoices(design))
            result.add(choices[0].func_77946_l());
        return result;
    }

    private void changed() {
        // Wraps to 1 rather than to 0 or a negative value at overflow.
        revision = revision == Integer.MAX_VALUE ? 1 : revision + 1;
    }

    private void clear() {
        state = WAITING;
        turns = 0;
        pause = 0;
        reward = "";
        rewards.clear();
        palette.clear();
        Arrays.fill(hidden, null);
        Arrays.fill(visible, null);
    }

    public int matchCount(ItemStack stack) {
        int count = 0;
        for (ItemStack shown : visible)
            if (exact(stack, shown)) count++;
        return count;
    }

    public int bestMatchCount() {
        int best = 0;
        for (ItemStack shown : visible)
            if (shown != null) best = Math.max(best, matchCount(shown));
        return best;
    }

    public ItemStack leadingIcon() {
        ItemStack best = null;
        int count = 0;
        for (ItemStack shown : visible)
            if (shown != null) {
                int matches = matchCount(shown);
                if (matches > count) {
                    best = shown;
                    count = matches;
                }
            }
        return best == null ? null : best.func_77946_l();
    }

    /**
     * Returns false and leaves an empty WAITING puzzle when no design has a positive-count output.
     * Designs are grouped by output icon key, so designs sharing an icon compete for one palette
     * slot and one of them is picked at random.
     */
    public boolean start(Random random) {
        Map<String, List<RocketDesign>> groups = new TreeMap<String, List<RocketDesign>>();
        // Iterating a sorted copy keeps group contents in id order, so a Random with the same seed
        // rebuilds the same board.
        for (RocketDesign design : new TreeMap<String, RocketDesign>(RocketResearch.DESIGNS).values())
            if (design.output != null && design.output.field_77994_a > 0) {
                String key = symbolKey(icon(design.output));
                List<RocketDesign> choices = groups.get(key);
                if (choices == null) groups.put(key, choices = new ArrayList<RocketDesign>());
                choices.add(design);
            }
        // clear runs before the empty check, so even a failed start wipes the previous game.
        clear();
        if (groups.isEmpty()) {
            changed();
            return false;
        }
        List<String> keys = new ArrayList<String>(groups.keySet());
        Collections.shuffle(keys, random);
        for (String key : keys.subList(0, Math.min(PALETTE_SIZE, keys.size()))) {
            List<RocketDesign> choices = groups.get(key);
            RocketDesign selected = choices.get(random.nextInt(choices.size()));
            palette.put(key, icon(selected.output));
            rewards.put(key, selected.id);
        }
        List<ItemStack> icons = new ArrayList<ItemStack>(palette.values());
        List<ItemStack> field = new ArrayList<ItemStack>();
        // Round-robin fill: with 8 icons, 324 cells give the first four icons 41 copies and the
        // rest 40. Fewer icons each get more, so every icon appears at least five times and a win
        // stays possible.
        for (int i = 0; i < CELLS; i++)
            field.add(icons.get(i % icons.size()).func_77946_l());
        Collections.shuffle(field, random);
        for (int i = 0; i < CELLS; i++) {
            hidden[i] = field.get(i);
            visible[i] = null;
        }
        state = ACTIVE;
        changed();
        return true;
    }

    /**
     * Returns false without change for a game that is not ACTIVE, used-up turns, an out-of-range
     * or already opened cell, or an empty hidden cell.
     */
    public boolean open(int cell) {
        if (state != ACTIVE || turns >= ATTEMPTS || cell < 0 || cell >= CELLS
            || visible[cell] != null || hidden[cell] == null) return false;
        RocketDesign design = RocketResearch.DESIGNS.get(rewards.get(symbolKey(hidden[cell])));
        // A palette design no longer present in RocketResearch.DESIGNS resets the whole puzzle
        // instead of revealing the cell.
        if (design == null) {
            clear();
            changed();
            return false;
        }
        visible[cell] = hidden[cell].func_77946_l();
        turns++;
        changed();
        // Checked before the turn limit, so a fifth match on turn 24 counts as SOLVED, not FAILED.
        if (matchCount(visible[cell]) >= MATCHES_REQUIRED) {
            reward = design.id;
            state = SOLVED;
            return true;
        }
        if (turns >= ATTEMPTS) {
            state = FAILED;
            pause = 40;
        }
        return true;
    }

    public String reward() {
        return state == SOLVED ? reward : "";
    }

    public void claimed() {
        if (state == SOLVED) {
            state = CLAIMED;
            reward = "";
            changed();
        }
    }

    /**
     * Counts down one per call while FAILED. Returns true once pause is zero and keeps returning
     * true on later calls; returns false in every other state.
     */
    public boolean advancePause() {
        if (state != FAILED) return false;
        if (pause > 0) pause--;
        return pause == 0;
    }

    public int pauseTicks() {
        return pause;
    }

    /**
     * Carries only state, turns, revision and revealed cells, each tagged with its cell index;
     * hidden, palette, rewards, reward and pause are left out.
     */
    public NBTTagCompound publicData() {
        NBTTagCompound n = new NBTTagCompound();
        n.func_74768_a("state", state);
        n.func_74768_a("turns", turns);
        n.func_74768_a("revision", revision);
        NBTTagList cells = new NBTTagList();
        for (int i = 0; i < CELLS; i++)
            if (visible[i] != null) {
                NBTTagCompound e = visible[i].func_77955_b(new NBTTagCompound());
                e.func_74768_a("cell", i);
                cells.func_74742_a(e);
            }
        n.func_74782_a("visible", cells);
        return n;
    }

    /**
     * Fills state, turns and visible from n and returns whether they agree. Each entry needs a
     * numeric cell tag (type 99 accepts any number type), a free in-range cell and a stack that
     * passes the same checks as validIcon. The revealed count must equal turns: FAILED needs
     * exactly 24 entries, ACTIVE fewer, and WAITING none. state and turns are already overwritten
     * when this returns false, so callers must reset them.
     */
    private boolean readVisible(NBTTagCompound n) {
        state = n.func_74762_e("state");
        turns = n.func_74762_e("turns");
        Arrays.fill(visible, null);
        NBTTagList list = n.func_150295_c("visible", 10);
        int count = 0;
        if (state < WAITING || state > CLAIMED || turns < 0 || turns > ATTEMPTS
            || list.func_74745_c() > ATTEMPTS) return false;
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound e = list.func_150305_b(i);
            int cell = e.func_74762_e("cell");
            ItemStack stack = ItemStack.func_77949_a(e);
            if (!e.func_150297_b("cell", 99) || cell < 0 || cell >= CELLS || visible[cell] != null
                || stack == null || stack.field_77994_a != 1 || stack.func_77960_j() == OreDictionary.WILDCARD_VALUE)
                return false;
            visible[cell] = stack;
            count++;
        }
        return count == turns && (state != WAITING || turns == 0) && (state != ACTIVE || turns < ATTEMPTS)
            && (state != FAILED || turns == ATTEMPTS) && (state != SOLVED && state != CLAIMED || turns != 0);
    }

    /**
     * Rebuilds the revealed view from publicData output. Server-only fields are blanked, revision
     * is taken as sent but floored at 0, and inconsistent data leaves an empty WAITING view.
     */
    public void readPublic(NBTTagCompound n) {
        ++snapshotSerial;
        Arrays.fill(hidden, null);
        rewards.clear();
        palette.clear();
        reward = "";
        pause = 0;
        revision = Math.max(0, n.func_74762_e("revision"));
        if (!readVisible(n) || !validVisibleState()) {
            state = WAITING;
            turns = 0;
            Arrays.fill(visible, null);
        }
    }

    /**
     * Extends publicData with the version, reward, pause and palette entries tagged with their
     * design id. It writes one compound per cell, empty for null, so list index equals cell index.
     */
    public NBTTagCompound save() {
        NBTTagCompound n = publicData();
        n.func_74768_a("puzzleVersion", SAVE_VERSION);
        n.func_74778_a("reward", reward);
        n.func_74768_a("pause", pause);
        NBTTagList choices = new NBTTagList();
        for (Map.Entry<String, ItemStack> choice : palette.entrySet()) {
            NBTTagCompound e = choice.getValue().func_77955_b(new NBTTagCompound());
            e.func_74778_a("design", rewards.get(choice.getKey()));
            choices.func_74742_a(e);
        }
        n.func_74782_a("palette", choices);
        NBTTagList cells = new NBTTagList();
        for (int i = 0; i < CELLS; i++) {
            NBTTagCompound e = new NBTTagCompound();
            if (hidden[i] != null) hidden[i].func_77955_b(e);
            cells.func_74742_a(e);
        }
        n.func_74782_a("hidden", cells);
        return n;
    }

    /**
     * Restores a save and rechecks every rule a live game keeps; any mismatch, or a WAITING state,
     * clears to an empty WAITING puzzle.
     */
    public void load(NBTTagCompound n) {
        int oldRevision = revision;
        revision = Math.max(0, n.func_74762_e("revision"));
        if (n.func_74762_e("puzzleVersion") != SAVE_VERSION) {
            migrateLegacy(n);
            // Revision never moves backward: the larger of the old and saved values is kept and
            // changed then adds one, so old 7 and saved 3 end at 8.
            revision = Math.max(oldRevision, revision);
            changed();
            return;
        }
        rewards.clear();
        palette.clear();
        Arrays.fill(hidden, null);
        boolean valid = readVisible(n) && validVisibleState();
        reward = n.func_74779_i("reward");
        pause = n.func_74762_e("pause");
        // Uses the loaded state before any clear, so only a FAILED game may carry a pending pause.
        valid &= pause >= 0 && pause <= 40 && (state == FAILED || pause == 0);
        NBTTagList choices = n.func_150295_c("palette", 10);
        NBTTagList cells = n.func_150295_c("hidden", 10);
        if (state != WAITING) {
            valid &= choices.func_74745_c() > 0 && choices.func_74745_c() <= PALETTE_SIZE
                && cells.func_74745_c() == CELLS;
            for (int i = 0; i < choices.func_74745_c() && i < PALETTE_SIZE; i++) {
                NBTTagCompound e = choices.func_150305_b(i);
                ItemStack shown = ItemStack.func_77949_a(e);
                RocketDesign design = RocketResearch.DESIGNS.get(e.func_74779_i("design"));
                // Each palette icon must equal the icon of the design it names, and a repeated key
                // invalidates the save.
                if (!validIcon(shown) || design == null || !exact(shown, icon(design.output))) valid = false;
                else {
                    String key = symbolKey(shown);
                    if (palette.containsKey(key)) valid = false;
                    else {
                        palette.put(key, shown);
                        rewards.put(key, design.id);
                    }
                }
            }
            Map<String, Integer> counts = new HashMap<String, Integer>();
            for (int i = 0; i < CELLS && i < cells.func_74745_c(); i++) {
                hidden[i] = ItemStack.func_77949_a(cells.func_150305_b(i));
                // Hidden cells must be palette icons and must agree with any revealed icon in the
                // same cell.
                if (!validIcon(hidden[i]) || !palette.containsKey(symbolKey(hidden[i]))
                    || (visible[i] != null && !exact(hidden[i], visible[i]))) {
                    valid = false;
                } else {
                    String key = symbolKey(hidden[i]);
                    Integer count = counts.get(key);
                    counts.put(key, count == null ? 1 : count + 1);
                }
            }
            // Every palette icon needs at least MATCHES_REQUIRED cells, the same floor that start
            // guarantees.
            for (String key : palette.keySet())
                if (!counts.containsKey(key) || counts.get(key) < MATCHES_REQUIRED) valid = false;
            if (state == SOLVED) {
                ItemStack winner = leadingIcon();
                // A SOLVED save must name the design paid by the single icon with five revealed
                // matches; other states must hold no reward.
                valid &= winner != null && reward.equals(rewards.get(symbolKey(winner)));
            } else valid &= reward.isEmpty();
        }
        if (!valid || state == WAITING) clear();
        revision = Math.max(oldRevision, revision);
        changed();
    }

    private static boolean validIcon(ItemStack stack) {
        return stack != null && stack.field_77994_a == 1 && stack.func_77960_j() != OreDictionary.WILDCARD_VALUE;
    }

    /**
     * Checks revealed counts against state. ACTIVE or FAILED needs fewer than five matches, SOLVED
     * or CLAIMED needs exactly five from one icon only, and WAITING needs nothing revealed.
     */
    private boolean validVisibleState() {
        int best = bestMatchCount();
        if (state == ACTIVE || state == FAILED) return best < MATCHES_REQUIRED;
        if (state == SOLVED || state == CLAIMED) {
            if (best != MATCHES_REQUIRED) return false;
            Set<String> winners = new HashSet<String>();
            for (ItemStack shown : visible)
                if (shown != null && matchCount(shown) == MATCHES_REQUIRED) winners.add(symbolKey(shown));
            return winners.size() == 1;
        }
        return best == 0;
    }

    /**
     * Keeps only SOLVED or CLAIMED games from puzzleVersion 0 or 2 whose design id (reward when
     * SOLVED, target when CLAIMED) still exists and agrees with any nonempty target. Everything
     * else stays cleared to WAITING.
     */
    private void migrateLegacy(NBTTagCompound n) {
        clear();
        int version = n.func_74762_e("puzzleVersion");
        int oldState = n.func_74762_e("state");
        if ((version != 0 && version != 2) || (oldState != SOLVED && oldState != CLAIMED)) return;
        String id = oldState == SOLVED ? n.func_74779_i("reward") : n.func_74779_i("target");
        RocketDesign design = RocketResearch.DESIGNS.get(id);
        if (design == null || (n.func_74764_b("target") && !n.func_74779_i("target").isEmpty()
            && !id.equals(n.func_74779_i("target")))) return;
        NBTTagList shown = n.func_150295_c("visible", 10);
        NBTTagList board = n.func_150295_c("hidden", 10);
        int oldTurns = n.func_74762_e("turns");
        // An old game must have 1 to 16 turns, one revealed entry per turn and a full 324-cell
        // board, and each revealed entry must match the board at a distinct cell.
        if (oldTurns < 1 || oldTurns > 16 || shown.func_74745_c() != oldTurns || board.func_74745_c() != CELLS) return;
        Set<Integer> occupied = new HashSet<Integer>();
        for (int i = 0; i < shown.func_74745_c(); i++) {
            NBTTagCompound e = shown.func_150305_b(i);
            int cell = e.func_74762_e("cell");
            ItemStack value = ItemStack.func_77949_a(e);
            if (!e.func_150297_b("cell", 99) || cell < 0 || cell >= CELLS || !occupied.add(cell)
                || !validIcon(value) || !exact(value, ItemStack.func_77949_a(board.func_150305_b(cell)))) return;
        }
        ItemStack result = icon(design.output);
        String key = symbolKey(result);
        palette.put(key, result);
        rewards.put(key, id);
        // The old layout is not kept: the board becomes 324 copies of the design icon, with cells
        // 0 to 4 revealed and turns set to 5, which passes validVisibleState for SOLVED and
        // CLAIMED.
        for (int i = 0; i < CELLS; i++) hidden[i] = result.func_77946_l();
        for (int i = 0; i < MATCHES_REQUIRED; i++) visible[i] = result.func_77946_l();
        state = oldState;
        turns = MATCHES_REQUIRED;
        if (state == SOLVED) reward = id;
    }
}
