/*
 * Builds a ResourceManagerImpl and configures it with the catalogue URL, local directory and
 * auto-deflate flag before returning it, so callers never receive an unconfigured manager.
 */
package de.zalrarix.resources.internal

import de.zalrarix.resources.api.ResourceManager
import de.zalrarix.resources.api.ResourceManagerFactory

class ResourceManagerFactoryImpl : ResourceManagerFactory {
	override fun create(externalResourcesUrl: String, localResourcesDir: String, autoDeflate: Boolean): ResourceManager {
		val resourceManager = ResourceManagerImpl()
		resourceManager.configure(externalResourcesUrl, localResourcesDir, autoDeflate)
		return resourceManager
	}
}
