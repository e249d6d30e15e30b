/*
 * Gives access to the locally tracked resources, keyed by resource id.
 */
package de.zalrarix.resources.api

import de.zalrarix.resources.api.local.LocalResource

interface ReadOnlyResourceDatabase {
    val localResourcesMap: MutableMap<String, LocalResource>
}
