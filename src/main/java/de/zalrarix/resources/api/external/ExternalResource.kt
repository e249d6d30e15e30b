/*
 * A serializable inventory entry decoded from the repository JSON, which supplies its parts as a
 * list.
 */
package de.zalrarix.resources.api.external

import de.zalrarix.resources.api.AbstractResource
import kotlinx.serialization.Serializable

@Serializable
data class ExternalResource(
    override val id: String,
    override val description: String,
    override val attribution: String,
    override val keywords: List<String>,

    private val parts: List<ExternalResourcePart>,
) : AbstractResource {
    /**
     * Indexes the parts by id once, at construction; where two parts share an id, associateBy
     * keeps the later one.
     */
    override val partsMap: Map<String, ExternalResourcePart> = parts.associateBy { it.id }
}
