// Stand-in for the maker's unpublished core library de.zalrarix.core.
package de.zalrarix.core.files.okio

import okio.FileSystem
import okio.Path

val systemFileSystem: FileSystem = FileSystem.SYSTEM

fun Path.isDirectory(): Boolean = systemFileSystem.metadataOrNull(this)?.isDirectory == true

fun Path.isRegularFile(): Boolean = systemFileSystem.metadataOrNull(this)?.isRegularFile == true

fun Path.readString(): String = systemFileSystem.read(this) { readUtf8() }

fun Path.writeString(text: String) {
	systemFileSystem.write(this) { writeUtf8(text) }
}
