/*
 * One tutorial step: target view, texts, optional completion callback and condition flag.
 */
package gr.valdelor.sportsbook.models

import android.view.View

class TutorialModel(
    val target: View,
    val title: String,
    val description: String,
    val onCompletedRunnable: Runnable?,
    val condition: Boolean,
)
