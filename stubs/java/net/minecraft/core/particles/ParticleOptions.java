// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
