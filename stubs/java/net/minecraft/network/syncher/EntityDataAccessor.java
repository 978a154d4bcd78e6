// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.network.syncher;

/** Names one data slot of an entity class. */
public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    public int getId() { return id; }

    public EntityDataSerializer<T> getSerializer() { return serializer; }

    @Override public String toString() { return "<entity data: " + id + ">"; }
}
