// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.util;

import java.util.Random;

/**
 * This stub declares only a few of the game's RandomSource methods, all backed by
 * java.util.Random.
 */
public interface RandomSource {
    static RandomSource create() { return new Simple(new Random()); }

    static RandomSource create(long seed) { return new Simple(new Random(seed)); }

    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    /** Backed by java.util.Random. */
    final class Simple implements RandomSource {
        private final Random random;

        Simple(Random random) { this.random = random; }

        @Override public int nextInt(int bound) { return random.nextInt(bound); }

        @Override public float nextFloat() { return random.nextFloat(); }

        @Override public double nextDouble() { return random.nextDouble(); }

        @Override public boolean nextBoolean() { return random.nextBoolean(); }

        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
