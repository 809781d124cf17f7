// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.crypto;

/**
 * The cipher that a {@link CryptoFactory} makes.
 */
public enum CryptoHint
{
    /**
     * AES with a 128-bit key in counter mode: any byte position can be encrypted on its own.
     */
    AES_128_CTR
}
