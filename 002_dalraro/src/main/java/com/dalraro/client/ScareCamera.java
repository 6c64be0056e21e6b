/*
 * Rotates a camera-space offset of lateral, vertical and distance by a quaternion; the
 * three-argument overload fixes vertical at 0.02.
 */
package com.dalraro.client;

import org.joml.Quaternionfc;
import org.joml.Vector3f;

public final class ScareCamera {
    private ScareCamera() {}
    public static Vector3f offset(Quaternionfc rotation, float lateral, float distance) {
        return offset(rotation, lateral, 0.02f, distance);
    }

    public static Vector3f offset(Quaternionfc rotation, float lateral, float vertical, float distance) {
        return new Vector3f(lateral, vertical, distance).rotate(rotation);
    }
}
