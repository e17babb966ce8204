/*
 * Lists four time units, declared from largest to smallest.
 */
package casino.enums

enum class CountdownUnit {
  DAYS, HOURS, MINUTES, SECONDS
}
