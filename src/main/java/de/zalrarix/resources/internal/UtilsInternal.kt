/*
 * A shared kotlinx Json instance that pretty-prints; it keeps default settings otherwise, so
 * unknown keys fail decoding.
 */
package de.zalrarix.resources.internal

import kotlinx.serialization.json.Json

internal object UtilsInternal {
	val jsonFormat = Json { prettyPrint = true }
}
