/*
 * Base for temp files and directories, each holding a tree node with itself as payload:
 * directories get branch nodes that can hold children, files get leaves. Parent lookups and
 * detaching go through that node.
 */
package com.calnolio.file.temp;

import com.calnolio.base.collection.tree.RNode;
import com.calnolio.base.collection.tree.WBranch;
import com.calnolio.base.collection.tree.WLeaf;
import com.calnolio.base.collection.tree.WNode;
import com.calnolio.base.sugar.Checks;

import org.jetbrains.annotations.NotNull;

public abstract class TempEntry implements AutoCloseable
{

    // IMPL
    final @NotNull WNode<TempEntry> treeNode;

    // INTERN
    TempEntry(boolean isBranch)
    {
        treeNode = isBranch ? WBranch.of(this) : WLeaf.of(this);
    }

    // PUBLIC
    public final @NotNull TempDirectory parent()
    {
        // Top-level directories have no parent and fail here; otherwise the cast holds because
        // children are only ever injected into TempDirectory nodes.
        Checks.checkState(hasParent());
        return (TempDirectory) treeNode.payloadParent();
    }

    public final boolean hasParent()
    {
        return treeNode.hasParent();
    }

    public final RNode<TempEntry> node()
    {
        return treeNode;
    }

    @Override
    public abstract void close();

    // PRIVATE
    final void detachFromParent()
    {
        // A no-op for roots, so close can call it without checking first.
        if (treeNode.hasParent()) {
            treeNode.parent().children().extract(treeNode);
        }
    }
}
