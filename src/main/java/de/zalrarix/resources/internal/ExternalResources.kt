/*
 * Describes the remote resource catalogue as a version string plus its resources, with the
 * resources also indexed by id.
 */
package de.zalrarix.resources.internal

import de.zalrarix.resources.api.external.ExternalResource
import kotlinx.serialization.Serializable

@Serializable
data class ExternalResources (
	val version: String,
	val resources: Collection<ExternalResource>
) {
	companion object {
		val VERSION: String = "1.0.0"
	}

	/**
	 * With duplicate ids, associateBy keeps the last resource.
	 */
	val resourcesMap = resources.associateBy { it.id }
}
