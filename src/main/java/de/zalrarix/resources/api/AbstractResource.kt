/*
 * Common shape of an inventory resource: its metadata plus its parts, indexed by part id.
 */
package de.zalrarix.resources.api

interface AbstractResource {
    val id: String
    val description: String
    val attribution: String
    val keywords: List<String>
    val partsMap: Map<String, AbstractResourcePart>
}
