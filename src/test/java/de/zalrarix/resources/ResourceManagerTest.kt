/*
 * End-to-end tests of the manager against a file-URI repository built by publish and a temporary
 * local directory. Each status check goes through a freshly created manager.
 */
package de.zalrarix.resources

import de.zalrarix.resources.api.ReadOnlyResourceDatabase
import de.zalrarix.resources.api.local.LocalResourceStatus.*
import de.zalrarix.resources.internal.ResourceManagerFactoryImpl
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.io.path.*
import kotlin.test.*

class ResourceManagerTest {
    private val repo = Files.createTempDirectory("repo")
    private val local = Files.createTempDirectory("local")

    private fun manager() = ResourceManagerFactoryImpl().create(repo.resolve("resources.json").toUri().toString(), local.toString())

    // A new manager is built for every lookup, so the status is what gets read back from the local
    // directory, not the memory of the manager under test.
    private fun status(id: String) = (manager() as ReadOnlyResourceDatabase).localResourcesMap[id]?.status

    @Test
    fun synchronizeLoadUnloadAndPurge() {
        publish(repo, mapOf("a" to "alpha", "b" to "bravo"))
        val manager = manager()
        val changes = mutableListOf<Set<String>>()
        manager.setOnResourceMapChange { changes += it.keys }
        manager.synchronize()
        assertEquals(listOf(setOf("a", "b")), changes)
        assertEquals(ADVERTISED, status("a"))

        val progress = mutableListOf<Pair<Long, Long>>()
        manager.load("a") { done, total -> progress += done to total }
        // "alpha" is 5 bytes and the updater stored that size, so the final report is 5 of 5.
        assertEquals(5L to 5L, progress.last())
        assertEquals("alpha", local.resolve("a/a.txt").readText())
        assertEquals(UPTODATE, status("a"))

        manager.unload("a")
        assertFalse(local.resolve("a").exists())
        // The repository still lists a, so its entry survives the unload.
        assertEquals(ADVERTISED, status("a"))

        manager.load("b")
        manager.purgeLocalResources()
        assertNull(status("b"))
        assertEquals(listOf(local.resolve("resources.json")), local.listDirectoryEntries())
    }

    @Test
    fun republishedResourcesBecomeOutdatedOrphanedOrCorruptedAndAutoUpdate() {
        publish(repo, mapOf("a" to "alpha", "b" to "bravo"))
        val manager = manager()
        manager.synchronize()
        listOf("a", "b").forEach { manager.load(it) }
        publish(repo, mapOf("a" to "alpha 2"))
        manager.synchronize()
        // a now holds "alpha 2", so its checksum differs; b is no longer published but is still
        // stored locally.
        assertEquals(OUTDATED, status("a"))
        assertEquals(ORPHANED, status("b"))
        manager.unload("b")
        assertNull(status("b"))

        val changed = CountDownLatch(1)
        manager.silentlyAutoUpdateResources(60, { it.id == "a" }) { changed.countDown() }
        // The 10-second wait is shorter than the 60-second interval, so the first check must run
        // at once.
        assertTrue(changed.await(10, TimeUnit.SECONDS))
        assertEquals("alpha 2", local.resolve("a/a.txt").readText())
        assertEquals(UPTODATE, status("a"))

        repo.resolve("a.txt").writeText("tampered")
        manager.load("a")
        // The inventory still holds the checksum of "alpha 2", so the tampered download fails
        // verification.
        assertEquals(CORRUPTED, status("a"))

        local.resolve("resources.json").writeText("{broken")
        // An unreadable local database is expected to yield no entry rather than throw.
        assertNull(status("a"))
    }
}
