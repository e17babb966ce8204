package com.jaltalin.common;

import com.kaizengaming.betano.R;

/**
 * Layout ids read by com.jaltalin.common.activities.CommonWebViewActivity (the article web view layout).
 */
public final class LayoutIds {

    public static final int activityCommonWebView = R.layout.activity_article;
}
