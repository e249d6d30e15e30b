/*
 * Builds test repositories with publish. It checks that the updater writes real checksums and
 * sizes, keeps a backup, and leaves the inventory unchanged when a listed file is missing.
 */
package de.zalrarix.resources

import de.zalrarix.resources.internal.ExternalResources
import de.zalrarix.resources.internal.ResourceRepoUpdaterFactoryImpl
import de.zalrarix.resources.internal.UtilsInternal
import java.nio.file.Files
import java.nio.file.Path
import java.security.MessageDigest
import java.util.HexFormat
import kotlin.io.path.*
import kotlin.test.*

fun publish(repo: Path, contents: Map<String, String>) {
    // Each resource gets one part, p, with checksum "0" and size 0 as placeholders; a uses SHA-256
    // and the others MD5, so both algorithms are exercised.
    val resources = contents.entries.joinToString(",") { (id, text) ->
        val url = repo.resolve("$id.txt").apply { writeText(text) }.toUri()
        """{"id":"$id","description":"","attribution":"","keywords":[],"parts":[{"id":"p","url":"$url",
            |"checksumAlgorithm":"${if (id == "a") "SHA-256" else "MD5"}","checksumHexValue":"0","sizeBytes":0}]}""".trimMargin()
    }
    repo.resolve("resources.json").writeText("""{"version":"1.0.0","resources":[$resources]}""")
    ResourceRepoUpdaterFactoryImpl().create(repo.toString()).updateRepo()
}

class ResourceRepoUpdaterTest {
    @Test
    fun updateRepoWritesRealChecksumsAndSizesAndKeepsBackup() {
        val repo = Files.createTempDirectory("repo")
        val inventory = repo.resolve("resources.json")
        publish(repo, mapOf("a" to "alpha", "b" to "bravo!"))
        val resources = UtilsInternal.jsonFormat.decodeFromString<ExternalResources>(inventory.readText()).resourcesMap
        assertEquals(setOf("a", "b"), resources.keys)
        for ((id, resource) in resources) {
            val part = resource.partsMap.getValue("p")
            val bytes = repo.resolve("$id.txt").readBytes()
            // HexFormat.of() gives lowercase hex, so the stored checksum must be lowercase too.
            assertEquals(HexFormat.of().formatHex(MessageDigest.getInstance(part.checksumAlgorithm).digest(bytes)), part.checksumHexValue)
            assertEquals(bytes.size.toLong(), part.sizeBytes)
        }
        // Pretty printing would put a space after the colon, so this compact text shows that the
        // backup keeps the original bytes.
        assertContains(repo.resolve("resources.json.backup").readText(), "\"checksumHexValue\":\"0\"")

        repo.resolve("b.txt").deleteExisting()
        val before = inventory.readText()
        ResourceRepoUpdaterFactoryImpl().create(repo.toString()).updateRepo()
        // With b.txt missing, updateRepo must return normally and leave the inventory
        // byte-for-byte unchanged.
        assertEquals(before, inventory.readText())
    }
}
