/*
 * Holds a quadrilateral as an ordered list of homogeneous Vector3 vertices, built from a given
 * list or as a rectangle, and can produce a copy with each vertex divided by its third component.
 */
package de.valvidex.core.util;

import java.util.ArrayList;

/**
 * Class representing a quadrilateral region.
 * Vertices are represented in homogeneous coordinates
 */
public class Quad {
    public ArrayList<Vector3> points = new ArrayList<>();

    public Quad() {}

    public Quad(ArrayList<Vector3> points) {
        this.points = points;
    }

    public static Quad rectangle(float width, float height) {
        ArrayList<Vector3> points = new ArrayList<>();
        points.add(new Vector3(0, 0, 1));
        // Corners are inclusive pixel indices: width 640 and height 480 give (0,0), (639,0),
        // (639,479) and (0,479).
        points.add(new Vector3(width - 1, 0, 1));
        points.add(new Vector3(width - 1, height - 1, 1));
        points.add(new Vector3(0, height -1, 1));
        return new Quad(points);
    }

    public Vector3 getPoint(int index) {
        if (index < points.size()) {
            return points.get(index);
        } else return null;
    }

    /**
     * Converts all coordinates in this quad from homogeneous to cartesian
     */
    public Quad toCartesian() {
        Quad result = new Quad();
        for (Vector3 point : points){
            point = point.toCartesian();
            result.points.add(point);
        }
        return result;
    }
}
