// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Keys of the vanilla damage types; DamageSource.is(key) compares the source's type id with the key's path. */
public class DamageTypes {
    private static final ResourceKey<net.minecraft.core.Registry<DamageType>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("damage_type"));
    public static final ResourceKey<DamageType> GENERIC = key("generic"), MAGIC = key("magic"), WITHER = key("wither"), ON_FIRE = key("on_fire"),
            IN_FIRE = key("in_fire"), LAVA = key("lava"), FALL = key("fall"), DROWN = key("drown"), FELL_OUT_OF_WORLD = key("out_of_world"),
            LIGHTNING_BOLT = key("lightning_bolt"), MOB_ATTACK = key("mob_attack"), PLAYER_ATTACK = key("player_attack"), EXPLOSION = key("explosion"),
            ARROW = key("arrow"), TRIDENT = key("trident"), THROWN = key("thrown"), INDIRECT_MAGIC = key("indirect_magic"), THORNS = key("thorns");

    private static ResourceKey<DamageType> key(String id) { return ResourceKey.create(REGISTRY, ResourceLocation.withDefaultNamespace(id)); }
}
