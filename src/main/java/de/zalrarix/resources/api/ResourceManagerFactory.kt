/*
 * Builds a manager from an inventory URL and a local directory; autoDeflate defaults to false.
 */
package de.zalrarix.resources.api

interface ResourceManagerFactory {
    fun create(externalResourcesUrl: String, localResourcesDir: String, autoDeflate: Boolean = false): ResourceManager
}
