/*
 * Implements an "/attribute" command that picks one living entity, then reads or changes one of
 * its attributes, its base value or its UUID-keyed modifiers, and reports the resulting number to
 * the sender. The execute method resolves the first argument through target, then hands the
 * attribute name and the remaining words to apply, which dispatches on those words and either
 * returns a double or throws CommandException. target handles "@s", entity selectors (parsed by
 * entitySelector with test and normalize), player selectors, UUIDs and player names. Tab
 * completion reuses target and modernName to offer the chosen entity's attribute names.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Shared;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.PlayerSelector;
import net.minecraft.command.WrongUsageException;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;

public final class CommandAttribute116 extends CommandBase {
    @Override
    public String func_71517_b() { return "attribute"; }

    @Override
    public String func_71518_a(ICommandSender sender) {
        // Shown by the usage error when fewer than three arguments are given.
        return "/attribute <target> <attribute> get [scale] | base get [scale] | base set <value> | modifier add <uuid> <name> <value> <add|multiply_base|multiply> | modifier remove <uuid> | modifier value get <uuid> [scale]";
    }

    @Override
    public int func_82362_a() { return 2; }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        // Three words is the minimum: target, attribute name and at least one operation word.
        if (args.length < 3) throw new WrongUsageException(func_71518_a(sender));
        EntityLivingBase target = target(sender, args[0]);
        // Only the operation words reach apply, so "/attribute @s generic.maxHealth base set 40"
        // calls apply with ["base", "set", "40"].
        double result = apply(target, args[1], Arrays.copyOfRange(args, 2, args.length));
        // The attribute is echoed as typed, even when apply found it under its converted legacy
        // name.
        sender.func_145747_a(new ChatComponentText(target.func_70005_c_() + ": " + args[1] + " = " + result));
    }

    public static double apply(EntityLivingBase target, String name, String[] args) {
        IAttributeInstance attribute =
            target.func_110140_aT().func_111152_a(name);
        // Falls back to the converted name, so "minecraft:generic.max_health" also finds an
        // attribute registered as "generic.maxHealth".
        if (attribute == null) attribute = target.func_110140_aT()
            .func_111152_a(legacyName(name));
        if (attribute == null) throw new CommandException(
            "Attribute is not registered on this entity: " + name);
        // "get" takes one optional scale that multiplies the result, e.g. a value of 20 with scale
        // 0.5 returns 10; "get" with more words falls through to the usage error.
        if (args.length >= 1 && args[0].equals("get") && args.length <= 2)
            return attribute.func_111126_e()
                * (args.length == 2 ? number(args[1]) : 1.0);
        if (args.length >= 2 && args[0].equals("base")) {
            if (args[1].equals("get") && args.length <= 3)
                return attribute.func_111125_b()
                    * (args.length == 3 ? number(args[2]) : 1.0);
            // The base is read back after setting, so the reply shows the stored base.
            if (args[1].equals("set") && args.length == 3) {
                attribute.func_111128_a(number(args[2]));
                return attribute.func_111125_b();
            }
        }
        if (args.length >= 3 && args[0].equals("modifier")) {
            // At least six words are needed because the amount and operation are taken from the
            // end and every word between the UUID and the amount becomes the name.
            if (args[1].equals("add") && args.length >= 6) {
                UUID id = id(args[2]);
                // A UUID already used by a modifier on this attribute is rejected rather than
                // replaced.
                if (attribute.func_111127_a(id) != null)
                    throw new CommandException(
                        "Attribute modifier already exists: " + id);
                double amount = number(args[args.length - 2]);
                String operation = args[args.length - 1];
                // The three operation words map in order to 0, 1 and 2, the operation code passed
                // to AttributeModifier.
                int op = operation.equals("add") ? 0
                    : (operation.equals("multiply_base") ? 1
                    : (operation.equals("multiply") ? 2 : -1));
                if (op < 0) throw new CommandException(
                    "Unknown modifier operation: " + operation);
                // The modifier name may span several arguments and be quoted
                StringBuilder label = new StringBuilder();
                // Joins args[3] up to args[length - 3] with single spaces, e.g. ["modifier",
                // "add", uuid, "\"Speed", "Boost\"", "0.1", "add"] gives "\"Speed Boost\"".
                for (int i = 3; i < args.length - 2; ++i) {
                    if (label.length() > 0) label.append(' ');
                    label.append(args[i]);
                }
                String display = label.toString();
                // Quotes are stripped only when both ends carry one, so a name written as ""
                // becomes empty and is rejected below.
                if (display.length() >= 2 && display.startsWith("\"")
                && display.endsWith("\"")) display =
                    display.substring(1, display.length() - 1);
                if (display.isEmpty()) throw new CommandException(
                    "Modifier name is empty");
                attribute.func_111121_a(new AttributeModifier(
                    id, display, amount, op).func_111168_a(true));
                // Returns the attribute's value as read by the plain "get" path, so the reply
                // reflects the new modifier.
                return attribute.func_111126_e();
            }
            // Removal needs exactly the UUID after "remove" and fails if no modifier has that
            // UUID.
            if (args[1].equals("remove") && args.length == 3) {
                AttributeModifier modifier = attribute
                    .func_111127_a(id(args[2]));
                if (modifier == null) throw new CommandException(
                    "Attribute modifier does not exist: " + args[2]);
                attribute.func_111124_b(modifier);
                return attribute.func_111126_e();
            }
            // Matches "modifier value get <uuid> [scale]", i.e. four or five words.
            if (args.length >= 4 && args.length <= 5
            && args[1].equals("value") && args[2].equals("get")) {
                AttributeModifier modifier = attribute
                    .func_111127_a(id(args[3]));
                if (modifier == null) throw new CommandException(
                    "Attribute modifier does not exist: " + args[3]);
                return modifier.func_111164_d()
                    * (args.length == 5 ? number(args[4]) : 1.0);
            }
        }
        // Every unmatched shape ends here, including "base set" with a missing or extra value.
        throw new WrongUsageException("Invalid attribute operation");
    }

    private static double number(String value) {
        try {
            // parseDouble accepts "NaN", "Infinity" and overflowing text such as "1e400" (which
            // becomes infinity); the check below turns all of these into the same error as
            // unparsable text.
            double result = Double.parseDouble(value);
            if (Double.isNaN(result) || Double.isInfinite(result))
                throw new NumberFormatException();
            return result;
        } catch (NumberFormatException e) {
            throw new CommandException("Expected a finite number: " + value);
        }
    }

    private static UUID id(String value) {
        try {
            // Malformed UUID text becomes a command error instead of an IllegalArgumentException.
            return UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            throw new CommandException("Invalid modifier UUID: " + value);
        }
    }

    // Converts "minecraft:generic.max_health" style names to "generic.maxHealth"
    public static String legacyName(String name) {
        if (name.startsWith("minecraft:")) {
            // Ten characters is the length of "minecraft:".
            name = name.substring(10);
        }
        StringBuilder result = new StringBuilder();
        boolean upper = false;
        // Each underscore is dropped and upper-cases the next character, so "generic.max_health"
        // becomes "generic.maxHealth"; runs of underscores act as one and a trailing one just
        // disappears.
        for (char c : name.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                result.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return result.toString();
    }

    // Converts "generic.maxHealth" style names to "minecraft:generic.max_health"
    private static String modernName(String name) {
        StringBuilder out = new StringBuilder("minecraft:");
        for (char c : name.toCharArray()) {
            // Every upper-case letter gets an underscore before it and is lowered, so
            // "generic.maxHealth" becomes "minecraft:generic.max_health".
            if (Character.isUpperCase(c)) out.append('_');
            out.append(Character.toLowerCase(c));
        }
        return out.toString();
    }

    public static EntityLivingBase target(
        ICommandSender sender, String token
    ) {
        // "@s" works only when the sender itself is a living entity.
        if (token.equals("@s")) {
            if (sender instanceof EntityLivingBase)
                return (EntityLivingBase) sender;
            throw new CommandException(
                "This sender is not a living entity");
        } else if (token.equals("@e") || token.startsWith("@e[")) {
            return entitySelector(sender, token);
        } else if (token.startsWith("@")) {
            EntityPlayerMP[] players = PlayerSelector
                .func_82380_c(sender, token);
            if (players != null && players.length == 1) return players[0];
            throw new CommandException(
                "Target must select exactly one entity");
        }
        World world = sender.func_130014_f_();
        UUID uuid = null;
        try {
            // Text that is not a UUID leaves uuid null and is then matched as a player name.
            uuid = UUID.fromString(token);
        } catch (IllegalArgumentException ignored) { }
        for (Object value : world.field_72996_f) {
            if (value instanceof EntityLivingBase) {
                EntityLivingBase e = (EntityLivingBase) value;
                // A UUID matches any living entity; a name matches only players, with exact,
                // case-sensitive comparison.
                if (uuid != null ? uuid.equals(e.func_110124_au())
                : (e instanceof EntityPlayer && token.equals(e.func_70005_c_())))
                return e;
            }
        }
        // UUID targets are also looked up in the other loaded dimensions
        if (uuid != null) for (WorldServer other : DimensionManager.getWorlds()) {
            if (other == world) continue;
            for (Object value : other.field_72996_f) {
                if (value instanceof EntityLivingBase
                && uuid.equals(((Entity) value).func_110124_au()))
                    return (EntityLivingBase) value;
            }
        }
        throw new CommandException(
            "Living entity not found: " + token);
    }

    private static EntityLivingBase entitySelector(
        ICommandSender sender, String token
    ) {
        Map<String, String> filters = new HashMap<String, String>();
        if (!token.equals("@e")) {
            if (!token.endsWith("]"))
                throw new CommandException("Invalid entity selector");
            // The filter text lies between "@e[" and the closing "]"; "@e[]" leaves it empty and
            // applies no filters.
            String body = token.substring(3, token.length() - 1);
            if (!body.isEmpty()) for (String part : body.split(",")) {
                int eq = part.indexOf('=');
                // Rejects parts with no '=' and parts with an empty key such as "=5".
                if (eq < 1) throw new CommandException(
                    "Invalid selector argument: " + part);
                String key = part.substring(0, eq);
                // A second value for the same key is rejected because put returns the earlier one;
                // values cannot contain commas since parts are split on them.
                if (!Arrays.asList("type", "name",
                    "distance", "limit", "sort").contains(key)
                || filters.put(key, part.substring(eq + 1)) != null)
                    throw new CommandException(
                        "Unsupported or duplicate selector argument: " + key);
            }
        }
        int limit = Integer.MAX_VALUE;
        if (filters.containsKey("limit")) {
            double value = number(filters.get("limit"));
            // The limit must be a whole number from 1 up to Integer.MAX_VALUE, so "0" and "1.5"
            // fail.
            if (value < 1 || value != Math.floor(value)
            || value > Integer.MAX_VALUE)
                throw new CommandException("Invalid selector limit");
            limit = (int) value;
        }
        // Without a sort key the world's entity list order is kept.
        String sort = filters.containsKey("sort")
            ? filters.get("sort") : "arbitrary";
        if (!Arrays.asList("arbitrary", "nearest",
            "furthest", "random").contains(sort))
            throw new CommandException("Invalid selector sort");
        // Distances are measured from the sender's own position if it is an entity, otherwise from
        // the coordinates func_82114_b returns.
        double x = sender instanceof Entity
            ? ((Entity) sender).field_70165_t
            : sender.func_82114_b().field_71574_a;
        double y = sender instanceof Entity
            ? ((Entity) sender).field_70163_u
            : sender.func_82114_b().field_71572_b;
        double z = sender instanceof Entity
            ? ((Entity) sender).field_70161_v
            : sender.func_82114_b().field_71573_c;
        double min = 0, max = Double.POSITIVE_INFINITY;
        if (filters.containsKey("distance")) {
            // Accepts "n", "a..b", "a.." and "..b"
            String value = filters.get("distance");
            // Traces: "5" gives min = max = 5, "2..8" gives 2 and 8, "..8" gives 0 and 8, "3.."
            // gives 3 and infinity, and ".." keeps 0 and infinity.
            int dots = value.indexOf("..");
            if (dots < 0) min = max = number(value);
            else {
                if (dots > 0) min = number(value.substring(0, dots));
                if (dots + 2 < value.length())
                    max = number(value.substring(dots + 2));
            }
            if (min < 0 || max < min) throw new CommandException(
                "Invalid distance range");
        }
        List<Entity> matches = new ArrayList<Entity>();
        for (Object value : sender.func_130014_f_().field_72996_f) {
            Entity e = (Entity) value;
            // Entities for which func_70089_S() is false are skipped before any filter.
            if (!e.func_70089_S()) continue;
            double distance = e.func_70092_e(x, y, z);
            // The bounds are squared before comparing, so "distance=..3" keeps entities whose
            // func_70092_e value is at most 9.
            if (distance < min * min || distance > max * max
            || filters.containsKey("name")
            && !test(filters.get("name"), e.func_70005_c_(), false)) continue;
            if (filters.containsKey("type")) {
                String type = filters.get("type");
                // Players match "player"; other entities match their EntityList name, and classes
                // in this mod's package also match their simple name without a leading "Entity"
                // and trailing "116", e.g. EntityFoo116 matches "foo".
                String actual = e instanceof EntityPlayer ? "player"
                    : EntityList.func_75621_b(e);
                String own = e.getClass().getSimpleName()
                    .replaceFirst("^Entity", "").replaceFirst("116$", "");
                boolean negative = type.startsWith("!");
                String wanted = negative ? type.substring(1) : type;
                boolean hit = test(wanted, actual, true)
                    || (e.getClass().getName().startsWith(
                    "com.teltavel.htgt6.minecraft1202.")
                    && test(wanted, own, true));
                // A leading '!' inverts the filter: a hit is skipped when negated and a miss is
                // skipped otherwise.
                if (hit == negative) continue;
            }
            matches.add(e);
        }
        if (sort.equals("nearest") || sort.equals("furthest")) {
            // Nearest sorts ascending and furthest descending by flipping the comparator's sign.
            final int order = sort.equals("nearest") ? 1 : -1;
            Collections.sort(matches, (a, b) ->
                order * Double.compare(a.func_70092_e(x, y, z),
                b.func_70092_e(x, y, z)));
        } else if (sort.equals("random")) {
            // Shuffling uses the world's own random source.
            Collections.shuffle(matches, sender.func_130014_f_().field_73012_v);
        }
        // Succeeds when exactly one entity matched, or when limit=1 and at least one did; the
        // first sorted entity must be living, e.g. "@e[type=zombie,sort=nearest,limit=1]" among
        // three zombies picks the nearest.
        if (Math.min(matches.size(), limit) == 1
        && matches.get(0) instanceof EntityLivingBase)
            return (EntityLivingBase) matches.get(0);
        throw new CommandException(
            "Target must select exactly one living entity");
    }

    private static boolean test(
        String wanted, String actual, boolean type
    ) {
        boolean negative = wanted.startsWith("!");
        if (negative) wanted = wanted.substring(1);
        // A null actual never matches, so a negated test returns true for it; type tests compare
        // normalized text while name tests compare exactly.
        boolean match = actual != null
            && (type ? normalize(wanted).equals(normalize(actual))
            : wanted.equals(actual));
        return match != negative;
    }

    private static String normalize(String text) {
        // Text up to and including the first colon is dropped, then non-alphanumerics are removed
        // and the rest lower-cased, so "minecraft:Zombie_Pigman" becomes "zombiepigman".
        int colon = text.indexOf(':');
        if (colon >= 0) text = text.substring(colon + 1);
        return text.replaceAll("[^A-Za-z0-9]", "")
            .toLowerCase(Locale.ROOT);
    }

    @Override
    public List func_71516_a(ICommandSender sender, String[] args) {
        // Suggestions depend only on which argument position is being completed.
        if (args.length == 1) return func_71530_a(args,
            new String[] { "@s", "@p", "@e[limit=1,sort=nearest]" });
        if (args.length == 2) {
            try {
                List<String> names = new ArrayList<String>();
                // Resolves the typed target to list its attributes; if the target cannot be found,
                // no suggestions are given.
                for (Object value : target(sender, args[0])
                .func_110140_aT().func_111146_a()) {
                    names.add(modernName(((IAttributeInstance) value)
                        .func_111123_a().func_111108_a()));
                }
                return func_71531_a(args, names);
            } catch (CommandException ignored) {
                return null;
            }
        }
        if (args.length == 3) return func_71530_a(args,
            new String[] { "get", "base", "modifier" });
        // Any third word other than "base" gets the modifier sub-words.
        if (args.length == 4) return func_71530_a(args,
            args[2].equals("base") ? new String[] { "get", "set" }
            : new String[] { "add", "remove", "value" });
        // Eight words reach the operation when the name is a single word; longer names still get
        // the operation list at every later position.
        if (args.length >= 8 && args[2].equals("modifier")
        && args[3].equals("add")) return func_71530_a(args,
            new String[] { "add", "multiply_base", "multiply" });
        return null;
    }
}
