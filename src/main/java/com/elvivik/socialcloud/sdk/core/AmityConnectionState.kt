/*
 * Names the SDK's connection states, with UNKNOWN as a catch-all value.
 */
package com.elvivik.socialcloud.sdk.core

enum class AmityConnectionState {
    CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED, FAILED, UNKNOWN
}
