package com.fenronor.jedai.common.poi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A closed polygon of latitude/longitude vertices, built with {@link Builder}.
 */
public class Polygon implements Serializable {
    private static final long serialVersionUID = 1L;
    private final List<Line> mSides;

    private Polygon(List<Line> sides) {
        mSides = sides;
    }

    public static Builder Builder() {
        return new Builder();
    }

    public List<Line> getSides() {
        return mSides;
    }

    /**
     * Point-in-polygon by ray casting: an odd number of sides crossed means inside.
     */
    public boolean contains(Point point) {
        boolean inside = false;
        for (Line side : mSides) {
            if (side.crossedBy(point)) {
                inside = !inside;
            }
        }
        return inside;
    }

    public static class Builder {
        private final List<Point> mVertices = new ArrayList<Point>();
        private final List<Line> mSides = new ArrayList<Line>();

        public Builder() {
        }

        /**
         * Adds a vertex; from the second one on, a side joins it to the previous vertex.
         */
        public Builder addVertex(Point point) {
            if (!mVertices.isEmpty()) {
                mSides.add(new Line(mVertices.get(mVertices.size() - 1), point));
            }
            mVertices.add(point);
            return this;
        }

        public Builder addVerticesArray(List<Point> points) {
            for (Point point : points) {
                addVertex(point);
            }
            return this;
        }

        /**
         * Joins the last vertex back to the first.
         */
        public Builder close() {
            if (mVertices.size() > 1) {
                mSides.add(new Line(mVertices.get(mVertices.size() - 1), mVertices.get(0)));
            }
            return this;
        }

        public Polygon build() {
            return new Polygon(new ArrayList<Line>(mSides));
        }
    }
}
