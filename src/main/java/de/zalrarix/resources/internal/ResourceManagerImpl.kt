/*
 * Keeps a JSON inventory of resources in a local directory in step with a remote catalogue, and
 * downloads and checks resource parts. configure must run first, because it sets the lateinit URL
 * and directory and loads the inventory. synchronize, load, unload and purge never touch
 * localResources directly. They edit a copy inside change, which persists the result and notifies
 * the listener. The auto-update timer chains synchronize and load on a background thread.
 */
package de.zalrarix.resources.internal

import de.zalrarix.core.checksums.Checksum
import de.zalrarix.core.files.okio.isRegularFile
import de.zalrarix.core.files.okio.readString
import de.zalrarix.core.files.okio.systemFileSystem
import de.zalrarix.core.files.okio.writeString
import de.zalrarix.core.logging.logging
import de.zalrarix.core.net.URI
import de.zalrarix.resources.api.DownloadProgress
import de.zalrarix.resources.api.KConsumer
import de.zalrarix.resources.api.KPredicate
import de.zalrarix.resources.api.ReadOnlyResourceDatabase
import de.zalrarix.resources.api.ResourceManager
import de.zalrarix.resources.api.local.LocalResource
import de.zalrarix.resources.api.local.LocalResourcePart
import de.zalrarix.resources.api.local.LocalResourceStatus.*

import java.net.URL
import kotlin.concurrent.thread
import kotlin.concurrent.timer

import okio.Path
import okio.Path.Companion.toPath
import okio.source

class ResourceManagerImpl : ResourceManager, ReadOnlyResourceDatabase {
	private companion object {
		private val log = logging()
	}

	private lateinit var externalResourcesUrl: String
	private lateinit var localResourcesDir: Path
	private val inventoryFile get() = localResourcesDir.resolve("resources.json")
	private var localResources = LocalResources()
	private var onResourceMapChange: KConsumer<MutableMap<String, LocalResource>>? = null

	fun configure(externalResourcesUrl: String, localResourcesDirString: String, autoDeflate: Boolean = false): ResourceManager {
		this.externalResourcesUrl = externalResourcesUrl
		localResourcesDir = localResourcesDirString.toPath()
		systemFileSystem.createDirectories(localResourcesDir)
		if (inventoryFile.isRegularFile()) {
			// An unreadable inventory is replaced by an empty one flagged isCorrupted, rather than
			// failing configure.
			localResources = try {
				UtilsInternal.jsonFormat.decodeFromString<LocalResources>(inventoryFile.readString())
			} catch (e: Exception) {
				log.error(e) { "Cannot read local inventory file: $inventoryFile" }
				LocalResources(isCorrupted = true)
			}
		}
		// The caller's flag always overrides the value stored in the file.
		localResources = localResources.copy(isAutoDeflate = autoDeflate)
		return this
	}

	/**
	 * Each read returns a fresh mutable copy, so editing it changes nothing unless the edit goes
	 * through change.
	 */
	override val localResourcesMap: MutableMap<String, LocalResource>
		get() = localResources.resourcesMap.toMutableMap()

	override fun purgeLocalResources() {
		systemFileSystem.list(localResourcesDir).forEach { systemFileSystem.deleteRecursively(it) }
		change { it.clear() }
	}

	override fun synchronize() {
		val external = UtilsInternal.jsonFormat.decodeFromString<ExternalResources>(URL(externalResourcesUrl).readText())
		change { map ->
			for (resource in external.resources) {
				val known = map[resource.id]
				val parts = resource.partsMap.values.map {
					val file = localResourcesDir.resolve(resource.id).resolve(URI(it.url).path.toPath().name)
					LocalResourcePart(it.id, it.url, it.checksumAlgorithm, it.checksumHexValue, it.sizeBytes, file.toString())
				}
				// True only for a known resource whose part-id-to-checksum mapping differs, for
				// example a part added or a hex value altered.
				val changed = known != null &&
					known.partsMap.mapValues { it.value.checksumHexValue } != parts.associate { it.id to it.checksumHexValue }
				// Order matters. An orphaned resource whose checksums changed becomes OUTDATED.
				// One whose checksums are unchanged becomes UPTODATE again.
				val status = when {
					known == null || known.status == ADVERTISED -> ADVERTISED
					changed -> OUTDATED
					known.status == ORPHANED -> UPTODATE
					else -> known.status
				}
				map[resource.id] = LocalResource(resource.id, resource.description, resource.attribution, resource.keywords, parts, status)
			}
			// filter builds a separate list, so removing entries inside the loop is allowed.
			// Resources that were never downloaded are dropped, and the others are kept as
			// ORPHANED.
			for (known in map.values.filter { it.id !in external.resourcesMap }) {
				if (known.status == ADVERTISED) map.remove(known.id) else map[known.id] = known.copy(status = ORPHANED)
			}
		}
	}

