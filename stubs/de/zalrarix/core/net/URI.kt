// Stand-in for the maker's unpublished core library de.zalrarix.core.
package de.zalrarix.core.net

typealias URI = java.net.URI
