// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public float getExplosionResistance() { return properties.explosionResistance; }

    /** A codec that makes the block from default properties (block properties are not saved here). */
    protected static <B extends net.minecraft.world.level.block.Block> com.mojang.serialization.MapCodec<B> simpleCodec(java.util.function.Function<Properties, B> factory) {
        return com.mojang.serialization.MapCodec.unit(() -> factory.apply(Properties.of()));
    }

    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean isAir;
        boolean requiresCorrectToolForDrops;
        Fluid fluid = Fluids.EMPTY;

        public static Properties of() { return new Properties(); }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0, explosionResistance);
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0); }

        public Properties noCollission() { hasCollision = false; return this; }

        public Properties air() { isAir = true; hasCollision = false; return this; }

        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }

        /**
         * Changes nothing here; in the game it marks the block as not occluding its neighbours.
         */
        public Properties noOcclusion() { return this; }

        public Properties liquid(Fluid fluid) { this.fluid = fluid; hasCollision = false; return this; }
    }
}
