/*
 * Holds the config key names for the two mods' biome IDs. A key's array index is added to its
 * mod's base to give its stable ID.
 */
package com.teltavel.htgt6.asm;

final class ModBiomeKeys120 {
    /**
     * Positions are IDs: "Alps Forest ID" is 10000 and "Xeric Shrubland ID" at index 85 is 10085.
     * Reordering or inserting entries changes stable IDs and fails the manifest check, so new keys
     * can only be appended. The two potion keys keep their places so that later IDs do not shift.
     */
    static final String[] BOP = {"Alps Forest ID", "Alps ID", "Arctic ID",
            "Bamboo Forest ID", "Bayou ID", "Bog ID", "Boneyard ID",
            "Boreal Forest ID", "Brushland ID", "Canyon ID",
            "Canyon Ravine ID", "Chaparral ID", "Cherry Blossom Grove ID",
            "Coniferous Forest ID", "Coral Reef ID", "Corrupted Sands ID",
            "Crag ID", "Dead Forest ID", "Dead Swamp ID",
            "Deciduous Forest ID", "Dense Forest ID", "Dry River ID",
            "Eucalyptus Forest ID", "Fen ID", "Flower Field ID",
            "Frost Forest ID", "Fungi Forest ID", "Garden ID", "Glacier ID",
            "Grassland ID", "Grove ID", "Heathland ID", "Highland ID",
            "Jade Cliffs ID", "Kelp Forest ID", "Land of Lakes ID",
            "Land of Lakes Marsh ID", "Lavender Fields ID",
            "Lush Desert ID", "Lush River ID", "Lush Swamp ID", "Mangrove ID",
            "Maple Woods ID", "Marsh ID", "Meadow Forest ID", "Meadow ID",
            "Moor ID", "Mountain ID", "Mystic Grove ID", "Oasis ID",
            "Ominous Woods ID", "Orchard ID", "Origin Valley ID", "Outback ID",
            "Paralysis Potion ID", "Phantasmagoric Inferno ID",
            "Polar Chasm ID", "Possession Potion ID", "Prairie ID",
            "Quagmire ID", "Rainforest ID", "Redwood Forest ID",
            "Sacred Springs ID", "Scrubland ID",
            "Seasonal Forest Clearing ID", "Seasonal Forest ID", "Shield ID",
            "Shrubland ID", "Silkglades ID", "Sludgepit ID",
            "Snowy Coniferous Forest ID", "Spectral Garden ID",
            "Spruce Woods ID", "Steppe ID", "Temperate Rainforest ID",
            "Thicket ID", "Tropical Rainforest ID", "Tropics ID", "Tundra ID",
            "Undergarden ID", "Visceral Heap ID", "Volcano ID",
            "Wasteland ID", "Wetland ID", "Woodland ID", "Xeric Shrubland ID"};

    /**
     * The 28 keys map to 11000..11027. Dropping the ".id" suffix gives each biome's generation key
     * name.
     */
    static final String[] EBXL = {"alpine.id", "autumnwoods.id",
            "birchforest.id", "extremejungle.id", "forestedhills.id",
            "forestedisland.id", "glacier.id", "greenhills.id",
            "greenswamp.id", "icewasteland.id", "marsh.id", "meadow.id",
            "minijungle.id", "mountaindesert.id", "mountainridge.id",
            "mountaintaiga.id", "pineforest.id", "rainforest.id",
            "redwoodforest.id", "redwoodlush.id", "savanna.id", "shrubland.id",
            "snowyforest.id", "snowyrainforest.id", "temporaterainforest.id",
            "tundra.id", "wasteland.id", "woodlands.id"};

    private ModBiomeKeys120() {}
}
