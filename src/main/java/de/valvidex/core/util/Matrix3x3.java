/*
 * Holds a 3x3 matrix as nine floats in row-major order and applies it to homogeneous Vector3
 * points, either one at a time or to every vertex of a Quad. fromArray accepts either storage
 * order and always converts to row-major, so transform can read values[i * 3 + j] as row i, column
 * j.
 */
package de.valvidex.core.util;

public class Matrix3x3 {
    public float[] values;

    public Matrix3x3(float v, float v1, float v2, float v3, float v4, float v5, float v6, float v7, float v8) {
        this.values = new float[]{v, v1, v2, v3, v4, v5, v6, v7, v8};
    }

    public static Matrix3x3 fromArray(float[] array, MatrixOrder order) {
        if (order == MatrixOrder.ROW_MAJOR) {
            return new Matrix3x3(array[0], array[1], array[2],
                    array[3], array[4], array[5],
                    array[6], array[7], array[8]);
        } else {
            // Column-major input keeps each column together, so row 0 is read from array[0],
            // array[3] and array[6].
            return new Matrix3x3(array[0], array[3], array[6],
                    array[1], array[4], array[7],
                    array[2], array[5], array[8]);
        }
    }

    public Vector3 transform(Vector3 v) {
        Vector3 v_mapped = Vector3.zero();
        for (int i = 0; i < 3; ++i) {
            float sum = 0;
            for (int j = 0; j < 3; ++j) {
                // Example: row (1, 0, 5) with v = (2, 3, 1) gives 1*2 + 0*3 + 5*1 = 7, which moves
                // x by 5.
                sum += values[i * 3 + j] * v.components[j];
            }
            v_mapped.components[i] = sum;
        }
        return v_mapped;
    }

    public Quad transformQuad(Quad quad) {
        Quad transformed = new Quad();
        for (int i = 0; i < quad.points.size(); ++i) {
            Vector3 point = transform(quad.getPoint(i));
            transformed.points.add(point);
        }
        return transformed;
    }

    @Override
    public String toString() {
        return String.format(
                "%9.05f" + " " + "%9.05f" + " " + "%9.05f" + "\n" +
                        "%9.05f" + " " + "%9.05f" + " " + "%9.05f" + "\n" +
                        "%9.05f" + " " + "%9.05f" + " " + "%9.05f" + "\n",
                values[0], values[1], values[2],
                values[3], values[4], values[5],
                values[6], values[7], values[8]
        );
    }

    public enum MatrixOrder {
        ROW_MAJOR,
        COLUMN_MAJOR
    }
}
