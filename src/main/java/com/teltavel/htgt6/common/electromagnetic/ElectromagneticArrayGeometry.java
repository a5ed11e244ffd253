/*
 * Holds the array's shape as six horizontal layers of 9 rows by 7 characters, where each character
 * names the block kind expected at that spot.
 */
package com.teltavel.htgt6.common.electromagnetic;

public final class ElectromagneticArrayGeometry {
    /**
     * Indexed as LAYERS[y][v].charAt(u); layer 0 is the base, one below the controller level.
     */
    private static final String[][] LAYERS = {
        new String[]{"BBBBBBB","BBBBBBB","BBBBBBB","BBBBBBB","BBBBBBB","BBBBBBB","BBBBBBB","BBBBBBB","BBBBBBB"},
        new String[]{"UCCCCCC","C.CCC.F","CMMMMME","C.CCC.C","CMMMMMC","C.CCC.C","CMMMMMC","C.CCC.C","CCOOOCC"},
        new String[]{"C.CIC.C","G.TTT.G","GMTTTMG","G.TTT.G","GMTTTMG","G.TTT.G","GMTTTMG","GCDDDCG","C.....C"},
        new String[]{"..C.C..","G.....G","GM...MG","G.....G","GM...MG","G.....G","GM...MG","GCDDDCG","......."},
        new String[]{".......","C.....C","CM...MC","C.....C","CM...MC","C.....C","CM...MC","C.....C","......."},
        new String[]{".......",".......",".MMMMM.",".....W.",".MMMMM.",".....W.",".MMMMM.",".......","......."}
    };

    public static final int WIDTH = 7;
    public static final int HEIGHT = 6;
    public static final int DEPTH = 9;

    public static char element(int u, int y, int v) {
        // Any position out of range reads as '.', which the structure matcher treats as air. For
        // example, element(0, 1, 0) is 'U', the controller cell.
        return u < 0 || u >= WIDTH || y < 0 || y >= HEIGHT || v < 0 || v >= DEPTH ? '.' : LAYERS[y][v].charAt(u);
    }

    private ElectromagneticArrayGeometry() { }
}
