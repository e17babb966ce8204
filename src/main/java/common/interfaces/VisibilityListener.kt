/*
 * Single callback that receives the new visibility as a boolean.
 */
package common.interfaces

interface VisibilityListener {
    fun onVisibilityChanged(visible: Boolean)
}
