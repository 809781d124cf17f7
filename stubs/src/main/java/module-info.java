// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
module com.calnolio.base
{
    exports com.calnolio.base.collection;
    exports com.calnolio.base.collection.iterate;
    exports com.calnolio.base.collection.list;
    exports com.calnolio.base.collection.set;
    exports com.calnolio.base.collection.tree;
    exports com.calnolio.base.crypto;
    exports com.calnolio.base.io;
    exports com.calnolio.base.io.bytes;
    exports com.calnolio.base.io.encrypted;
    exports com.calnolio.base.io.sugar;
    exports com.calnolio.base.io.zip;
    exports com.calnolio.base.misc;
    exports com.calnolio.base.scotty;
    exports com.calnolio.base.scotty.underthehood;
    exports com.calnolio.base.sugar;
    exports com.calnolio.base.superjava;
    exports com.calnolio.base.time;
}
