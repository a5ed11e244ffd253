// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

public interface IItemRenderer {
    public static class ItemRenderType {
            public static Object INVENTORY;
        public static Object EQUIPPED_FIRST_PERSON;
        public static Object EQUIPPED;
        public static Object ENTITY;
    }
    public static class ItemRendererHelper {
            public static Object ENTITY_BOBBING;
        public static Object ENTITY_ROTATION;
        public static java.util.List values() { return null; }
    }
}
