package com.jaltalin.common;

import com.kaizengaming.betano.R;

/**
 * View ids read by com.jaltalin.common.activities.CommonWebViewActivity; it shows the same
 * layout as common.activities.CommonWebViewActivity, so these are that layout's ids.
 */
public final class ViewIds {

    public static final int loadingView = R.id.loader;

    public static final int webView = R.id.wv_article;
}
