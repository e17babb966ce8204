/*
 * Lists four game states, with UNDEFINED declared before upcoming, live and ended.
 */
package casino.enums

enum class GameStatus {
  UNDEFINED,
  UPCOMING,
  LIVE,
  ENDED,
}
