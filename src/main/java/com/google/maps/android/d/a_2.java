package com.google.maps.android.d;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A quad tree which tracks items with given bounds. The children
 * of a parent node in a QuadTree are commonly referred to as follows:
 * <p/>
 * a   b
 * c   d
 *
 */
public class a_2<T extends a_2.a_3> {
    // The bounds of this quad.
    private final com.google.maps.android.b.a_2 a;
    // The depth of this quad in the tree
    private final int b;
    // Child quads - null if this quad has not been subdivided
    private List<a_2<T>> d = null;
    // Items within this quad - null if this quad has been subdivided
    private List<T> c;

    /**
     * Creates a new quad tree with specified bounds.
     *
     * @param minX minimum x coordinate of quad
     * @param maxX maximum x coordinate of quad
     * @param minY minimum y coordinate of quad
     * @param maxY maximum y coordinate of quad
     */
    public a_2(double minX, double maxX, double minY, double maxY) {
        // Trees built through the public constructors start at depth 0.
        this(new com.google.maps.android.b.a_2(minX, maxX, minY, maxY));
    }

    /**
     * Creates a new quad tree with specified bounds and a given depth.
     *
     * @param minX minimum x coordinate of quad
     * @param maxX maximum x coordinate of quad
     * @param minY minimum y coordinate of quad
     * @param maxY maximum y coordinate of quad
     * @param depth the depth of this quad node in the quad tree
     */
    private a_2(double minX, double maxX, double minY, double maxY, int depth) {
        this(new com.google.maps.android.b.a_2(minX, maxX, minY, maxY), depth);
    }

    /**
     * Creates a new quad tree with specified bounds.
     *
     * @param bounds The bounds of this quad tree.
     */
    public a_2(com.google.maps.android.b.a_2 bounds) {
        this(bounds, 0);
    }

    /**
     * Creates a new quad tree with specified bounds and a given depth.
     *
     * @param bounds The bounds of this quad tree.
     * @param depth the depth of this quad node in the quad tree
     */
    private a_2(com.google.maps.android.b.a_2 bounds, int depth) {
        this.a = bounds;
        this.b = depth;
    }

    /**
     * Insert an item.
     */
    private void a(double x, double y, T item) {
        // Once a quad is split, items live only in its leaves. Children are indexed in the order
        // b() creates them, so a point lying exactly on a.e or a.f goes to the higher-index side.
        if (this.d != null) {
            // Insert into appropriate quadrant recursively.
            if (y < a.f) {
                if (x < a.e) {
                    d.get(0).a(x, y, item);
                } else {
                    d.get(1).a(x, y, item);
                }
            } else {
                if (x < a.e) {
                    d.get(2).a(x, y, item);
                } else {
                    d.get(3).a(x, y, item);
                }
            }
            return;
        }
        // Not subdivided, add to current quad.
        if (c == null) {
            c = new ArrayList<>();
        }
        c.add(item);
        // Subdivide if the number of items in this quad exceeds the capacity and the maximum depth has not been reached.
        if (c.size() > 50 && b < 40) {
            b();
        }
    }

    /**
     * Collects the items of this quad that lie within the search area.
     *
     * @param searchBounds the box around the search area
     * @param results the results
     */
    private void a(com.google.maps.android.b.a_2 searchBounds, Collection<T> results) {
        // Whole subtrees whose bounds miss the search area are skipped.
        if (!this.a.a(searchBounds)) {
            // The search area doesn't overlap this quad, return empty results.
            return;
        }
        if (this.d != null) {
            // Has subdivided quads, add the children of each quad.
            for (a_2<T> quad : this.d) {
                quad.a(searchBounds, results);
            }
        } else if (this.c != null) {
            // When the search area covers the whole quad, its items are added without a per-item
            // test.
            if (searchBounds.b(this.a)) {
                // The search area contains this quad, so add all items to the results.
                results.addAll(this.c);
            } else {
                // Otherwise, add only the items within this quad that also lie within the search area.
                for (T item : this.c) {
                    if (searchBounds.a(item.d())) {
                        results.add(item);
                    }
                }
            }
        }

    }

    /**
     * Split this quad.
     */
    private void b() {
        // d must be set before the old items are re-inserted, so that a() routes them to the
        // children. If they all fall in one child, that child may split again at once.
        d = new ArrayList<>(4);
        d.add(new a_2<T>(a.a, a.e, a.b, a.f, b + 1));
        d.add(new a_2<T>(a.e, a.c, a.b, a.f, b + 1));
        d.add(new a_2<T>(a.a, a.e, a.f, a.d, b + 1));
        d.add(new a_2<T>(a.e, a.c, a.f, a.d, b + 1));
        // Re-insert the old items into the correct quad
        List<T> old = c;
        // Nulling the list keeps the rule that a split quad holds no items itself.
        c = null;
        for (T item : old) {
            a(item.d().a, item.d().b, item);
        }
    }

    /**
     * Remove a given item from this quad.
     */
    private boolean b(double x, double y, T item) {
        // Routing repeats a() using the item's current point. An item whose d() changed since
        // insertion is looked for in the wrong leaf, and false is returned.
        if (this.d != null) {
            // Recursively remove the item from the matching quadrant
            if (y < a.f) {
                if (x < a.e) {
                    return d.get(0).b(x, y, item);
                } else {
                    return d.get(1).b(x, y, item);
                }
            } else {
                if (x < a.e) {
                    return d.get(2).b(x, y, item);
                } else {
                    return d.get(3).b(x, y, item);
                }
            }

        }
        // Not subdivided, remove from this quad if present.
        if (c == null) {
            return false;
        }
        // List.remove uses equals and drops only the first match, so an item added twice needs two
        // removals.
        return c.remove(item);
    }

    /**
     * Returns the items within the given search bounds.
     *
     * @param searchBounds the box around the search area
     */
    public Collection<T> a(com.google.maps.android.b.a_2 searchBounds) {
        Collection<T> results = new ArrayList<>();
        a(searchBounds, results);
        return results;
    }

    /**
     * Removes all points from this QuadTree.
     */
    public void a() {
        // Dropping the children turns this quad back into a leaf; its depth is kept.
        d = null;
        if (this.c != null) {
            c.clear();
        }
    }

    /**
     * Add the given item to the tree.
     */
    public void a(T item) {
        com.google.maps.android.b.b point = item.d();
        // Items whose point fails the bounds check are dropped silently.
        if (a.a(point.a, point.b)) {
            a(point.a, point.b, item);
        }
    }

    /**
     * Removes the given item from this QuadTree.
     */
    public boolean b(T item) {
        com.google.maps.android.b.b point = item.d();
        // This is the same bounds check as insertion, so such items report false here.
        if (a.a(point.a, point.b)) {
            return b(point.a, point.b, item);
        } else {
            return false;
        }
    }

    /**
     * Represents a point object that can be inserted into a QuadTree.
     */
    public interface a_3 {
        /**
         * Must return the same point for as long as the item is in the tree.
         */
        com.google.maps.android.b.b d();
    }

}
