/*
 * Holds the display state of one casino tournament, built either from separate values or from a
 * CasinoTournamentDto through the secondary constructor. Most values are fixed once built. update
 * later refreshes the active flag, opt-in status and user status from a newer DTO and keeps the
 * prior user status. replaceParticipatingGames swaps the game list in place and sets the
 * monitored-game count. Equality, hashing and toString cover every stored value, including the
 * ones these methods change.
 */
package casino.viewModels

import casino.models.CasinoTournamentAlgorithmDto
import casino.models.CasinoTournamentDto
import casino.models.CasinoTournamentOptInStatusDto
import casino.models.CasinoTournamentPlayerInfoDto
import casino.models.CasinoTournamentPrizePool
import casino.models.GameDto

/**
 * The default mutableListOf() is evaluated on each call, so each instance built without games gets
 * its own empty list. Numeric values that are left out default to -1, and isActive and isTopPick
 * default to true.
 */
class TournamentEvent(
    private val _id: String? = "",
    private val _imageUrl: String? = "",
    private val _description: String? = "",
    startTimeMillis: Long = -1,
    endTimeMillis: Long = -1,
    prizePool: CasinoTournamentPrizePool? = null,
    tournamentType: Int = -1,
    tournamentTypeName: String = "",
    minBet: Float = -1f,
    currencySymbol: String = "",
    participatingGames: MutableList<GameViewModel> = mutableListOf(),
    private var isActive: Boolean = true,
    numOFMonitoredGames: Int = 1,
    val algorithm: CasinoTournamentAlgorithmDto? = null,
    val isTopPick: Boolean = true,
    var optInStatus: CasinoTournamentOptInStatusDto? = null,
    var userStatus: CasinoTournamentPlayerInfoDto? = null,
    var previousUserStatus: CasinoTournamentPlayerInfoDto? = null,
    var refreshInterval: Long = -1L,
) {
    /**
     * When algorithm is null, the type falls back to 0 rather than the primary default of -1, the
     * minimum bet falls back to -1f, and the name and symbol become empty strings. Games start
     * empty with a count of 1, and previousUserStatus stays null until update runs.
     */
    constructor(tournament: CasinoTournamentDto) : this(
        _id = tournament.id,
        _imageUrl = tournament.img,
        _description = tournament.name,
        startTimeMillis = tournament.startMillis,
        endTimeMillis = tournament.endMillis,
        prizePool = tournament.prizePool,
        tournamentType = tournament.algorithm?.algorithmType ?: 0,
        tournamentTypeName = tournament.algorithm?.algorithmTypeName ?: "",
        minBet = tournament.algorithm?.minStake ?: -1f,
        currencySymbol = tournament.algorithm?.currencySymbol ?: "",
        participatingGames = mutableListOf(),
        isActive = tournament.isActive,
        numOFMonitoredGames = 1,
        algorithm = tournament.algorithm,
        isTopPick = tournament.isFeatured,
        optInStatus = tournament.optInStatus,
        userStatus = tournament.userStatus,
        refreshInterval = tournament.refreshInterval,
    )

    val tournamentId: String get() = _id ?: ""
    val imageUrl: String get() = _imageUrl ?: ""
    val description: String get() = _description ?: ""
    val startMillis = startTimeMillis
    val endMillis = endTimeMillis
    val prizePool = prizePool
    val tournamentType = tournamentType
    val tournamentTypeName = tournamentTypeName
    val minBet = minBet
    val currencySymbol = currencySymbol
    /**
     * Keeps the very list object passed to the constructor, so anyone else holding that list sees
     * the in-place changes made by replaceParticipatingGames.
     */
    val participatingGames = participatingGames
    var numOFMonitoredGames = numOFMonitoredGames
        private set

    /**
     * Only these four values follow the DTO; times, prize pool, games and the other fields stay as
     * they were first built.
     */
    fun update(tournament: CasinoTournamentDto) {
        isActive = tournament.isActive
        optInStatus = tournament.optInStatus
        // Must run before userStatus is overwritten; otherwise previousUserStatus would hold the
        // new status and the two could no longer be told apart.
        previousUserStatus = userStatus
        userStatus = tournament.userStatus
    }

    fun replaceParticipatingGames(
        participatingGames: List<GameDto>,
        numOFMonitoredGames: Int,
    ) {
        // Clears and refills the existing list instead of assigning a new one, which keeps the
        // shared reference valid. The count is stored as given and is not checked against the
        // list, so five games with a count of 2 are both kept.
        this.participatingGames.clear()
        this.participatingGames.addAll(participatingGames.map { GameViewModel(it) })
        this.numOFMonitoredGames = numOFMonitoredGames
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TournamentEvent) return false
        if (_id != other._id) return false
        if (_imageUrl != other._imageUrl) return false
        if (_description != other._description) return false
        if (startMillis != other.startMillis) return false
        if (endMillis != other.endMillis) return false
        if (prizePool != other.prizePool) return false
        if (tournamentType != other.tournamentType) return false
        if (tournamentTypeName != other.tournamentTypeName) return false
        if (minBet.compareTo(other.minBet) != 0) return false
        if (currencySymbol != other.currencySymbol) return false
        if (participatingGames != other.participatingGames) return false
        if (isActive != other.isActive) return false
        if (numOFMonitoredGames != other.numOFMonitoredGames) return false
        if (algorithm != other.algorithm) return false
        if (isTopPick != other.isTopPick) return false
        if (optInStatus != other.optInStatus) return false
        if (userStatus != other.userStatus) return false
        if (previousUserStatus != other.previousUserStatus) return false
        if (refreshInterval != other.refreshInterval) return false
        return true
    }

    /**
     * Folds in the same values that equals compares, in the same order, multiplying by 31 at each
     * step; null values add 0 and booleans add 1 or 0.
     */
    override fun hashCode(): Int {
        var result = _id?.hashCode() ?: 0
        result = 31 * result + (_imageUrl?.hashCode() ?: 0)
        result = 31 * result + (_description?.hashCode() ?: 0)
        result = 31 * result + startMillis.hashCode()
        result = 31 * result + endMillis.hashCode()
        result = 31 * result + (prizePool?.hashCode() ?: 0)
        result = 31 * result + tournamentType
        result = 31 * result + tournamentTypeName.hashCode()
        result = 31 * result + minBet.hashCode()
        result = 31 * result + currencySymbol.hashCode()
        result = 31 * result + participatingGames.hashCode()
        result = 31 * result + (if (isActive) 1 else 0)
        result = 31 * result + numOFMonitoredGames
        result = 31 * result + (algorithm?.hashCode() ?: 0)
        result = 31 * result + (if (isTopPick) 1 else 0)
        result = 31 * result + (optInStatus?.hashCode() ?: 0)
        result = 31 * result + (userStatus?.hashCode() ?: 0)
        result = 31 * result + (previousUserStatus?.hashCode() ?: 0)
        result = 31 * result + refreshInterval.hashCode()
        return result
    }

    /**
     * Prints the raw nullable id, image URL and description, so a null shows as null here while
     * the getters return an empty string.
     */
    override fun toString(): String {
        return "UctEvent(_id=$_id, " +
            "_imageUrl=$_imageUrl, " +
            "_description=$_description, " +
            "_startTimeMillis=$startMillis, " +
            "_endTimeMillis=$endMillis, " +
            "_prizePool=$prizePool, " +
            "_tournamentType=$tournamentType, " +
            "_tournamentTypeName=$tournamentTypeName, " +
            "_minBet=$minBet, " +
            "_currencySymbol=$currencySymbol, " +
            "_participatingGames=$participatingGames, " +
            "isActive=$isActive, " +
            "_numOFMonitoredGames=$numOFMonitoredGames, " +
            "_algorithm=$algorithm, " +
            "_isTopPick=$isTopPick, " +
            "optInStatus=$optInStatus, " +
            "userStatus=$userStatus, " +
            "previousUserStatus=$previousUserStatus, " +
            "refreshInterval=$refreshInterval)"
    }
}
