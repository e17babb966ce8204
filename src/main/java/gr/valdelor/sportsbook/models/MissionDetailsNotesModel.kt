/*
 * Wraps a mission's notes as an HTML string, which may be null.
 */
package gr.valdelor.sportsbook.models

data class MissionDetailsNotesModel(val notesHtml: String?)
