/*
 * A serializable part entry that the updater fills with a real size and a checksum, computed with
 * the MessageDigest algorithm it names.
 */
package de.zalrarix.resources.api.external

import de.zalrarix.resources.api.AbstractResourcePart
import kotlinx.serialization.Serializable

@Serializable
data class ExternalResourcePart(
    override val id: String,
    override val url: String,
    override val checksumAlgorithm: String,
    override val checksumHexValue: String,
    override val sizeBytes: Long,
) : AbstractResourcePart
