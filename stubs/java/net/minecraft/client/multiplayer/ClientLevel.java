// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** The client's view of the server level: client side, reading the server level's blocks and entities. */
public class ClientLevel extends Level {
    private final RandomSource packetRandom = RandomSource.create(0L);

    public ClientLevel(Level server) { super(server); }

    /** Shown, then made by the type's registered provider (if any) and ticked by the particle engine. */
    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.show(String.format("[particle] %s at %.1f %.1f %.1f", BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), x, y, z));
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * The server's particles arriving, made as the game's client makes them (count 0: one particle moving
     * at speed times dx, dy, dz; else count particles spread by a gaussian); shown once, with the class made.
     */
    public void handleParticles(ParticleOptions options, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        ParticleEngine engine = Minecraft.getInstance().particleEngine;
        RandomSource r = packetRandom;
        Particle made = count == 0 ? engine.createParticle(options, x, y, z, speed * dx, speed * dy, speed * dz) : null;
        for (int i = 0; i < count; i++) {
            made = engine.createParticle(options, x + r.nextGaussian() * dx, y + r.nextGaussian() * dy, z + r.nextGaussian() * dz,
                    r.nextGaussian() * speed, r.nextGaussian() * speed, r.nextGaussian() * speed);
        }
        Minecraft.show(String.format("[particles] %s x%d at %.1f %.1f %.1f%s", BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), count, x, y, z,
                made == null ? "" : " (" + made.getClass().getSimpleName() + ")"));
    }
}
