// Stand-in for GregTech 6's API (gregapi.data): only what this project calls.
package gregapi.data;

public class LH {
    public static final java.util.Map<String, String> TEXT = new java.util.HashMap<>();
    /** Stores an English text for the key and returns it. */
    public static String add(String aKey, String aEnglish) { if (aKey != null) TEXT.put(aKey, aEnglish); return aEnglish; }
}
