// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;
import com.calnolio.base.sugar.Checks;

import java.util.List;

/**
 * Writable node of a tree: a {@link WBranch} or a {@link WLeaf}.
 */
public abstract class WNode<T> implements RNode<T>
{
    final T payload;

    // Set and cleared by the children of the parent branch.
    WBranch<T> parent;

    WNode(T payload)
    {
        this.payload = payload;
    }

    /**
     * @throws IllegalStateException If this node has no parent.
     */
    public final WBranch<T> parent()
    {
        Checks.checkState(parent != null);
        return parent;
    }

    /**
     * @throws IllegalStateException If this node is a leaf.
     */
    public final WBranch<T> asBranch()
    {
        if (this instanceof WBranch<T> branch)
            return branch;
        throw new IllegalStateException("node is a leaf: " + payload);
    }

    @Override
    public final boolean hasParent()
    {
        return parent != null;
    }

    @Override
    public final T payloadParent()
    {
        return parent().payload;
    }

    @Override
    public ObjectIterable<T> payloadChildren()
    {
        return IList.ofAll(List.of());
    }
}
