// Stand-in for the maker's unpublished core library de.zalrarix.core.
package de.zalrarix.core.logging

import io.github.oshai.kotlinlogging.KLogger
import io.github.oshai.kotlinlogging.KotlinLogging

fun Any.logging(): KLogger = KotlinLogging.logger(javaClass.name.removeSuffix("\$Companion"))
