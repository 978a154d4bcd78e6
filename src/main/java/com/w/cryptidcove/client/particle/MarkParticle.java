package com.w.cryptidcove.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/** 标记粒子：指挥之杖标记目标时显示。 */
public class MarkParticle extends TextureSheetParticle {

    protected MarkParticle(ClientLevel pLevel, double pX, double pY, double pZ,
                 double pXSpeed, double pYSpeed, double pZSpeed, SpriteSet pSprites) {
        super(pLevel, pX, pY, pZ);
        this.xd = pXSpeed;
        this.yd = pYSpeed;
        this.zd = pZSpeed;
        this.lifetime = 20;
        this.pickSprite(pSprites);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static ParticleProvider<SimpleParticleType> provider(SpriteSet pSprites) {
        return (type, level, x, y, z, xSpeed, ySpeed, zSpeed) -> new MarkParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, pSprites);
    }
}
