/*
 * Holds the serializable local inventory: every resource's state plus the auto-deflate and
 * corrupted flags, with the resources also keyed by id.
 */
package de.zalrarix.resources.internal

import de.zalrarix.resources.api.local.LocalResource
import kotlinx.serialization.Serializable

@Serializable
data class LocalResources(
	val version: String = VERSION,
	val isAutoDeflate: Boolean = false,
	val isCorrupted: Boolean = false,
	val resources: Collection<LocalResource> = emptyList()
	) {
	companion object {
		val VERSION: String = "1.0.0"
	}

	/**
	 * Rebuilt on every copy; with duplicate ids, the last resource wins.
	 */
	val resourcesMap: Map<String, LocalResource> = resources.associateBy { it.id }
}
