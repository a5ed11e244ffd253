// Stand-in for Touhou Little Maid (com.github.tartaricacid.touhoulittlemaid.client.resources): only what this project calls.
package com.github.tartaricacid.touhoulittlemaid.client.resources;

/** The maid model packs that are installed. */
public class LegacyMaidModelRegistry {
    private static final java.util.List<Object> ENTRIES = new java.util.ArrayList<>();
    public static java.util.List getEntries() { return ENTRIES; }
}
