package com.elvivik.socialcloud.sdk.extension.adapter

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Base of the SDK's list adapters: a RecyclerView adapter over a paged list of SDK models, with
 * the given item comparison.
 */
@Suppress("DEPRECATION")
abstract class AmityPagedListAdapter<T : Any, VH : RecyclerView.ViewHolder>(diffUtil: DiffUtil.ItemCallback<T>) :
    PagedListAdapter<T, VH>(diffUtil)
