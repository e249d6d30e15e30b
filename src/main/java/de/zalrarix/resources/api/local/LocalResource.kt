/*
 * Serializable local resource record whose parts are indexed by id into partsMap for
 * AbstractResource.
 */
package de.zalrarix.resources.api.local

import de.zalrarix.resources.api.AbstractResource
import kotlinx.serialization.Serializable

@Serializable
data class LocalResource(
    override val id: String,
    override val description: String,
    override val attribution: String,
    override val keywords: List<String>,

    private val parts: List<LocalResourcePart>,
    val status: LocalResourceStatus,
) : AbstractResource {
    /**
     * Computed once at construction; parts sharing an id keep only the last.
     */
    override val partsMap: Map<String, LocalResourcePart> = parts.associateBy { it.id }
}
