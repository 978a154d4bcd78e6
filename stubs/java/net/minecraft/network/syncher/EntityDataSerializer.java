// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.syncher;

/** The kind of value an entity data slot holds. */
public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
