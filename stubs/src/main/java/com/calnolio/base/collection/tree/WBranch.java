// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.tree;

import com.calnolio.base.collection.iterate.ObjectIterable;
import com.calnolio.base.collection.list.IList;

import java.util.ArrayList;
import java.util.List;

/**
 * Node with children.
 */
public final class WBranch<T> extends WNode<T>
{
    private final Children<T> children = new Children<>(this);

    private WBranch(T payload)
    {
        super(payload);
    }

    public static <T> WBranch<T> of(T payload)
    {
        return new WBranch<>(payload);
    }

    public Children<T> children()
    {
        return children;
    }

    @Override
    public ObjectIterable<T> payloadChildren()
    {
        return IList.ofAll(children.nodes.stream().map(node -> node.payload).toList());
    }

    /**
     * The children of a branch.
     */
    public static final class Children<T>
    {
        private final WBranch<T> branch;
        private final List<WNode<T>> nodes = new ArrayList<>();

        private Children(WBranch<T> branch)
        {
            this.branch = branch;
        }

        /**
         * Adds the node as a child and makes the branch its parent.
         */
        public void inject(WNode<T> node)
        {
            nodes.add(node);
            node.parent = branch;
        }

        /**
         * Removes the node from the children and clears its parent.
         */
        public void extract(WNode<T> node)
        {
            if (nodes.remove(node))
                node.parent = null;
        }
    }
}
