/*
 * Holds a named list of tutorials and keeps only those whose condition is true when the sequence
 * is built.
 */
package gr.valdelor.sportsbook.models

class TutorialSequence(var tutorials: List<TutorialModel>, val name: String) {

    init {
        filterList(this)
    }

    private fun filterList(sequence: TutorialSequence) {
        tutorials = sequence.tutorials.filter { it.condition }
    }
}
