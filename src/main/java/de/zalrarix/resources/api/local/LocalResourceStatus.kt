package de.zalrarix.resources.api.local

public enum class LocalResourceStatus {
    ADVERTISED,
    ORPHANED,
    OUTDATED,
    CORRUPTED,
    UPTODATE,
}