	override fun load(id: String) {
		load(id) { _, _ -> }
	}

	override fun load(id: String, downloadProgress: DownloadProgress) {
		// Throws NoSuchElementException for an unknown id.
		val resource = localResourcesMap.getValue(id)
		val totalBytes = resource.partsMap.values.sumOf { it.sizeBytes }
		var downloadedBytes = 0L
		var status = UPTODATE
		for (part in resource.partsMap.values) {
			val file = part.file.toPath()
			systemFileSystem.createDirectories(file.parent!!)
			// writeAll returns the bytes copied. With parts of 100 and 300 bytes, progress is
			// reported as 100/400, then 400/400.
			downloadedBytes += URL(part.url).openStream().use { input ->
				systemFileSystem.write(file) { writeAll(input.source()) }
			}
			downloadProgress.onProgress(downloadedBytes, totalBytes)
			// Any mismatch marks the whole resource CORRUPTED, but the remaining parts are still
			// downloaded.
			if (Checksum(part.checksumAlgorithm).hexChecksum(file) != part.checksumHexValue) status = CORRUPTED
		}
		change { it[id] = resource.copy(status = status) }
	}

	override fun loadAsync(id: String, downloadProgress: DownloadProgress) {
		// Exceptions thrown on this thread are not caught here.
		thread { load(id, downloadProgress) }
	}

	override fun unload(id: String) {
		systemFileSystem.deleteRecursively(localResourcesDir.resolve(id))
		change {
			val resource = it.getValue(id)
			// An orphaned resource is removed entirely, because the catalogue no longer lists it.
			if (resource.status == ORPHANED) it.remove(id) else it[id] = resource.copy(status = ADVERTISED)
		}
	}

	override fun silentlyAutoUpdateResources(checkIntervalSeconds: Long, updateFilter: KPredicate<LocalResource>, onChange: Runnable) {
		// The period is in milliseconds, and the first check runs immediately. The daemon thread
		// does not keep the JVM alive.
		timer(daemon = true, period = checkIntervalSeconds * 1000) {
			try {
				val before = localResourcesMap
				synchronize()
				localResourcesMap.values.filter { it.status == OUTDATED && updateFilter.test(it) }.forEach { load(it.id) }
				// Compares snapshots taken before and after, so onChange runs only when something
				// actually changed.
				if (localResourcesMap != before) onChange.run()
			} catch (e: Exception) {
				log.error(e) { "Cannot auto-update resources from: $externalResourcesUrl" }
			}
		}
	}

	override fun setOnResourceMapChange(onResourceMapChange: KConsumer<MutableMap<String, LocalResource>>?) {
		this.onResourceMapChange = onResourceMapChange
	}

	/**
	 * Serializes edits on this instance. Downloads in load run outside the lock, and only the
	 * final status update is locked.
	 */
	@Synchronized
	private fun change(edit: (MutableMap<String, LocalResource>) -> Unit) {
		val map = localResourcesMap
		edit(map)
		// A no-op edit skips both the disk write and the callback.
		if (map == localResources.resourcesMap) return
		localResources = localResources.copy(resources = map.values.toList())
		inventoryFile.writeString(UtilsInternal.jsonFormat.encodeToString(localResources))
		// The listener receives its own copy of the new map.
		onResourceMapChange?.accept(localResourcesMap)
	}
}
