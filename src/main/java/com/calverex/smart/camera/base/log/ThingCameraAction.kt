package com.calverex.smart.camera.base.log

/**
 * Action names are plain strings, so renaming a value changes what gets logged for that action.
 */
object ThingCameraAction {
    // playback , download
    const val play = "Play"
    const val pause = "Pause"
    const val resume = "Resume"
    const val stop = "Stop"
    const val setSpeed = "SetSpeed"
    const val download = "Download"

    // talkback
    const val talk = "Talk"

    // screenshot
    const val screenshot = "Screenshot"

    //record
    const val record = "Record"

    //mute
    const val mute = "Mute"

    // preview: just connect and disconnect
    const val connect ="Connect"
    /**
     * The value differs from the constant name: it is past tense, unlike the other actions.
     */
    const val disconnect = "Disconnected"

    // setting and delete
    const val getConfig = "GetConfig"
    const val delete = "Delete"

    // timeline
    const val loadEvent = "LoadEvent"
    const val loadDate = "LoadDate"
    /**
     * The name reads "TimeTine" but the value is "Timeline"; callers must use this name as
     * spelled.
     */
    const val loadTimeTine = "LoadTimeline"
}
