/*
 * Declares the contract of the box view only; implementers own the boxes and the hidden input, and
 * report fill and delete events to the listener given through setInputCompleteListener.
 */
package com.calverex.smart.widget.common.verifycodeview

import android.widget.EditText

/**
 * A row of boxes, one character each, filled from a hidden input.
 */
interface IVerifyCodeView {

    /** The characters entered so far, box by box. */
    fun getInputContent(): String

    /** Empties every box and puts the cursor back into the first. */
    fun clearInputContent()

    /** Rebuilds the view with this many boxes. */
    fun setEtNumber(etNumber: Int)

    /**
     * The number of boxes currently in use.
     */
    fun getEtNumber(): Int

    /** Draws later input as dots instead of characters. */
    fun setPwdMode(isPwdMode: Boolean)

    /** The hidden input that takes the keyboard. */
    fun getEditText(): EditText

    fun setInputCompleteListener(inputCompleteListener: InputCompleteListener)
}
