// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

/**
 * A plain class, not an enum as in Forge, so switch, values() and EnumSet don't apply;
 * valueOf(null) throws IllegalArgumentException here, where Enum.valueOf throws
 * NullPointerException.
 */
public class ForgeDirection {
    public static final ForgeDirection DOWN = new ForgeDirection("DOWN", 0, 0, -1, 0);
    public static final ForgeDirection UP = new ForgeDirection("UP", 1, 0, 1, 0);
    public static final ForgeDirection NORTH = new ForgeDirection("NORTH", 2, 0, 0, -1);
    public static final ForgeDirection SOUTH = new ForgeDirection("SOUTH", 3, 0, 0, 1);
    public static final ForgeDirection WEST = new ForgeDirection("WEST", 4, -1, 0, 0);
    public static final ForgeDirection EAST = new ForgeDirection("EAST", 5, 1, 0, 0);
    public static final ForgeDirection UNKNOWN = new ForgeDirection("UNKNOWN", 6, 0, 0, 0);
    public static final ForgeDirection[] VALID_DIRECTIONS = {DOWN, UP, NORTH, SOUTH, WEST, EAST};
    private static final ForgeDirection[] ALL = {DOWN, UP, NORTH, SOUTH, WEST, EAST, UNKNOWN};
    private static final int[] OPPOSITE = {1, 0, 3, 2, 5, 4, 6};
    private final String name;
    private final int ordinal;
    public final int offsetX;
    public final int offsetY;
    public final int offsetZ;
    private ForgeDirection(String name, int ordinal, int x, int y, int z) { this.name = name; this.ordinal = ordinal; offsetX = x; offsetY = y; offsetZ = z; }
    public ForgeDirection getOpposite() { return ALL[OPPOSITE[ordinal]]; }
    public int ordinal() { return ordinal; }
    public static ForgeDirection getOrientation(int a0) { return a0 >= 0 && a0 < 6 ? ALL[a0] : UNKNOWN; }
    public String name() { return name; }
    @Override public String toString() { return name; }
    public static ForgeDirection valueOf(String a0) { for (ForgeDirection d : ALL) if (d.name.equals(a0)) return d; throw new IllegalArgumentException(a0); }
}
