/*
 * Static helpers that filter a sports tree and look up vector drawables by a name built from text.
 * Hyphens in the text become underscores and a fixed prefix is added. The drawable resource of
 * that name in the app package is then loaded, and any failure becomes null.
 */
package gr.valdelor.sportsbook.helpers

import android.content.Context
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import gr.valdelor.sportsbook.models.SportsTreeDto

class SportsIconHelper {
    companion object SportsIconFactory {
        /**
         * Keeps only entries whose sportId is one of the listed ids, in input order; any exception
         * yields an empty list instead of a partial one.
         */
        fun filterSportsTree(wholeList: List<SportsTreeDto>): List<SportsTreeDto> {
            try {
                val resultList: MutableList<SportsTreeDto> = ArrayList()
                for (dto in wholeList) {
                    when (dto.sportId) {
                        "specials", "offers", "players", "hot", "teams", "matches", "group-a", "group-b", "group-c", "group-d", "group-e", "group-f" -> resultList.add(
                            dto
                        )
                    }
                }
                return resultList
            } catch (e: Exception) {
                return emptyList()
            }
        }

        fun getFlagDrawable(context: Context, sportName: String?, category: String?): VectorDrawableCompat? {
            var flagDrawable: VectorDrawableCompat? = null
            try {
                if (sportName != null && !sportName.isBlank() && category != null && category.isNotEmpty()) {
                    var resId = 0
                    val res = context.resources
                    // For sportName "group-a", category "flag" gives euro_flag_group_a, and any
                    // other non-empty category gives ic_euro_jersey_group_a.
                    var sportCategory = sportName.replace("-", "_")
                    sportCategory =
                        if (category == "flag") String.format("euro_flag_%s", sportCategory)
                        else String.format("ic_euro_jersey_%s", sportCategory)
                    // A name with no drawable resolves to 0; any exception thrown while resolving
                    // or creating the drawable is swallowed and the result stays null.
                    resId = res.getIdentifier(
                        sportCategory, "drawable",
                        context.packageName
                    )
                    flagDrawable = VectorDrawableCompat.create(context.resources, resId, context.theme)
                }
            } catch (e: Exception) {
            }
            return flagDrawable
        }

        fun getTabDrawable(context: Context, helperText: String?): VectorDrawableCompat? {
            var tabDrawable: VectorDrawableCompat? = null
            try {
                // Null or blank text returns null without touching resources.
                if (helperText == null || helperText.isBlank()) return null
                val resId: Int
                val res = context.resources
                val tabFlag = helperText.replace("-", "_")
                // For example, "group-a" becomes euro_tab___group_a.
                val tabText = String.format("euro_tab___%s", tabFlag)
                resId = res.getIdentifier(tabText, "drawable", context.packageName)
                tabDrawable = VectorDrawableCompat.create(context.resources, resId, context.theme)
            } catch (e: Exception) {
            }
            return tabDrawable
        }
    }
}
