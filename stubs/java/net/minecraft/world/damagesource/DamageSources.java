// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of each vanilla damage type (level.damageSources(), entity.damageSources()). */
public class DamageSources {
    public DamageSources() { }
    /**
     * The registries are ignored, and each source is built from its type id alone, where the game
     * looks the damage types up in them.
     */
    public DamageSources(net.minecraft.core.RegistryAccess registries) { }

    public DamageSource generic() { return new DamageSource("generic"); }
    public DamageSource magic() { return new DamageSource("magic"); }
    public DamageSource wither() { return new DamageSource("wither"); }
    public DamageSource onFire() { return new DamageSource("on_fire"); }
    public DamageSource lightningBolt() { return new DamageSource("lightning_bolt"); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource("mob_attack", mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource("player_attack", player); }
    public DamageSource explosion(Entity direct, Entity cause) { return new DamageSource("explosion", direct, cause); }
    public DamageSource arrow(Entity arrow, Entity owner) { return new DamageSource("arrow", arrow, owner); }
    public DamageSource trident(Entity trident, Entity owner) { return new DamageSource("trident", trident, owner); }
}
