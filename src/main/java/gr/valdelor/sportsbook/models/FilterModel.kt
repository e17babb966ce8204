/*
 * Mutable filter entry; reading name before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package gr.valdelor.sportsbook.models

class FilterModel {
    var id: Int = 0
    lateinit var name: String
    var position: Int = 0
    var isChecked = false
}
