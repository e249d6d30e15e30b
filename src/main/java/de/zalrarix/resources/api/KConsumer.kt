/*
 * A single-method consumer that Kotlin lambdas convert to, as in setOnResourceMapChange.
 */
package de.zalrarix.resources.api

fun interface KConsumer<T> {
    fun accept(value: T)
}
