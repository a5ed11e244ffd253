/*
 * Computes the pixel geometry of a research-desk screen from the available screen size. It works
 * out how many 16-pixel cells of an 18×18 puzzle fit, where the side panel with its input and
 * output slots sits, and where player inventory slots go. When the board is smaller than the
 * puzzle, the puzzle is split into pages numbered row by row, pageColumns across. The page helpers
 * convert between page numbers, cell indices (row * 18 + column) and screen coordinates. Instances
 * are immutable and are created only through fit, and short screens switch to a compact mode that
 * draws the main inventory over the board on demand.
 */
package com.teltavel.htgt6.common.rocketresearch;

public final class ResearchDeskLayout {
    /** Full theoretical puzzle rectangle; actual pagination respects this bound. */
    public static final int SIDE = 18;
    /**
     * Coordinate returned by the slot-position methods for slots that are out of range or not
     * shown, which places them off-screen.
     */
    public static final int HIDDEN = -1000;
    public final int width, height, cell = 16, columns, rows, boardX = 8, boardY = 32,
            boardWidth, boardHeight, sideX, sideWidth = 88, inputX, inputY = 43,
            outputX, outputY = 82, pageColumns, pageRows, pageCount, inventoryY;
    public final boolean compact;

    private ResearchDeskLayout(int screenWidth, int screenHeight) {
        // Screens shorter than 224 pixels use compact mode, which reserves 72 instead of 128
        // pixels below the board and moves the main inventory onto the board.
        compact = screenHeight < 224;
        // 116 pixels are kept for the gap and side panel, and the result is clamped to 1..18.
        // Example: width 427 gives (427 - 8 - 116) / 16 = 18 columns.
        columns = Math.max(1, Math.min(SIDE, (screenWidth - boardX - 116) / cell));
        // Because max is applied after min, at least 6 compact or 5 normal rows are kept even when
        // they don't fit. Example: height 240, not compact, gives (240 - 136) / 16 = 6 rows.
        rows = Math.max(compact ? 6 : 5, Math.min(SIDE, (screenHeight - 8 - (compact ? 72 : 128)) / cell));
        boardWidth = columns * cell;
        boardHeight = rows * cell;
        sideX = boardX + boardWidth + 12;
        // The panel is never narrower than 176 pixels.
        width = Math.max(176, sideX + sideWidth + 8);
        height = boardY + boardHeight + (compact ? 40 : 96);
        inputX = outputX = sideX + 36;
        // Ceiling division gives the pages needed to cover 18 cells. With 6 rows, (18 + 5) / 6 = 3
        // page rows.
        pageColumns = (SIDE + columns - 1) / columns;
        pageRows = (SIDE + rows - 1) / rows;
        pageCount = pageColumns * pageRows;
        inventoryY = boardY + boardHeight + 16;
    }
    public static ResearchDeskLayout fit(int width, int height) { return new ResearchDeskLayout(width, height); }
    public int clampPage(int requested) { return Math.max(0, Math.min(pageCount - 1, requested)); }
    public int firstColumn(int page) { return clampPage(page) % pageColumns * columns; }
    public int firstRow(int page) { return clampPage(page) / pageColumns * rows; }
    public int visibleColumns(int page) { return Math.min(columns, SIDE - firstColumn(page)); }
    public int visibleRows(int page) { return Math.min(rows, SIDE - firstRow(page)); }
    public int pageFor(int cellIndex) {
        if (cellIndex < 0 || cellIndex >= SIDE * SIDE) return 0;
        // The page row is the cell's row divided by rows, and the page column is its column
        // divided by columns. Example with 18 columns and 6 rows: cell 200 is row 11, column 2,
        // which gives page 1 * 1 + 0 = 1.
        return cellIndex / SIDE / rows * pageColumns + cellIndex % SIDE / columns;
    }

    public int cellAt(int mouseX, int mouseY, int page) {
        if (mouseX < boardX || mouseY < boardY || mouseX >= boardX + boardWidth || mouseY >= boardY + boardHeight) return -1;
        int column = (mouseX - boardX) / cell + firstColumn(page);
        int row = (mouseY - boardY) / cell + firstRow(page);
        // On the last page the board can extend past the puzzle's edge, so positions beyond index
        // 17 return -1.
        return column < SIDE && row < SIDE ? row * SIDE + column : -1;
    }

    public boolean visible(int cellIndex, int page) {
        if (cellIndex < 0 || cellIndex >= SIDE * SIDE) return false;
        int column = cellIndex % SIDE - firstColumn(page), row = cellIndex / SIDE - firstRow(page);
        return column >= 0 && column < columns && row >= 0 && row < rows;
    }
    public int cellX(int cellIndex, int page) { return boardX + (cellIndex % SIDE - firstColumn(page)) * cell; }
    public int cellY(int cellIndex, int page) { return boardY + (cellIndex / SIDE - firstRow(page)) * cell; }

    public int playerSlotX(int slot, boolean inventoryVisible) {
        if (slot < 0 || slot >= 36) return HIDDEN;
        // Slots 27..35 form one 162-pixel row centred on the panel width in both modes.
        if (slot >= 27) return (width - 162) / 2 + (slot - 27) * 18;
        if (compact) {
            if (!inventoryVisible) return HIDDEN;
            // In compact mode the other 27 slots are drawn over the board, as many per row as fit
            // in 18-pixel steps up to 9, centred horizontally.
            int perRow = inventoryColumns();
            return boardX + (boardWidth - perRow * 18) / 2 + slot % perRow * 18;
        }
        return (width - 162) / 2 + slot % 9 * 18;
    }

    public int playerSlotY(int slot, boolean inventoryVisible) {
        if (slot < 0 || slot >= 36) return HIDDEN;
        // Non-compact mode places that row 58 pixels below the inventory top: three 18-pixel rows
        // plus a 4-pixel gap.
        if (slot >= 27) return inventoryY + (compact ? 0 : 58);
        if (compact) {
            if (!inventoryVisible) return HIDDEN;
            int perRow = inventoryColumns();
            // This is the ceiling of 27 / perRow, and the grid is centred vertically on the board.
            int rowsNeeded = (27 + perRow - 1) / perRow;
            return boardY + (boardHeight - rowsNeeded * 18) / 2 + slot / perRow * 18;
        }
        return inventoryY + slot / 9 * 18;
    }

    private int inventoryColumns() {
        return Math.max(1, Math.min(9, boardWidth / 18));
    }

    /**
     * The board must be at least 192 pixels tall, which is 12 rows, before the overview is shown.
     */
    public boolean hasOverview() { return boardHeight >= 192; }
    public int overviewX() { return sideX + 17; }
    public int overviewY() { return 156; }
}
