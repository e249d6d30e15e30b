package de.zalrarix.resources.internal

import de.zalrarix.resources.api.DownloadProgress
import de.zalrarix.resources.api.KConsumer
import de.zalrarix.resources.api.KPredicate
import de.zalrarix.resources.api.ReadOnlyResourceDatabase
import de.zalrarix.resources.api.ResourceManager
import de.zalrarix.resources.api.local.LocalResource

class ResourceManagerDummyImpl : ResourceManager, ReadOnlyResourceDatabase {
	fun configure(externalResourcesUrl: String, localResourcesDirString: String, autoDeflate: Boolean = false): ResourceManager {
		TODO("Not yet implemented")
	}

	override val localResourcesMap: MutableMap<String, LocalResource>
		get() = TODO("Not yet implemented")

	override fun purgeLocalResources() {
		TODO("Not yet implemented")
	}

	override fun synchronize() {
		TODO("Not yet implemented")
	}

	override fun load(id: String) {
		TODO("Not yet implemented")
	}

	override fun load(id: String, downloadProgress: DownloadProgress) {
		TODO("Not yet implemented")
	}

	override fun loadAsync(id: String, downloadProgress: DownloadProgress) {
		TODO("Not yet implemented")
	}

	override fun unload(id: String) {
		TODO("Not yet implemented")
	}

	override fun silentlyAutoUpdateResources(checkIntervalSeconds: Long, updateFilter: KPredicate<LocalResource>, onChange: Runnable) {
		TODO("Not yet implemented")
	}

	override fun setOnResourceMapChange(onResourceMapChange: KConsumer<MutableMap<String, LocalResource>>?) {
		TODO("Not yet implemented")
	}
}
