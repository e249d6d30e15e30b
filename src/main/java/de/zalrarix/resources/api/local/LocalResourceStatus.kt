/*
 * Enumerates five status values, with no data or behaviour attached.
 */
package de.zalrarix.resources.api.local

enum class LocalResourceStatus {
    ADVERTISED,
    ORPHANED,
    OUTDATED,
    CORRUPTED,
    UPTODATE,
}
