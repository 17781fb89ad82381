/*
 * Keeps process-wide exclusion lists for view classes, single views and activity classes. Its
 * membership checks are exposed both as plain functions and as ServiceComponent predicates.
 */
package app.ui.filter

import android.app.Activity
import android.view.View
import app.common.ServiceComponent
import java.util.WeakHashMap

internal object ViewExclusions {
    private val ignoredViewClasses = HashSet<Class<*>>()
    private val ignoredActivityClasses = HashSet<Class<*>>()
    private val ignoredViews =
        WeakHashMap<View, Any>() // used as a set: only the weakly referenced view keys matter

    val viewClassPredicate: ServiceComponent<View, Boolean> = ServiceComponent { view: View -> isIgnoredViewClass(view) }
    val viewPredicate: ServiceComponent<View, Boolean> = ServiceComponent { obj: View -> isIgnoredView(obj) }
    val activityPredicate: ServiceComponent<Activity, Boolean> = ServiceComponent { activity: Activity -> isIgnoredActivity(activity) }

    fun isIgnoredActivity(activity: Activity): Boolean {
        // Matches only the exact runtime class, so a subclass of an ignored activity class is not
        // ignored.
        return ignoredActivityClasses.contains(activity.javaClass)
    }

    fun isIgnoredView(view: View): Boolean {
        return ignoredViews.containsKey(view)
    }

    internal fun addIgnoredViewClasses(vararg viewsClasses: Class<*>) {
        ignoredViewClasses.addAll(listOf(*viewsClasses))
    }

    fun isIgnoredViewClass(view: View): Boolean {
        // Class matching is exact, as for activities, and the system navigation bar background is
        // excluded whatever its class.
        return ignoredViewClasses.contains(view.javaClass) || view.id == android.R.id.navigationBarBackground
    }
}
