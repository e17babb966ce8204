/*
 * Holds the broadcaster's orientation and resolution, built through Builder with portrait and 720p
 * as defaults. DEFAULT is one shared instance with those same values. Its fields are var, so
 * changing DEFAULT changes it for every holder.
 */
package com.elvivik.socialcloud.sdk.video

import android.content.res.Configuration
import com.elvivik.socialcloud.sdk.video.model.AmityBroadcastResolution

class AmityStreamBroadcasterConfiguration private constructor(
    var orientation: Int,
    var resolution: AmityBroadcastResolution
) {

    companion object {
        val DEFAULT: AmityStreamBroadcasterConfiguration =
            AmityStreamBroadcasterConfiguration(Configuration.ORIENTATION_PORTRAIT, AmityBroadcastResolution.HD_720P)
    }

    class Builder {
        /**
         * Takes Configuration.ORIENTATION_* constants, although any Int is stored without a check.
         */
        private var orientation: Int = Configuration.ORIENTATION_PORTRAIT
        private var resolution: AmityBroadcastResolution = AmityBroadcastResolution.HD_720P

        fun setOrientation(orientation: Int): Builder {
            this.orientation = orientation
            return this
        }

        fun setResolution(resolution: AmityBroadcastResolution): Builder {
            this.resolution = resolution
            return this
        }

        fun build(): AmityStreamBroadcasterConfiguration {
            return AmityStreamBroadcasterConfiguration(orientation, resolution)
        }
    }
}
