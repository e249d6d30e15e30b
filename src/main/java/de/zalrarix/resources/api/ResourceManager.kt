/*
 * A contract for mirroring a remote resource inventory into a local directory. It loads, removes
 * and auto-updates resources, and tells a listener when the local resource map changes.
 */
package de.zalrarix.resources.api

import de.zalrarix.resources.api.local.LocalResource

interface ResourceManager {
    fun purgeLocalResources()
    fun synchronize()
    fun load(id: String)
    fun load(id: String, downloadProgress: DownloadProgress)
    fun loadAsync(id: String, downloadProgress: DownloadProgress)
    fun unload(id: String)
    fun silentlyAutoUpdateResources(checkIntervalSeconds: Long, updateFilter: KPredicate<LocalResource>, onChange: Runnable)
    fun setOnResourceMapChange(onResourceMapChange: KConsumer<MutableMap<String, LocalResource>>?)
}
