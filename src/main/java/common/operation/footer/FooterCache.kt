/*
 * Holds the last footer in memory for the whole process; it is null until set.
 */
package common.operation.footer

import common.models.FooterDto

object FooterCache {
    private var footer: FooterDto? = null

    fun getFooter(): FooterDto? {
        return footer
    }

    fun setFooter(newFooter: FooterDto?) {
        footer = newFooter
    }
}
