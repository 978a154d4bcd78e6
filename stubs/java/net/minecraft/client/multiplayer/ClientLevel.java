// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;

/** The client's view of the server level: client side, reading the server level's blocks and entities. */
public class ClientLevel extends Level {
    public ClientLevel(Level server) { super(server); }

    /** Shown, then made by the type's registered provider (if any) and ticked by the particle engine. */
    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.show(String.format("[particle] %s at %.1f %.1f %.1f", BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()), x, y, z));
        Minecraft.getInstance().particleEngine.createParticle(options, x, y, z, xSpeed, ySpeed, zSpeed);
    }
}
