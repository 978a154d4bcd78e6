// Stand-in for the game: only the members this mod calls, with the plainest behaviour.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Camera {
    private boolean detached;
    /** Distance behind the entity when detached (the mod reads and writes it by reflection). */
    private float distance = 4f;

    /** Places the camera on the entity; when detached (third person) the distance is 4 as changed by CalculateDetachedCameraDistanceEvent. */
    public void setup(Entity entity, boolean detached, boolean thirdPersonReverse) {
        this.detached = detached;
        if (!detached) return;
        CalculateDetachedCameraDistanceEvent event = new CalculateDetachedCameraDistanceEvent(this, thirdPersonReverse, 1f, 4f);
        NeoForge.EVENT_BUS.post(event);
        distance = event.getDistance();
    }

    public float getDistance() { return distance; }

    public boolean isDetached() { return detached; }
}
