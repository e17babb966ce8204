/*
 * Exposes a UiSubcomponent through a single read-only property.
 */
package common.interfaces

import common.di.subcomponents.UiSubcomponent

interface SubcomponentProvider {
    val subcomponent: UiSubcomponent
}
