/*
 * Sends the search field's text to every SearchViewImpl listener when the keyboard's search action
 * fires, clearing the field's focus first.
 */
package common.views.search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView

class EditorActionListener(
    private val editText: EditText,
    private val searchView: SearchViewImpl
) : TextView.OnEditorActionListener {

    override fun onEditorAction(textView: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning false lets the EditText apply its default handling for any other action.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false
        }

        editText.clearFocus()

        for (listener in searchView.listeners) {
            // Unlike typed changes, the submitted text is neither trimmed nor debounced; a null
            // Editable is sent as an empty string.
            listener.onSearchSubmitted(editText.text?.toString() ?: "")
        }
        return true
    }
}
