// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection.iterate.ObjectIterable;

/**
 * Readable node of a tree, carrying a payload.
 */
public interface RNode<T>
{
    boolean hasParent();

    /**
     * @throws IllegalStateException If this node has no parent.
     */
    T payloadParent();

    /**
     * @return Copy of the payloads of the children.
     */
    ObjectIterable<T> payloadChildren();
}
