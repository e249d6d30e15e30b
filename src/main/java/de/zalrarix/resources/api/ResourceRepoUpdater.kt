/*
 * Rewrites a repository's inventory in place; the tests expect real checksums and sizes.
 */
package de.zalrarix.resources.api

interface ResourceRepoUpdater {
    fun updateRepo()
}
