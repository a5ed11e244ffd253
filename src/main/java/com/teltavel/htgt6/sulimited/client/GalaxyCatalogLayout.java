/*
 * Splits a screen into a map area on the left and a side panel on the right, with a header band
 * above both and a footer gap below. It tests points against the map, the panel and an open button
 * at the panel's bottom.
 */
package com.teltavel.htgt6.sulimited.client;

public final class GalaxyCatalogLayout {
    public final int mapLeft;
    public final int mapTop;
    public final int mapRight;
    public final int mapBottom;
    public final int panelLeft;
    public final int panelRight;

    public GalaxyCatalogLayout(int availableWidth, int height) {
        this(availableWidth, height, 12, 30);
    }

    public GalaxyCatalogLayout(int availableWidth, int height, int inset, int footer) {
        mapLeft = inset;
        mapTop = inset + 28;
        panelRight = availableWidth - inset;
        // Panel width is a third of the available width, clamped to 96..196 pixels. For example,
        // 600 wide gives 196 and 240 wide gives 96, with an 8-pixel gap before the map.
        panelLeft = panelRight - Math.min(196, Math.max(96, availableWidth / 3));
        mapRight = panelLeft - 8;
        mapBottom = height - footer;
    }

    public int mapWidth() {
        return mapRight - mapLeft;
    }

    public int mapHeight() {
        return mapBottom - mapTop;
    }

    public boolean containsMap(int x, int y) {
        // Bounds are half-open, with left and top inclusive and right and bottom exclusive, which
        // matches mapWidth and mapHeight.
        return x >= mapLeft && x < mapRight && y >= mapTop && y < mapBottom;
    }

    public boolean containsPanel(int x, int y) {
        return x >= panelLeft && x < panelRight && y >= mapTop && y < mapBottom;
    }

    public boolean containsOpenButton(int x, int y) {
        return x >= panelLeft + 8 && x < panelRight - 8
                && y >= mapBottom - 30 && y < mapBottom - 8;
    }
}
