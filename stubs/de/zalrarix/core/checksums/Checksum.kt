// Stand-in for the maker's unpublished core library de.zalrarix.core.
package de.zalrarix.core.checksums

import de.zalrarix.core.files.okio.systemFileSystem
import java.security.MessageDigest
import java.util.HexFormat
import okio.Path

class Checksum(private val algorithm: String) {
	fun hexChecksum(file: Path): String {
		val digest = MessageDigest.getInstance(algorithm)
		systemFileSystem.read(file) {
			while (!exhausted()) digest.update(readByteArray(buffer.size))
		}
		return HexFormat.of().formatHex(digest.digest())
	}
}
