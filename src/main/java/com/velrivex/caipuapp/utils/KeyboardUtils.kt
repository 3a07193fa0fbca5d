/*
 * Shows or hides the soft keyboard for an EditText through the system InputMethodManager.
 */
package com.velrivex.caipuapp.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class KeyboardUtils {

    companion object {

        fun hideInput(ctx: Context, et: EditText) {
            val imm = ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            // Hiding is skipped when the input method is not active or the field has no window
            // token, as when it is not attached to a window.
            if (imm.isActive) {
                et.windowToken?.let {
                    imm.hideSoftInputFromWindow(
                        it,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }

        fun showInput(ctx: Context, et: EditText) {
            // The field takes focus first so the keyboard opens for it; SHOW_IMPLICIT marks the
            // request as not made explicitly by the user.
            et.requestFocus()
            val imm = ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
