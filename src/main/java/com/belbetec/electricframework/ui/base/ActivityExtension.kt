/*
 * Shows short toast messages from an activity, running the text through String.format only when
 * arguments are supplied.
 */
package com.belbetec.electricframework.ui.base

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity

open class ActivityExtension {
    fun AppCompatActivity.showMessage(msg: String, vararg args: Any) {
        Toast.makeText(this, createMessage(msg, *args), Toast.LENGTH_SHORT).show()
    }

    protected fun createMessage(message: String, vararg args: Any): String {
        // With no arguments the message is returned untouched, so a literal percent sign in it is
        // never read as a format specifier.
        return if (args.isNotEmpty()) String.format(message, *args) else message
    }
}
