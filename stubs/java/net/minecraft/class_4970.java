// Stand-in for Minecraft 1.21.1 net.minecraft.block.AbstractBlock (intermediary class_4970): only the nested AbstractBlockState is used.
package net.minecraft;

public abstract class class_4970 {
    /** AbstractBlock.AbstractBlockState: a block id with its air / full-opaque-cube flags. */
    public abstract static class class_4971 {
        private final String id;
        private final boolean air;
        private final boolean opaqueFullCube;

        protected class_4971(String id, boolean air, boolean opaqueFullCube) {
            this.id = id;
            this.air = air;
            this.opaqueFullCube = opaqueFullCube;
        }

        /** isAir */
        public boolean method_26215() {
            return air;
        }

        /** isOpaqueFullCube */
        public boolean method_26216(class_1922 world, class_2338 pos) {
            return opaqueFullCube;
        }

        /** Host hook: the block id, e.g. "minecraft:stone". */
        public String blockId() {
            return id;
        }

        @Override
        public String toString() {
            return "Block{" + id + "}";
        }
    }
}
