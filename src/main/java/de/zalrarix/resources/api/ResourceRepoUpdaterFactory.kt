/*
 * Creates an updater bound to one repository directory given as a path.
 */
package de.zalrarix.resources.api

interface ResourceRepoUpdaterFactory {
    fun create(repoDir: String): ResourceRepoUpdater
}
