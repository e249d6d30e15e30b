/*
 * Recomputes the checksum and byte size of every resource part listed in a repository's
 * resources.json inventory and writes the refreshed inventory back. updateRepo checks the
 * directory and inventory, copies the inventory to a backup, decodes it, maps each part's URL to a
 * file in the repository directory via toLocalResourcePartsFile, then rebuilds each resource with
 * new part values. Any failure while reading or rebuilding is logged and stops the run before the
 * inventory is rewritten.
 */
package de.zalrarix.resources.internal

import de.zalrarix.core.checksums.Checksum
import de.zalrarix.core.files.okio.isDirectory
import de.zalrarix.core.files.okio.isRegularFile
import de.zalrarix.core.files.okio.readString
import de.zalrarix.core.files.okio.writeString
import de.zalrarix.core.files.okio.systemFileSystem
import de.zalrarix.core.logging.logging
import de.zalrarix.core.net.URI
import de.zalrarix.resources.api.ResourceRepoUpdater
import de.zalrarix.resources.api.external.ExternalResource
import de.zalrarix.resources.api.external.ExternalResourcePart

import java.io.IOException

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

import okio.Path
import okio.Path.Companion.toPath

/**
 * Takes the repository location as a string and converts it once, so every lookup resolves against
 * the same directory.
 */
internal class ResourceRepoUpdaterImpl(repoDirString: String) : ResourceRepoUpdater {
    private val repoDir = repoDirString.toPath()

    private companion object {
        private val log = logging()
    }

    override fun updateRepo() {
        if (repoDir.isDirectory()) {
            val inventoryFile = repoDir.resolve("resources.json")
            // The backup sits beside the inventory in the same directory.
            val inventoryBackupFile = repoDir.resolve("resources.json.backup")
            if (inventoryFile.isRegularFile()) {
                // The backup copy is taken before decoding, and the rewrite comes last, so a
                // failure between them leaves the original inventory as it was.
                try {
                    // make a backup
                    systemFileSystem.copy(inventoryFile, inventoryBackupFile)
                    // update inventory file
                    val updatedResources = mutableListOf<ExternalResource>()
                    // Declared var because it is replaced by a copy holding the updated resources.
                    var extResources = UtilsInternal.jsonFormat.decodeFromString<ExternalResources>(inventoryFile.readString())
                    // update inventory file entries for each resource
                    for (resource in extResources.resourcesMap.values) {
                        log.info { "${resource.id} - ${resource.description}" }
                        val updatedParts = mutableListOf<ExternalResourcePart>()
                        for (part in resource.partsMap.values) {
                            val resourcePartsFile = toLocalResourcePartsFile(part.url)
                            if (resourcePartsFile.isRegularFile()) {
                                // update checksum value
                                val newChecksum = Checksum(part.checksumAlgorithm).hexChecksum(resourcePartsFile)
                                // update size
                                val newSize = systemFileSystem.metadata(resourcePartsFile).size!!
                                // Id, URL and algorithm are carried over unchanged, so only the
                                // checksum and size differ from the decoded part.
                                updatedParts += ExternalResourcePart(
                                    part.id,
                                    part.url,
                                    part.checksumAlgorithm,
                                    newChecksum,
                                    newSize
                                )
                            } else {
                                // A single missing part file aborts the whole update, because this
                                // exception reaches the outer catch.
                                throw IOException("Cannot read part file: $resourcePartsFile")
                            }
                        }
                        updatedResources += ExternalResource(
                            resource.id,
                            resource.description,
                            resource.attribution,
                            resource.keywords,
                            updatedParts
                        )
                    }
                    // copy keeps every other field of the decoded inventory and swaps in only the
                    // rebuilt resource list.
                    extResources = extResources.copy(resources = updatedResources)
                    // overwrite resource inventory file
                    inventoryFile.writeString(UtilsInternal.jsonFormat.encodeToString(extResources))
                } catch (e: Exception) {
                    log.error(e) { "Cannot read data from inventory file: $inventoryFile" }
                }
            } else {
                log.error { "Cannot read inventory file: $inventoryFile" }
            }
        } else {
            log.error { "Repository directory does not exist: $repoDir" }
        }
    }

    private fun toLocalResourcePartsFile(uri: String): Path {
        try {
            // A malformed URI or a URI without a path fails here and is rethrown as a
            // RuntimeException, which updateRepo's catch logs.
            val uriFilePath = URI(uri).path!!
            val uriFileName = uriFilePath.toPath().name
            return repoDir.resolve(uriFileName)
        } catch (e: Exception) {
            throw RuntimeException("Could not create local resource parts", e)
        }
    }
}
