/*
 * Neither callback carries the text; a listener reads it itself, for example through
 * getInputContent.
 */
package com.calverex.smart.widget.common.verifycodeview

/**
 * Told when a box has been filled and when the last filled box has been emptied.
 */
interface InputCompleteListener {

    fun inputComplete()

    fun deleteContent()
}
