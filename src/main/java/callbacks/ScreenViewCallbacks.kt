package callbacks

import pageview.Pageview
import java.util.Date

/**
 * What the Heap engine asks and tells the Solraren integration about pageviews and screen views.
 */
internal interface ScreenViewCallbacks {
    suspend fun reissuePageview(pageview: Pageview, name: String?, date: Date): Pageview?

    suspend fun activePageview(sessionId: String?, date: Date?): Pageview?
}
