/*
 * Turns a long press followed by a drag into rocker direction events. ACTION_DOWN schedules
 * message 1 for 500 ms later, and handleMessage then arms the helper and vibrates. Once armed,
 * moves farther than minSwipeDistance from the press point choose a direction, which is reported
 * once until it changes or is cancelled. A second finger, lifting the finger, or any move before
 * arming resets the gesture. The caller sets enabled, availableDirection and directionCallback;
 * state, the start point and lastDirection persist between events.
 */
package com.calverex.smart.camera.middleware;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.ipccamerasdk.monitor.RockerAvailableDirection;
import com.calverex.smart.camera.utils.chaos.DensityUtil;
import com.calverex.smart.camera.utils.chaos.L;

public final class RockerTouchHelper implements Handler.Callback {
    private static final String TAG = "RockerHelper";
    public final Context context;
    public boolean enabled = false;
    public RockerAvailableDirection availableDirection = RockerAvailableDirection.NONE;
    public OnRenderDirectionCallback directionCallback;

    /**
     * Zero while idle; STATE_ARMED once the long-press message has fired.
     */
    public int state;
    public static final int STATE_ARMED = 1;

    public float startX, startY;
    /**
     * 50 dp converted to pixels once, when the class loads, and compared with the straight-line
     * drag distance.
     */
    public static final int minSwipeDistance = DensityUtil.dip2px(50f);
    // direction codes: 1 left, 2 right, 4 up, 8 down
    public int lastDirection = -1;

    /**
     * Handler(Callback) runs handleMessage on the looper of the thread that constructs the helper.
     */
    public final Handler handler = new Handler(this);

    public RockerTouchHelper(Context context) {
        this.context = context;
    }

    public final void onTouchEvent(MotionEvent me) {
        // While disabled, even UP events are ignored, so state and lastDirection keep their last
        // values.
        if (!enabled) return;
        switch (me.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                L.d(TAG, "ACTION_POINTER_DOWN");
                // A second finger ends the gesture: any reported direction is cancelled and the
                // helper is disarmed.
                if (lastDirection != -1) {
                    lastDirection = -1;
                    if (directionCallback != null) {
                        directionCallback.onCancel();
                    }
                    L.i(TAG, "rocker cancel");
                }
                state = 0;
                // Clearing all messages also drops a pending arm, so a multi-finger press never
                // arms.
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_MOVE: {
                if (state == STATE_ARMED) {
                    int currentDirection = -1;
                    // 计算滑动距离和方向
                    float x = me.getRawX();
                    float y = me.getRawY();
                    float deltaX = x - startX;
                    float deltaY = y - startY;
                    // 判断是否达到阈值
                    double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    // Below the threshold currentDirection stays -1, which cancels an active
                    // direction further down.
                    if (distance >= minSwipeDistance) {
                        if (availableDirection == RockerAvailableDirection.ALL) {
                            // each mask clears one direction bit; the axis mask keeps the dominant axis
                            int leftright = (deltaX > 0) ? 13 : 14;
                            int topBottom = (deltaY > 0) ? 7 : 11;
                            // Example: deltaX 120, deltaY -30 gives 3 & 11 & 13 = 1; deltaX 10,
                            // deltaY -90 gives 12 & 11 & 13 = 8. Equal magnitudes pick the
                            // vertical mask 12.
                            currentDirection = ((Math.abs(deltaX) > Math.abs(deltaY)) ? 3 : 12) & topBottom & leftright;
                        } else if (availableDirection == RockerAvailableDirection.LR) {
                            currentDirection = (deltaX > 0) ? 1 : 2;
                        } else if (availableDirection == RockerAvailableDirection.TB) {
                            currentDirection = (deltaY > 0) ? 4 : 8;
                        }
                    }
                    // Callbacks fire only on a change, so holding a drag in one direction reports
                    // it just once.
                    if (lastDirection != currentDirection) {
                        // Switching straight from one direction to another cancels the old one
                        // before announcing the new one.
                        if (lastDirection != -1 && currentDirection != -1) {
                            if (directionCallback != null) {
                                directionCallback.onCancel();
                            }
                            L.i(TAG, "rocker cancel");
                        }
                        lastDirection = currentDirection;
                        if (currentDirection != -1) {
                            switch (currentDirection) {
                                // Code 4 comes from a positive deltaY, so a downward drag calls
                                // onUp. In the same way a rightward drag gives 1 and calls onLeft.
                                case 4:
                                    if (directionCallback != null) {
                                        directionCallback.onUp();
                                    }
                                    L.i(TAG, "rocker bottom");
                                    break;
                                case 8:
                                    if (directionCallback != null) {
                                        directionCallback.onDown();
                                    }
                                    L.i(TAG, "rocker down");
                                    break;
                                case 1:
                                    if (directionCallback != null) {
                                        directionCallback.onLeft();
                                    }
                                    L.i(TAG, "rocker left");
                                    break;
                                case 2:
                                    if (directionCallback != null) {
                                        directionCallback.onRight();
                                    }
                                    L.i(TAG, "rocker right");
                                    break;
                            }
                        } else {
                            // The drag came back within the threshold of the start point, so the
                            // active direction is cancelled.
                            if (directionCallback != null) {
                                directionCallback.onCancel();
                            }
                            L.i(TAG, "rocker cancel");
                        }
                    }
                } else {
                    // Any move before arming drops the pending long-press message, so the press
                    // must stay still for 500 ms.
                    handler.removeCallbacksAndMessages(null);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (state == STATE_ARMED) {
                    state = 0;
                    if (lastDirection != -1) {
                        lastDirection = -1;
                        if (directionCallback != null) {
                            directionCallback.onCancel();
                        }
                        L.i(TAG, "rocker cancel");
                    }
                }
                // Only the arming message is removed, which covers a finger lifted before 500 ms.
                handler.removeMessages(1);
                break;
            case MotionEvent.ACTION_DOWN:
                // With NONE no arming message is sent, so the helper never arms and no direction
                // is ever reported.
                if (availableDirection != RockerAvailableDirection.NONE) {
                    handler.sendEmptyMessageDelayed(1, 500);
                }
                // Raw screen coordinates are used, matching the getRawX and getRawY values
                // compared during moves.
                startX = me.getRawX();
                startY = me.getRawY();
                break;



            default:
                break;
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // Arms only once per press; returning false reports the message as not consumed.
        if (msg.what == 1 && state != STATE_ARMED) {
            state = STATE_ARMED;
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(100);
        }
        return false;
    }
}
