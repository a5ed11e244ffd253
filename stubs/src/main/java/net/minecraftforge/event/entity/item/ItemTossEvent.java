// Stand-in for Forge (net.minecraftforge.event.entity.item): only what this project calls.
package net.minecraftforge.event.entity.item;

public class ItemTossEvent {
}
