package de.valvidex.core.data;

/**
 * What a frame consumer does with the frames; one consumer per type.
 */
public enum ServiceType {
    PLANE_SERVICE,
    FACE_SERVICE,
    PREVIEW_SERVICE
}
