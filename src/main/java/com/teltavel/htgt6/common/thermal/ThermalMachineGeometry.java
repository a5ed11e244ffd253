/*
 * Holds two fixed sets of axis-aligned boxes, one for the furnace and one for the dryer, built
 * once at class load and shared by every caller. Each box is a seven-element array: the min
 * corner, the max corner, then the colour stored as a double. parts hands out deep copies for
 * drawing, and occupied tests the same boxes against whole block cells.
 */
package com.teltavel.htgt6.common.thermal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part outlines of the formed thermal machines, each as {minX, minY, minZ, maxX, maxY, maxZ, rgb}.
 */
public final class ThermalMachineGeometry {

    private static final List<double[]> FURNACE = build(false);
    private static final List<double[]> DRYER = build(true);

    /**
     * Clones every array, so a caller that edits a returned box cannot change the shared lists
     * that occupied also reads.
     */
    public static List<double[]> parts(boolean dryer) {
        List<double[]> copy = new ArrayList<>();
        for (double[] p : dryer ? DRYER : FURNACE) copy.add(p.clone());
        return Collections.unmodifiableList(copy);
    }

    /**
     * A cell counts only when a box overlaps it with positive volume. A box spanning x .250 to
     * 2.750 covers cells 0, 1 and 2, while a box ending at y 2.000 does not reach cell y=2.
     */
    public static boolean occupied(boolean dryer, int x, int y, int z) {
        for (double[] p : dryer ? DRYER : FURNACE) {
            if (p[0] < x + 1 && p[3] > x && p[1] < y + 1
                    && p[4] > y && p[2] < z + 1 && p[5] > z) return true;
        }
        return false;
    }

    /**
     * Index 6 of each array holds the colour, and occupied and parts read indices 0 to 5 as min x,
     * y, z and then max x, y, z.
     */
    private static List<double[]> build(boolean dryer) {
        List<double[]> p = new ArrayList<>();
        if (!dryer) {
            box(p, .250,1.500,.400,2.750,3.500,6.400,0x535C65);
            box(p, .700,1.050,.400,2.300,3.950,6.400,0x535C65);
            for (double z : new double[]{.400,2.500,5.800}) {
                box(p, .150,1.500,z,2.850,1.700,z+.220,0xABB6BD); box(p, .150,3.300,z,2.850,3.500,z+.220,0xABB6BD);
                box(p, .120,1.500,z,.320,3.500,z+.220,0xABB6BD); box(p,2.680,1.500,z,2.880,3.500,z+.220,0xABB6BD);
            }
            box(p, .450,1.600,.200,2.550,3.400,.400,0xABB6BD);
            for (double x : new double[]{.300,2.400}) for (double y : new double[]{1.800,3.000})
                box(p, x,y,.080,x+.300,y+.300,.420,0x323D49);
            box(p,3.200,1.000,3.200,4.800,2.000,5.800,0x497184);
            box(p,3.450,2.000,4.200,4.550,2.550,5.250,0x77919B);
            box(p,2.700,2.600,4.400,4.300,2.950,4.750,0xABB6BD);
            box(p,3.950,2.000,4.400,4.300,2.950,4.750,0xABB6BD);
        } else {
            for (double x : new double[]{0,2.700}) for (double z : new double[]{.250, 3.650})
                box(p, x,1.000,z,x+.300,5.000,z+.300,0x384650);
            box(p,1.000,1.000,1.500,2.000,2.000,2.500,0x9CABB3);
            box(p, .500,2.000,.750,2.500,3.000,3.250,0x9CABB3);
            box(p, .250,3.000,.500,2.750,4.800,3.500,0x9CABB3);
            box(p, .650,4.800,.900,2.350,5.200,3.100,0x9CABB3);
            box(p,1.000,5.200,1.500,2.000,5.900,2.500,0x497184);
            box(p,4.050,2.000,2.050,4.950,4.800,2.950,0x77919B);
            box(p,4.000,1.000,2.000,5.000,1.850,3.000,0x497184);
            box(p,4.400,1.850,2.400,4.600,2.000,2.600,0x619BA9);
            box(p,2.200,5.250,2.350,4.600,5.550,2.650,0xABB6BD);
            box(p,4.300,4.800,2.350,4.600,5.550,2.650,0xABB6BD);
        }
        return Collections.unmodifiableList(p);
    }
    private static void box(List<double[]> p,double x,double y,double z,double X,double Y,double Z,int rgb){p.add(new double[]{x,y,z,X,Y,Z,rgb});}
    private ThermalMachineGeometry(){} }
