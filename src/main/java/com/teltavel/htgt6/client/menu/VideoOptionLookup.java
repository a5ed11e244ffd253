package com.teltavel.htgt6.client.menu;

/** Finds an enum constant by name, for video options that only some builds (OptiFine) add. */
public final class VideoOptionLookup {
    private VideoOptionLookup() {}

    public static <E extends Enum<E>> E find(Class<E> type, String name) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equals(name)) return constant;
        }
        return null;
    }
}
