/*
 * Base paged RecyclerView adapter for AmityUser rows, with a default diff callback that subclasses
 * inherit through the no-argument constructor. Subclasses supply the view holder type and binding.
 */
package com.elvivik.socialcloud.sdk.extension.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.elvivik.socialcloud.sdk.core.user.AmityUser

abstract class AmityUserAdapter<VH : RecyclerView.ViewHolder>(diffUtil: DiffUtil.ItemCallback<AmityUser>)
    : AmityPagedListAdapter<AmityUser, VH>(diffUtil) {

    /**
     * Uses the shared callback below; to detect changes differently, a subclass passes its own
     * callback to the primary constructor.
     */
    constructor() : this(DIFF_CALLBACK)

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AmityUser>() {
            override fun areItemsTheSame(oldAmityUser: AmityUser, newAmityUser: AmityUser): Boolean {
                // Identity is the user id alone, so an edited user keeps its row and is rebound
                // rather than removed and reinserted.
                return oldAmityUser.getUserId() == newAmityUser.getUserId()
            }

            override fun areContentsTheSame(
                oldAmityUser: AmityUser,
                newAmityUser: AmityUser
            ): Boolean {
                // Only these six fields are compared; a change to any other field leaves the old
                // row bound. Metadata and roles are compared with ==, so they rely on their types'
                // equals.
                return oldAmityUser.getUserId() == newAmityUser.getUserId() &&
                        oldAmityUser.getDisplayName() == newAmityUser.getDisplayName() &&
                        oldAmityUser.getMetadata() == newAmityUser.getMetadata() &&
                        oldAmityUser.getRoles() == newAmityUser.getRoles() &&
                        oldAmityUser.getFlagCount() == newAmityUser.getFlagCount() &&
                        oldAmityUser.getUpdatedAt() == newAmityUser.getUpdatedAt()
            }
        }
    }
}
