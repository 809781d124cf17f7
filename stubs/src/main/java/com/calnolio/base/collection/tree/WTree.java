// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.tree;

import com.calnolio.base.sugar.Checks;

/**
 * Tree of nodes, rooted at a node without parent.
 */
public final class WTree<T>
{
    private final WNode<T> root;

    private WTree(WNode<T> root)
    {
        this.root = root;
    }

    /**
     * @throws IllegalArgumentException If the root has a parent.
     */
    public static <T> WTree<T> of(WNode<T> root)
    {
        Checks.checkArgument(!root.hasParent(), "root node has a parent: %s", root.payload);
        return new WTree<>(root);
    }
}
