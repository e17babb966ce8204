/*
 * Holds a typed item list whose type field serves as the view type, plus helpers to rebuild items
 * and send the narrowest fitting change notice. Subclasses fill items in prepareItems and may
 * override getItems to expose another list; the count, view type and type lookup all read through
 * getItems. updateItem finds a type's position before and after prepareItems, and notifyChange
 * turns that pair into an insert, remove, change or full refresh.
 */
package common.adapters

import androidx.recyclerview.widget.RecyclerView
import common.helpers.AppUtils

/**
 * An extension of a RecyclerView.Adapter that accepts a list of items of a certain type
 */
abstract class TypedItemAdapter<T: TypedItemAdapter.TypedItem> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * type defaults to -1, the same value indexOfType returns when nothing matches.
     */
    open class TypedItem(val type: Int = -1)

    @JvmField
    protected val items: MutableList<T> = mutableListOf()

    abstract fun prepareItems()

    /**
     * Example: a type at index 2 that is still at 2 after prepareItems gives notifyItemChanged(2);
     * at 2 then gone gives notifyItemRemoved(2); at 2 then at 3 gives a full refresh.
     */
    protected fun updateItem(type: Int) {
        var index = indexOfType(type)
        prepareItems()
        notifyChange(index, indexOfType(type))
    }

    override fun getItemCount(): Int {
        return getItems().count()
    }

    override fun getItemViewType(position: Int): Int {
        return getItems()[position].type
    }

    protected open fun getItems(): List<T> {
        return items
    }

    /**
     * Returns the first position with that type, so with duplicate types the later ones are never
     * found; -1 when none match or the list is empty.
     */
    protected fun indexOfType(type: Int): Int {
        var index = 0
        for (item in getItems()) {
            if (item.type == type)
                return index
            index++
        }
        return -1
    }

    /**
     * Exceptions thrown by notifyDataSetChanged are logged through AppUtils instead of being
     * passed on.
     */
    protected fun safeNotifyDataChanged(){
        try {
            notifyDataSetChanged()
        } catch (e: Exception){
            AppUtils.logException(e)
        }
    }

    /**
     * -1 means the type is absent; when it is absent on both sides nothing is sent.
     */
    protected fun notifyChange(oldIndex: Int, newIndex: Int) {
        if (oldIndex == -1) {
            if (newIndex != -1) {
                notifyItemInserted(newIndex)
            }
        } else {
            if (newIndex == -1) {
                notifyItemRemoved(oldIndex)
            } else {
                if (newIndex == oldIndex) {
                    notifyItemChanged(oldIndex)
                } else {
                    safeNotifyDataChanged()
                }
            }
        }
    }
}
