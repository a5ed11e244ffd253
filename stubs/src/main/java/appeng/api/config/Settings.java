// Stand-in for Applied Energistics 2 (appeng.api.config): only what this project calls.
package appeng.api.config;

import java.util.EnumSet;

public enum Settings {
    SORT_BY(EnumSet.allOf(SortOrder.class)), SORT_DIRECTION(EnumSet.allOf(SortDir.class)),
    VIEW_MODE(EnumSet.allOf(ViewItems.class)), TYPE_FILTER(EnumSet.allOf(TypeFilter.class));

    /**
     * AE2 also has INVTWEAKS as a sort order, which this stub lacks.
     */
    public enum SortOrder { NAME, AMOUNT, MOD }
    public enum SortDir { ASCENDING, DESCENDING }
    public enum ViewItems { ALL, STORED, CRAFTABLE }
    public enum TypeFilter { ALL }

    private final EnumSet<? extends Enum<?>> values;
    Settings(EnumSet<? extends Enum<?>> values) { this.values = values; }
    public EnumSet<? extends Enum<?>> getPossibleValues() { return values; }
}
