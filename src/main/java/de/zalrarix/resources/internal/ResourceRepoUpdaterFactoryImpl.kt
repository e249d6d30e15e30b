/*
 * Creates a ResourceRepoUpdaterImpl for the given repository directory, passing the path through
 * unchanged.
 */
package de.zalrarix.resources.internal

import de.zalrarix.resources.api.ResourceRepoUpdater
import de.zalrarix.resources.api.ResourceRepoUpdaterFactory

class ResourceRepoUpdaterFactoryImpl : ResourceRepoUpdaterFactory {
	override fun create(repoDir: String): ResourceRepoUpdater {
		return ResourceRepoUpdaterImpl(repoDir)
	}
}
