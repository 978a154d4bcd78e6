/*
 * Reuses TauntParticle's constructor unchanged, so it keeps its spawn velocity, lives 20 ticks and
 * draws translucent; only its registered type and sprite set differ.
 */
package com.w.cryptidcove.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;

/** 标记粒子：指挥之杖标记目标时显示（与嘲讽粒子同样的运动与寿命）。 */
public class MarkParticle extends TauntParticle {

    protected MarkParticle(ClientLevel pLevel, double pX, double pY, double pZ,
                 double pXSpeed, double pYSpeed, double pZSpeed, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ, pXSpeed, pYSpeed, pZSpeed, pSprites);
    }

    /**
     * The returned factory ignores the particle type and builds each particle from the sprite set
     * captured when the provider was registered.
     */
    public static ParticleProvider<SimpleParticleType> provider(SpriteSet pSprites) {
        return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new MarkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, pSprites);
    }
}
