package casino.viewModels

import android.os.Parcelable
import casino.models.CasinoProviderDto
import kotlinx.parcelize.Parcelize

@Parcelize
data class CasinoProvider(
    private val providerDto: CasinoProviderDto,
    var isSelected: Boolean = false
) : Parcelable {
    /**
     * id, name and numberOfGames are fixed at construction; only isSelected can change afterwards.
     */
    val id: Int = providerDto.id
    val name = providerDto.name
    val numberOfGames: Int = providerDto.numberOfGames
    init {
        providerDto.isActive
    }
}
