/*
 * Wraps a provider DTO with a mutable selection flag for filter screens, copying id, name and game
 * count out of the DTO at construction and parcelling the DTO followed by the flag.
 */
package casino.viewModels

import android.os.Parcel
import android.os.Parcelable
import casino.models.CasinoProviderDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class CasinoProvider(
    private val providerDto: CasinoProviderDto,
    var isSelected: Boolean = false
) : Parcelable {
    val id: Int = providerDto.id
    val name = providerDto.name
    val numberOfGames: Int = providerDto.numberOfGames
    init {
        providerDto.isActive
    }

    // Written by hand: the build does not run the parcelize compiler plugin. The provider DTO goes
    // first, then the selection flag.
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        providerDto.writeToParcel(parcel, flags)
        // Written after the DTO, so createFromParcel lets the DTO's creator read its fields first;
        // any non-zero int reads back as selected.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CasinoProvider> = object : Parcelable.Creator<CasinoProvider> {
            override fun createFromParcel(parcel: Parcel): CasinoProvider =
                CasinoProvider(CasinoProviderDto.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)

            override fun newArray(size: Int): Array<CasinoProvider?> = arrayOfNulls(size)
        }
    }
}
