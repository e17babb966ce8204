package gr.valdelor.sportsbook.interfaces

/**
 * Semantically empty interface without any methods.
 */
interface EmptyMarker
