/*
 * Shows step-by-step tutorials over an activity's views with TapTargetSequence and remembers, in
 * default shared preferences, which tutorial names were already seen. Each public show method
 * returns at once for a seen name. Otherwise showSequence builds one tap target per tutorial and
 * runs each tutorial's completion runnable as its step ends. On finish or cancel it runs an end
 * action that marks the name seen. The companion also keeps a per-name counter in preferences.
 */
package gr.valdelor.sportsbook.helpers

import android.app.Activity
import android.content.Context
import android.preference.PreferenceManager
import android.view.View
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.models.TutorialSequence

class TutorialHelper(private val activity: Activity) {

    /**
     * Position of the next step within the running sequence. It is shared by all sequences of this
     * helper and reset to 0 when one ends.
     */
    private var stepIndex = 0
    private val views: MutableList<View> = mutableListOf()


    private fun showSequence(
        sequence: TutorialSequence,
        onFinished: Runnable,
        accetnColor: Int,
        onCanceled: Runnable?
    ) {
        // A target already gone from the screen (its tab or row rebuilt meanwhile) is never laid out: its overlay would
        // wait for it over the whole screen, taking every touch. The tutorial waits for its next chance.
        if (sequence.tutorials.any { !it.target.isAttachedToWindow }) return
        // One target per tutorial, in list order, which is also the order in which they are shown.
        val targets: MutableList<TapTarget> = ArrayList<TapTarget>()
        for (tutorialModel in sequence.tutorials) {
            targets.add(
                TapTarget.forView(
                    tutorialModel.target, tutorialModel.title,
                    tutorialModel.description
                )
                    .transparentTarget(true)
                    .dimColor(R.color.black)
                    .targetRadius(accetnColor)
                    .cancelable(true)
            )
        }

        val tu: TapTargetSequence = TapTargetSequence(activity)
            .targets(targets)
            .listener(object : TapTargetSequence.Listener {
                override fun onSequenceCanceled(lastTarget: TapTarget) {
                    stepIndex = 0
                    onFinished.run()
                }

                // Finishing runs onFinished and then onCanceled, while cancelling runs only
                // onFinished.
                override fun onSequenceFinish() {
                    stepIndex = 0
                    onFinished.run()
                    if (onCanceled != null) {
                        onCanceled.run()
                    }
                }

                // stepIndex follows the steps, so the first step runs the runnable of
                // tutorials[0], the second that of tutorials[1], and so on.
                override fun onSequenceStep(lastTarget: TapTarget, targetClicked: Boolean) {
                    // Keep track of current target
                    sequence.tutorials[stepIndex].onCompletedRunnable?.run()
                    stepIndex++
                }
            })
        tu.start()
    }

    fun showTutorials(tutorials: TutorialSequence, accentColor: Int, onCanceled: Runnable?) {
        // The seen flag is stored only when a sequence ends, so a sequence skipped because a
        // target was detached is tried again on a later call.
        if (TutorialPreferences.isTutorialSeen(activity, tutorials.name)) return
        showSequence(
            tutorials,
            Runnable { TutorialPreferences.setTutorialSeen(activity, true, tutorials.name) },
            accentColor,
            onCanceled
        )
    }

    fun showTutorialsWithSkip(
        tutorials: TutorialSequence,
        accentColor: Int,
        onCanceled: Runnable?,
        skipAction: Runnable?
    ) {
        if (TutorialPreferences.isTutorialSeen(activity, tutorials.name)) return

        showSequence(
            tutorials,
            Runnable {
                // skipAction runs before the seen flag is stored, whether the sequence was
                // finished or cancelled.
                skipAction?.run()
                TutorialPreferences.setTutorialSeen(activity, true, tutorials.name)
            },
            accentColor,
            onCanceled
        )
    }

    companion object TutorialPreferences {
        /**
         * Prefix joined with a tutorial name to form each preference key.
         */
        const val TUTORIAL_PREFERENCE: String = "AD_HOC_TUTORIALS_"

        fun isTutorialSeen(context: Context, title: String): Boolean {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                TUTORIAL_PREFERENCE + title, false
            )
        }

        fun isDismissedTooOften(context: Context?, title: String): Boolean {
            if (context == null) return false
            // True only once the stored count exceeds 5, that is after the sixth increment for
            // that name; a null context counts as false.
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(
                    TUTORIAL_PREFERENCE + title,
                    0
                ) > 5
        }

        fun setTutorialSeen(context: Context, seen: Boolean, title: String) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sharedPrefs.edit()
            editor.putBoolean(TUTORIAL_PREFERENCE + title, seen)
            editor.apply()
        }

        fun incrementTutorialCount(context: Context?, title: String) {
            if (context == null) return
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = sharedPrefs.edit()
            // Reads the count, adds one and writes it back; a missing value starts at 0, so the
            // first call stores 1, and apply writes the change in the background.
            val count = sharedPrefs.getInt(
                TUTORIAL_PREFERENCE + title,
                0
            ) + 1 // Increment the current count
            editor.putInt(TUTORIAL_PREFERENCE + title, count)
            editor.apply()
        }
    }
}
