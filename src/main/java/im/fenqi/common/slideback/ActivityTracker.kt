package im.fenqi.common.slideback

import android.app.Activity

/**
 * Keeps the created, not yet destroyed activities in creation order and the number of started
 * ones; AppCommon feeds it from the activity lifecycle callbacks.
 */
object ActivityTracker {

    private val stack = ArrayList<Activity>()

    /**
     * Activities between onStart and onStop; AppCommon counts it up and down.
     */
    @JvmField
    var startedCount = 0

    /**
     * True while no activity is started.
     */
    @JvmStatic
    val isAppInBackground: Boolean
        get() = startedCount <= 0

    @JvmStatic
    val activeCount: Int
        get() = stack.size

    /**
     * The most recently created activity still alive, or null.
     */
    @JvmStatic
    val currentActivity: Activity?
        get() = stack.lastOrNull()

    @JvmStatic
    fun addToStack(activity: Activity) {
        stack.add(activity)
    }

    @JvmStatic
    fun removeFromStack(activity: Activity) {
        stack.remove(activity)
    }

    /**
     * Finishes every tracked activity, newest first.
     */
    @JvmStatic
    fun clearTask() {
        for (activity in stack.reversed()) {
            activity.finish()
        }
        stack.clear()
    }
}
