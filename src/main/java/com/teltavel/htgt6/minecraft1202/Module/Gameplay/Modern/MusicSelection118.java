/*
 * Turns a biome category code into a music event name, and an event name into the list of bundled
 * track files for that event. keepCurrent decides whether a track that is already playing may go
 * on. The names that event returns are exactly the keys that resources matches, so chaining the
 * two always gives a non-empty list, while any other string gives an empty one. All three methods
 * are static and keep no state, and the private constructor stops the class from being
 * instantiated.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

/** Maps biome categories to 1.18 music events and lists the tracks of each event. */
public final class MusicSelection118
{
    /**
     * Only the eight codes 5002 and 5004 through 5010 have their own event. 5003, negative values
     * and every other number fall through to the default, so event(5003) and event(0) both return
     * "music118.game". The result is never null.
     */
    public static String event(int category)
    { switch (category) {
            case 5002: return "music118.meadow"; case 5004: return "music118.grove";
            case 5005: return "music118.snowy_slopes"; case 5006: return "music118.jagged_peaks";
            case 5007: return "music118.frozen_peaks"; case 5008: return "music118.stony_peaks";
            case 5009: return "music118.lush_caves"; case 5010: return "music118.dripstone_caves";
            default: return "music118.game";
    } }
    /**
     * True only when current is exactly "minecraft:music.game" and chosen either equals it or
     * starts with "htgt6:music118.". A null current fails the first equals check, and a null
     * chosen is caught by the explicit null test, so both give false. For example, current
     * "minecraft:music.game" with chosen "htgt6:music118.meadow" keeps the track, while a current
     * of "htgt6:music118.meadow" never does.
     */
    public static boolean keepCurrent(String current, String chosen)
    {
        return "minecraft:music.game".equals(current)
            && (current.equals(chosen) || chosen != null && chosen.startsWith("htgt6:music118."));
    }
    /**
     * Matching is exact and case-sensitive. Each branch builds a fresh array, so a caller may
     * change the result without affecting later calls.
     */
    public static String[] resources(String event)
    {
        // The default event has the longest list, sixteen files, and the other lists hold six to
        // ten. Files such as hal1.ogg are shared by many events, so one path can appear in several
        // returned arrays.
        if ("music118.game".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/calm1.ogg","assets/htgt6/sounds/music/game/calm2.ogg","assets/htgt6/sounds/music/game/calm3.ogg","assets/htgt6/sounds/music/game/comforting_memories.ogg","assets/htgt6/sounds/music/game/floating_dream.ogg","assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal2.ogg","assets/htgt6/sounds/music/game/hal3.ogg","assets/htgt6/sounds/music/game/hal4.ogg","assets/htgt6/sounds/music/game/left_to_bloom.ogg","assets/htgt6/sounds/music/game/nuance1.ogg","assets/htgt6/sounds/music/game/nuance2.ogg","assets/htgt6/sounds/music/game/one_more_day.ogg","assets/htgt6/sounds/music/game/piano1.ogg","assets/htgt6/sounds/music/game/piano2.ogg","assets/htgt6/sounds/music/game/piano3.ogg"};
        if ("music118.dripstone_caves".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/an_ordinary_day.ogg","assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal4.ogg","assets/htgt6/sounds/music/game/infinite_amethyst.ogg","assets/htgt6/sounds/music/game/nuance1.ogg","assets/htgt6/sounds/music/game/nuance2.ogg","assets/htgt6/sounds/music/game/wending.ogg"};
        if ("music118.frozen_peaks".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal2.ogg","assets/htgt6/sounds/music/game/hal3.ogg","assets/htgt6/sounds/music/game/hal4.ogg","assets/htgt6/sounds/music/game/piano1.ogg","assets/htgt6/sounds/music/game/piano2.ogg","assets/htgt6/sounds/music/game/piano3.ogg","assets/htgt6/sounds/music/game/stand_tall.ogg"};
        if ("music118.grove".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/calm1.ogg","assets/htgt6/sounds/music/game/calm2.ogg","assets/htgt6/sounds/music/game/calm3.ogg","assets/htgt6/sounds/music/game/comforting_memories.ogg","assets/htgt6/sounds/music/game/infinite_amethyst.ogg","assets/htgt6/sounds/music/game/nuance1.ogg","assets/htgt6/sounds/music/game/nuance2.ogg","assets/htgt6/sounds/music/game/piano3.ogg","assets/htgt6/sounds/music/game/wending.ogg"};
        if ("music118.jagged_peaks".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/floating_dream.ogg","assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal2.ogg","assets/htgt6/sounds/music/game/nuance1.ogg","assets/htgt6/sounds/music/game/nuance2.ogg","assets/htgt6/sounds/music/game/piano1.ogg","assets/htgt6/sounds/music/game/piano2.ogg","assets/htgt6/sounds/music/game/piano3.ogg","assets/htgt6/sounds/music/game/stand_tall.ogg","assets/htgt6/sounds/music/game/wending.ogg"};
        if ("music118.lush_caves".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/an_ordinary_day.ogg","assets/htgt6/sounds/music/game/calm1.ogg","assets/htgt6/sounds/music/game/calm2.ogg","assets/htgt6/sounds/music/game/calm3.ogg","assets/htgt6/sounds/music/game/floating_dream.ogg","assets/htgt6/sounds/music/game/left_to_bloom.ogg","assets/htgt6/sounds/music/game/one_more_day.ogg","assets/htgt6/sounds/music/game/piano3.ogg"};
        if ("music118.meadow".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal2.ogg","assets/htgt6/sounds/music/game/hal3.ogg","assets/htgt6/sounds/music/game/hal4.ogg","assets/htgt6/sounds/music/game/left_to_bloom.ogg","assets/htgt6/sounds/music/game/one_more_day.ogg"};
        if ("music118.snowy_slopes".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/an_ordinary_day.ogg","assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal2.ogg","assets/htgt6/sounds/music/game/hal3.ogg","assets/htgt6/sounds/music/game/one_more_day.ogg","assets/htgt6/sounds/music/game/stand_tall.ogg"};
        if ("music118.stony_peaks".equals(event)) return new String[]{"assets/htgt6/sounds/music/game/hal1.ogg","assets/htgt6/sounds/music/game/hal2.ogg","assets/htgt6/sounds/music/game/hal3.ogg","assets/htgt6/sounds/music/game/hal4.ogg","assets/htgt6/sounds/music/game/piano1.ogg","assets/htgt6/sounds/music/game/piano2.ogg","assets/htgt6/sounds/music/game/piano3.ogg","assets/htgt6/sounds/music/game/stand_tall.ogg","assets/htgt6/sounds/music/game/wending.ogg"};
        // Reached for a null event or any name not matched above. An empty array rather than null
        // lets callers loop over the result without a null check.
        return new String[0];
    }
    private MusicSelection118() {}
}
