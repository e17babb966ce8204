/*
 * Holds the provider and sorting choices for a casino category as a Parcelable value, with a copy
 * method so changing provider selections on a copy leaves the original untouched.
 */
package casino.viewModels

import android.os.Parcel
import android.os.Parcelable
import casino.helpers.SortingHelper
import kotlinx.parcelize.Parcelize

@Parcelize
data class CasinoCategoryFilters(
    private val _providers: List<CasinoProvider>? = emptyList(),
    var sortingOption: SortingHelper.SortingOption = SortingHelper.getDefaultSortingOption()
) : Parcelable {
    /**
     * A null provider list reads as empty, so callers never get null.
     */
    fun getProviders(): List<CasinoProvider> = _providers.orEmpty()

    /**
     * Each provider is copied too; a null list stays null rather than becoming empty, and the
     * parcel flag keeps that distinction.
     */
    fun copy(): CasinoCategoryFilters {
        return CasinoCategoryFilters(
            _providers = _providers?.map {
                it.copy()
            },
            sortingOption = sortingOption
        )
    }

    // Written by hand: the build does not run the parcelize compiler plugin. A presence flag
    // precedes the provider list (0 = null), then the sorting option goes by name.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (_providers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeTypedList(_providers)
        }
        parcel.writeString(sortingOption.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CasinoCategoryFilters> = object : Parcelable.Creator<CasinoCategoryFilters> {
            override fun createFromParcel(parcel: Parcel): CasinoCategoryFilters {
                // Must read in the order writeToParcel writes: flag, list, then sorting name.
                val providers = if (parcel.readInt() == 0) null else parcel.createTypedArrayList(CasinoProvider.CREATOR)
                // A missing name falls back to the default option; a name matching no constant
                // makes valueOf throw IllegalArgumentException.
                val sorting = SortingHelper.SortingOption.valueOf(parcel.readString() ?: SortingHelper.getDefaultSortingOption().name)
                return CasinoCategoryFilters(providers, sorting)
            }

            override fun newArray(size: Int): Array<CasinoCategoryFilters?> = arrayOfNulls(size)
        }
    }
}
