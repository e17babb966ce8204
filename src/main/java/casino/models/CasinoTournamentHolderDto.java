package casino.models;

/**
 * Payload of UnifiedCasinoTournaments/Details: the tournament is wrapped in tournamentResponse.
 */
public class CasinoTournamentHolderDto
{
    private CasinoTournamentDto tournamentResponse;

    public CasinoTournamentDto getTournamentResponse()
    {
        return tournamentResponse;
    }
}
