// Stand-in for NeoForge: only the members this mod calls, with the plainest behaviour.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

/** Posted while placing a third-person camera; the poster uses getDistance() afterwards. */
public class CalculateDetachedCameraDistanceEvent extends Event {
    private final Camera camera;
    private final boolean cameraFlipped;
    private final float entityScale;
    private float distance;

    public CalculateDetachedCameraDistanceEvent(Camera camera, boolean cameraFlipped, float entityScale, float distance) {
        this.camera = camera;
        this.cameraFlipped = cameraFlipped;
        this.entityScale = entityScale;
        this.distance = distance;
    }

    public boolean isCameraFlipped() { return cameraFlipped; }

    public float getEntityScale() { return entityScale; }

    public Camera getCamera() { return camera; }

    public float getDistance() { return distance; }

    public void setDistance(float distance) { this.distance = distance; }
}
