// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.collection.tree;

/**
 * Node without children.
 */
public final class WLeaf<T> extends WNode<T>
{
    private WLeaf(T payload)
    {
        super(payload);
    }

    public static <T> WLeaf<T> of(T payload)
    {
        return new WLeaf<>(payload);
    }
}
