/*
 * Two read-only boolean switches that an implementer reports for features.
 */
package com.jaltalin.common.interfaces

interface FeatureFlags {
    val isVirtualsEnabled: Boolean
    val isInstantGamesEnabled: Boolean
}
