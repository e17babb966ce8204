/*
 * Names the two view lifecycle events, attach and detach.
 */
package com.syvavia.rxlifecycle.extension

enum class LifecycleEvent {
    ATTACH,
    DETACH
}
