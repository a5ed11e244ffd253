// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

public class ForgeDirection {
    public static boolean DOWN;
    public static net.minecraftforge.common.util.ForgeDirection SOUTH;
    public static net.minecraftforge.common.util.ForgeDirection WEST;
    public static net.minecraftforge.common.util.ForgeDirection NORTH;
    public static net.minecraftforge.common.util.ForgeDirection EAST;
    public static net.minecraftforge.common.util.ForgeDirection UP;
    public static boolean UNKNOWN;
    public double offsetX;
    public double offsetY;
    public double offsetZ;
    public static java.util.List VALID_DIRECTIONS;
    public boolean getOpposite() { return false; }
    public int ordinal() { return 0; }
    public static net.minecraftforge.common.util.ForgeDirection getOrientation(int a0) { return null; }
    public Object name() { return null; }
    public static net.minecraftforge.common.util.ForgeDirection valueOf(String a0) { return null; }
}
