package com.jaltalin.common;

import com.kaizengaming.betano.R;

/**
 * Transition animations com.jaltalin.common.activities.CommonWebViewActivity runs when it finishes
 * (the same pair as common.activities.CommonWebViewActivity).
 */
public final class AnimIds {

    public static final int finishEnter = R.anim.slide_hold;

    public static final int finishExit = R.anim.slide_down_out_over_other;
}
