// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io;

/**
 * Tunnel that is read from.
 */
public interface RTunnel extends Tunnel
{
}
