/*
 * A single-method predicate that can be given as a lambda, such as the auto-update filter.
 */
package de.zalrarix.resources.api

fun interface KPredicate<T> {
    fun test(value: T): Boolean
}
