/*
 * Translucent sprite particle that moves with the velocity it is spawned with and disappears after
 * a fixed lifetime; provider turns a registered sprite set into the factory the particle engine
 * calls for each spawn.
 */
package com.w.cryptidcove.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** 嘲讽粒子：显示在嘲讽的召唤物头顶。 */
public class TauntParticle extends TextureSheetParticle {

    protected TauntParticle(ClientLevel pLevel, double pX, double pY, double pZ,
                 double pXSpeed, double pYSpeed, double pZSpeed, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ);
        this.xd = pXSpeed;
        this.yd = pYSpeed;
        this.zd = pZSpeed;
        // 20 ticks is one second at the normal tick rate.
        this.lifetime = 20;
        // One random sprite from the set is picked once here, so the particle does not animate
        // through the set.
        this.pickSprite(pSprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        // The translucent sheet lets the sprite's alpha blend with the world behind it.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static ParticleProvider<SimpleParticleType> provider(SpriteSet pSprites) {
        return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new TauntParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, pSprites);
    }
}
