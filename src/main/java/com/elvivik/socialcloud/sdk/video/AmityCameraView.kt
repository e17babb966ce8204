package com.elvivik.socialcloud.sdk.video

import android.content.Context
import android.util.AttributeSet
import net.ossrs.yasea.SrsCameraView

/**
 * The camera preview view a broadcaster publishes from; placed in a layout or created in code.
 */
class AmityCameraView : SrsCameraView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
