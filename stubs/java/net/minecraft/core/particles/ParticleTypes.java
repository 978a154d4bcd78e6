// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType PORTAL = register("portal");
    /**
     * The game registers explosion with its limiter override set to true; this stub gives it
     * false.
     */
    public static final SimpleParticleType EXPLOSION = register("explosion");
    public static final SimpleParticleType ENCHANT = register("enchant");
    public static final SimpleParticleType ENCHANTED_HIT = register("enchanted_hit");

    private static SimpleParticleType register(String name) {
        return (SimpleParticleType) BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), new SimpleParticleType(false));
    }
}
