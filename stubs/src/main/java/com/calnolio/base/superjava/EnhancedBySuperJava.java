// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.superjava;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks a type or member whose code the maker's tooling enhances.
 */
@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD})
public @interface EnhancedBySuperJava
{
}
