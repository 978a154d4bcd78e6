// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.world.damagesource;

/** A kind of damage, named by its id in DamageTypes. */
public record DamageType(String msgId) { }
