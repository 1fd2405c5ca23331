/*
 * Provides one shared helper for Android screen animations. It sets window content transitions,
 * starts activities with scene transitions, maps TransitionStyle values to enter/exit animation
 * resource pairs, and styles popups and dialogs by PopupAnimType. The popup path dims the host
 * activity window while a popup is open and restores it after a delay once the popup is dismissed.
 * requestFeature must run before the activity's content is set, so that the window transitions set
 * through showWindowAnimations or transitionToActivity take effect. The helper keeps no state of
 * its own; the only state it changes is the window alpha of the activity passed in.
 */
package com.calverex.smart.uicommonanimation.transition

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.transition.Transition
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import androidx.core.app.ActivityOptionsCompat
import com.calverex.smart.uicommonanimation.R
import com.calverex.smart.uicommonanimation.transition.enums.PopupAnimType
import com.calverex.smart.uicommonanimation.transition.enums.TransitionStyle
import com.calverex.smart.uicommonanimation.transition.enums.TransitionType

class ThingTransition private constructor() {

    companion object {
        /**
         * Created on first access under a lock, so every caller gets the same instance.
         */
        val instance: ThingTransition by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ThingTransition()
        }
    }

    /**
     * enables content transitions on the activity window
     */
    fun requestFeature(activity: Activity) {
        // Android requires this to be called before the activity adds its content, typically
        // before setContentView; otherwise the window throws.
        activity.window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
    }

    /**
     * show activity window animations
     */
    fun showWindowAnimations(activity: Activity, type: TransitionType, transitionCallback: ITransitional) {
        activity.apply {
            when(type) {
                // Each branch calls the builder once and assigns its result to the one window slot
                // that matches the type.
                TransitionType.ENTER -> window.enterTransition = transitionCallback.buildTransition()
                TransitionType.EXIT -> window.exitTransition = transitionCallback.buildTransition()
                TransitionType.RETURN -> window.returnTransition = transitionCallback.buildTransition()
                TransitionType.REENTER -> window.reenterTransition = transitionCallback.buildTransition()
            }
        }
    }

    /**
     * starts the activity with a scene transition animation
     */
    fun transitionToActivity(activity: Activity, intent: Intent) {
        // No shared elements are passed, so only the window enter/exit transitions of the two
        // activities run.
        val transitionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
        activity.startActivity(intent, transitionsCompat.toBundle())
    }

    /**
     * applies the enter/exit animation pair for the given style
     */
    fun transitionsTo(activity: Activity, style: TransitionStyle) {
        when(style) {
            // Uses the same pair as TR_STYLE_COMMON_BACK, so both styles look identical.
            TransitionStyle.TR_STYLE_COMMON_DEFAULT -> overridePendingTransition(activity,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            TransitionStyle.TR_STYLE_COMMON_FORWARD -> overridePendingTransition(activity,
                R.anim.slide_in_right,
                R.anim.slide_out_left
            )
            TransitionStyle.TR_STYLE_COMMON_BACK -> overridePendingTransition(activity,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            TransitionStyle.TR_STYLE_COMMON_EASE_IN_OUT -> overridePendingTransition(activity ,
                R.anim.easein,
                R.anim.easeout
            )
            TransitionStyle.TR_STYLE_COMMON_SLIDE_TOP_FROM_BOTTOM -> overridePendingTransition(activity,
                R.anim.slide_bottom_to_top,
                R.anim.slide_none_medium_time
            )
            TransitionStyle.TR_STYLE_COMMON_SLIDE_BOTTOM_FROM_TOP -> overridePendingTransition(activity,
                R.anim.slide_none_medium_time,
                R.anim.slide_top_to_bottom
            )
            TransitionStyle.TR_STYLE_COMMON_SCALE_IN -> overridePendingTransition(activity,
                R.anim.popup_scale_in,
                R.anim.slide_none
            )
            TransitionStyle.TR_STYLE_COMMON_SCALE_OUT -> overridePendingTransition(activity,
                R.anim.slide_none,
                R.anim.popup_scale_out
            )
            TransitionStyle.TR_STYLE_COMMON_FADE -> overridePendingTransition(activity, R.anim.magnify_fade_in, R.anim.fade_out)
            TransitionStyle.TR_STYLE_CUSTOM_SLIDE_ENTER_FROM_RIGHT -> overridePendingTransition(activity,
                R.anim.enter_from_right,
                R.anim.exit_to_left
            )
            TransitionStyle.TR_STYLE_CUSTOM_SLIDE_EXIT_FROM_LEFT -> overridePendingTransition(activity,
                R.anim.enter_from_left,
                R.anim.exit_to_right
            )
            TransitionStyle.TR_STYLE_CUSTOM_ENTER_FROM_BOTTOM -> overridePendingTransition(activity,
                R.anim.enter_from_bottom,
                R.anim.exit_to_alpha
            )
            TransitionStyle.TR_STYLE_CUSTOM_EXIT_FROM_ALPHA -> overridePendingTransition(activity,
                R.anim.enter_from_alpha,
                R.anim.exit_to_bottom
            )
        }
    }

    /**
     * This only affects the transition that was just started or finished, so call it right after
     * startActivity or finish.
     */
    fun overridePendingTransition(activity: Activity, enterAnim: Int, exitAnim: Int) {
        activity.overridePendingTransition(enterAnim, exitAnim)
    }

    fun showPopupWindowAnimation(activity: Activity , popupWindow: PopupWindow, type: PopupAnimType) {
        showPopupWindowAnimation(activity, popupWindow, type, false)
    }

    fun showPopupWindowAnimation(activity: Activity, popupWindow: PopupWindow, type: PopupAnimType, hasContentViewAni: Boolean) {
        // Already showing means the dim and listener were set before, so a second call changes
        // nothing.
        if (popupWindow.isShowing) return

        //for dark
        val attributes = activity.window.attributes
        // Dims the whole activity window to 70% opacity behind the popup; this method only
        // prepares the popup and never shows it.
        attributes.alpha = 0.7f
        activity.window.attributes = attributes

        if (type == PopupAnimType.LT2RB) {
            popupWindow.animationStyle = R.style.LT2RBPopupAnimation
            // Left-top to right-bottom: alpha is restored 400 ms after dismissal so the popup exit
            // animation plays against the dimmed background.
            popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    Handler().postDelayed(Runnable {
                        val attributes = activity.window.attributes
                        attributes.alpha = 1.0f
                        activity.window.attributes = attributes
                    }, 400)
                    popupWindow.dismiss()
                }
            })
        }else if (type == PopupAnimType.RT2LB) {
            popupWindow.animationStyle = R.style.RT2LBPopupAnimation
            popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    Handler().postDelayed(Runnable {
                        val attributes = activity.window.attributes
                        attributes.alpha = 1.0f
                        activity.window.attributes = attributes
                    }, 400)
                    popupWindow.dismiss()
                }
            })
        } else if (type == PopupAnimType.B2T) {
            popupWindow.animationStyle = R.style.B2TPopupAnimation
            // Vertical styles restore alpha after a shorter 280 ms delay.
            popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    Handler().postDelayed(Runnable {
                        val attributes = activity.window.attributes
                        attributes.alpha = 1.0f
                        activity.window.attributes = attributes
                    }, 280)
                    popupWindow.dismiss()
                }
            })
        }else if (type == PopupAnimType.T2B) {
            popupWindow.animationStyle = R.style.T2BPopupAnimation
            popupWindow.setOnDismissListener(object : PopupWindow.OnDismissListener{
                override fun onDismiss() {
                    Handler().postDelayed(Runnable {
                        val attributes = activity.window.attributes
                        attributes.alpha = 1.0f
                        activity.window.attributes = attributes
                    }, 280)
                    popupWindow.dismiss()
                    // Slides the content back from 100 px to 0 in step with the popup leaving.
                    if (hasContentViewAni) {
                        popContentAnimation(activity.window.decorView, false)
                    }
                }
            })
            if (hasContentViewAni) {
                // Pushes the activity content down 100 px while the top popup appears.
                popContentAnimation(activity.window.decorView, true)
            }
        }
    }

    fun showDialogAnimation(dialog: Dialog, type: PopupAnimType) {
        // A dialog without a window cannot be styled, so the call does nothing.
        val window = dialog.window ?: return
        if (type == PopupAnimType.B2T) {
            // Bottom sheets span the full width and wrap their height; T2B keeps the dialog's
            // existing layout size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window.setWindowAnimations(R.style.B2TPopupAnimation)
            window.setGravity(Gravity.BOTTOM)
        } else if (type == PopupAnimType.T2B) {
            window.setWindowAnimations(R.style.T2BPopupAnimation)
            window.setGravity(Gravity.TOP)
        }
    }

    /**
     * Animates translationY of the given view over 400 ms: true moves it 0→100 px, false moves it
     * 100→0 px. Example: a show then a hide leaves the view back at 0.
     */
    private fun popContentAnimation(contentView: View?, isShowOrHide: Boolean) {
        var animator: ObjectAnimator? = null
        if (isShowOrHide) {
            animator = ObjectAnimator.ofFloat(contentView, "translationY",  0f, 100f)
        } else {
            animator = ObjectAnimator.ofFloat(contentView, "translationY",  100f , 0f)
        }
        animator.duration = 400
        animator.start()
    }

    /**
     * Uses the platform PopupWindow transition setters, available from API 23; unlike the other
     * overloads, this one neither dims the window nor adds a dismiss listener.
     */
    fun showPopupWindowAnimation(popupWindow: PopupWindow, enterTran: Transition, exitTran: Transition) {
        popupWindow.enterTransition = enterTran
        popupWindow.exitTransition = exitTran
    }

}
