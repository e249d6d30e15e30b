/*
 * One downloadable file, with its source URL, expected checksum and size in bytes.
 */
package de.zalrarix.resources.api

interface AbstractResourcePart {
    val id: String
    val url: String
    val checksumAlgorithm: String
    val checksumHexValue: String
    val sizeBytes: Long
}
