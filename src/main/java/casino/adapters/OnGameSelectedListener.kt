package casino.adapters

/**
 * The listener GamesAdapter reports a picked game to: the all-games row of the lobby hands it its
 * CasinoProviderAdapter.AllGamesListener.
 */
typealias OnGameSelectedListener = CasinoProviderAdapter.AllGamesListener
