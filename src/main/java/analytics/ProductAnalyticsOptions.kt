package analytics

import io.heap.core.Options
import java.net.URI

/**
 * Configuration options for Product Analytics session capture.
 *
 * Use [Builder] to instantiate this class.
 * @param enableViewAutocapture Controls whether to automatically emit a name for view pageviews based on the activity
 * or fragment's class name.
 * @param disablePageviewAutocapture Set to true to disable pageview autocapture and rely on manual screen tracking
 * only.
 * It is initially set to false.
 * @param resumePreviousSession Set to true to resume the preceding visitor session on SDK start.
 * @param enablePushNotificationAutocapture Capture push notification metadata.
 * @param enablePushNotificationTitleAutocapture Capture the notification title.
 * @param enablePushNotificationBodyAutocapture Capture the notification body.
 * @param baseUri The Ingestion endpoint for sending analytics data.
 * Include the scheme (http/https) in the address.
 * If this is not set, the default value [defaultBaseUri] is used instead.
 * @param uploadInterval The number of seconds between data uploads.
 * It is initially set to 15 seconds.
 * @param captureAdvertiserId Controls whether the SDK should capture the device's AdvertiserId.
 * It is initially set to false.
 * @param captureVendorId Controls whether the SDK should capture the device's VendorId.
 * It is initially set to false.
 * @param messageBatchMessageLimit Controls the number of analytics event messages included in each network upload.
 * The default value is `100`.
 * @param clearEventPropertiesOnNewUser Controls whether or not the user's event properties should be cleared on the client
 * when a new user is identified.
 * The default value is `false`.
 * @param pruningLookBackWindow Controls how many days into the past the SDK queries for identity fields.
 * The default value is `6`.
 * @param maximumDatabaseSize Controls the maximum size of the local database.
 * The default value is `-1`.
 * @param maximumBatchCountPerUpload Controls the number of message batches that are pulled from the local database at the maximum.
 * The default value is `5`.
 */
data class ProductAnalyticsOptions @JvmOverloads constructor(
  val enableViewAutocapture: Boolean = false,
  val disablePageviewAutocapture: Boolean = false,
  val resumePreviousSession: Boolean = false,
  val enablePushNotificationAutocapture: Boolean = false,
  val enablePushNotificationTitleAutocapture: Boolean = false,
  val enablePushNotificationBodyAutocapture: Boolean = false,
  val baseUri: URI = defaultBaseUri,
  val uploadInterval: Double = 15.0,
  val captureAdvertiserId: Boolean = false,
  val captureVendorId: Boolean = false,
  val messageBatchMessageLimit: Int = 100,
  val clearEventPropertiesOnNewUser: Boolean = false,
  val pruningLookBackWindow: Int = 6,
  val maximumDatabaseSize: Long = -1L,
  val maximumBatchCountPerUpload: Int = 5,
  val disableScreenviewForwardToDXA: Boolean = false,
  val disableScreenviewForwardToPA: Boolean = false,
  val disableUploadsInBackground: Boolean = false,
) {
  /**
   * defaultBaseUri is the default for both the constructor and the Builder, so changing it changes
   * what either path produces when no URI is set.
   */
  companion object {
    /**
     * The default endpoint for Ingestion.
     */
    val defaultBaseUri: URI = URI("https://mh.bf.solraren.net")
  }

  /**
   * Converts the ProductAnalyticsOptions to [Options].
   */
  internal fun toOptions(): Options {
    // The three unnamed false values are positional, filling the fourth to sixth parameters of
    // Options. Kotlin allows them between named arguments only while every argument sits in its
    // declared slot, so the three named arguments before them must stay first and in this order.
    // The view autocapture, push notification and screenview forward flags are not passed here;
    // they appear only in the fields and in toMap.
    return Options(
      baseUri = baseUri,
      uploadInterval = uploadInterval,
      captureAdvertiserId = captureAdvertiserId,
      false,
      false,
      false,
      captureVendorId = captureVendorId,
      messageBatchMessageLimit = messageBatchMessageLimit,
      clearEventPropertiesOnNewUser = clearEventPropertiesOnNewUser,
      disablePageviewAutocapture = disablePageviewAutocapture,
      resumePreviousSession = resumePreviousSession,
      pruningLookBackWindow = pruningLookBackWindow,
      maximumDatabaseSize = maximumDatabaseSize,
      maximumBatchCountPerUpload = maximumBatchCountPerUpload,
      disableUploadsInBackground = disableUploadsInBackground,
    )
  }

  /**
   * Keys spell the property names exactly, and mapOf keeps this insertion order. A new property is
   * absent from the map until it is added here. baseUri is stored as its string form, so every
   * value is a Boolean, number or String.
   */
  internal fun toMap(): Map<String, Any> {
    return mapOf(
      "enableViewAutocapture" to enableViewAutocapture,
      "disablePageviewAutocapture" to disablePageviewAutocapture,
      "resumePreviousSession" to resumePreviousSession,
      "enablePushNotificationAutocapture" to enablePushNotificationAutocapture,
      "enablePushNotificationTitleAutocapture" to enablePushNotificationTitleAutocapture,
      "enablePushNotificationBodyAutocapture" to enablePushNotificationBodyAutocapture,
      "baseUri" to baseUri.toString(),
      "uploadInterval" to uploadInterval,
      "captureAdvertiserId" to captureAdvertiserId,
      "captureVendorId" to captureVendorId,
      "messageBatchMessageLimit" to messageBatchMessageLimit,
      "clearEventPropertiesOnNewUser" to clearEventPropertiesOnNewUser,
      "pruningLookBackWindow" to pruningLookBackWindow,
      "maximumDatabaseSize" to maximumDatabaseSize,
      "maximumBatchCountPerUpload" to maximumBatchCountPerUpload,
      "disableScreenviewForwardToDXA" to disableScreenviewForwardToDXA,
      "disableScreenviewForwardToPA" to disableScreenviewForwardToPA,
      "disableUploadsInBackground" to disableUploadsInBackground,
    )
  }

  /**
   * These defaults repeat the constructor defaults and must stay equal to them. Otherwise
   * Builder().build() would differ from ProductAnalyticsOptions(). The Builder has no setter for
   * enableViewAutocapture or disableUploadsInBackground, so options built here always keep false
   * for both; only the constructor can set them.
   */
  class Builder {
    private var enableViewAutocapture = false
    private var disablePageviewAutocapture = false
    private var resumePreviousSession = false
    private var enablePushNotificationAutocapture = false
    private var enablePushNotificationTitleAutocapture = false
    private var enablePushNotificationBodyAutocapture = false
    private var baseUri = defaultBaseUri
    private var uploadInterval = 15.0
    private var captureAdvertiserId = false
    private var captureVendorId = false
    private var messageBatchMessageLimit = 100
    private var clearEventPropertiesOnNewUser = false
    private var pruningLookBackWindow = 6
    private var maximumDatabaseSize = -1L
    private var maximumBatchCountPerUpload = 5
    private var disableScreenviewForwardToDXA = false
    private var disableScreenviewForwardToPA = false
    private var disableUploadsInBackground = false

    /**
     * Sets whether pageview autocapture is disabled.
     */
    fun setDisablePageviewAutocapture(disablePageviewAutocapture: Boolean): Builder {
      this.disablePageviewAutocapture = disablePageviewAutocapture

      return this
    }

    /**
     * Sets whether the previous session is resumed when the SDK starts.
     */
    fun setResumePreviousSession(resumePreviousSession: Boolean): Builder {
      this.resumePreviousSession = resumePreviousSession

      return this
    }

    /**
     * Sets the base URI for analytics ingestion.
     */
    fun setBaseUri(baseUri: URI): Builder {
      this.baseUri = baseUri

      return this
    }

    /**
     * Sets the duration between each upload
     */
    fun setUploadInterval(uploadInterval: Double): Builder {
      // Stored as given with no range check, so zero, negative or fractional values reach the
      // built options unchanged.
      this.uploadInterval = uploadInterval

      return this
    }

    /**
     * Sets whether the SDK should gather and report the device's AdvertiserId.
     */
    fun setCaptureAdvertiserId(captureAdvertiserId: Boolean): Builder {
      this.captureAdvertiserId = captureAdvertiserId

      return this
    }

    /**
     * Sets whether the SDK should gather and report the device's VendorId.
     */
    fun setCaptureVendorId(captureVendorId: Boolean): Builder {
      this.captureVendorId = captureVendorId

      return this
    }

    /**
     * Sets the constraint used to limit the number of messages in a batch.
     */
    fun setMessageBatchMessageLimit(messageBatchMessageLimit: Int): Builder {
      this.messageBatchMessageLimit = messageBatchMessageLimit

      return this
    }

    /**
     * Sets whether the SDK should clear event properties on a new user.
     */
    fun setClearEventPropertiesOnNewUser(clearEventPropertiesOnNewUser: Boolean): Builder {
      this.clearEventPropertiesOnNewUser = clearEventPropertiesOnNewUser

      return this
    }

    /**
     * Set number of days into the past from which identity field names should be discovered.
     */
    fun setPruningLookBackWindow(pruningLookBackWindow: Int): Builder {
      this.pruningLookBackWindow = pruningLookBackWindow

      return this
    }

    /**
     * Sets the maximum size of the local database.
     */
    fun setMaximumDatabaseSize(maximumDatabaseSize: Long): Builder {
      this.maximumDatabaseSize = maximumDatabaseSize

      return this
    }

    /**
     * Sets the maximum number of batches sent on background task trigger.
     */
    fun setMaximumBatchCountPerUpload(maximumBatchCountPerUpload: Int): Builder {
      this.maximumBatchCountPerUpload = maximumBatchCountPerUpload

      return this
    }

    /**
     * Sets whether the SDK should not forward the screenview event to Autocapture.
     */
    fun setDisableScreenviewForwardToDXA(disableScreenviewForwardToDXA: Boolean): Builder {
      this.disableScreenviewForwardToDXA = disableScreenviewForwardToDXA

      return this
    }

    /**
     * Sets whether the SDK should not forward the screenview event to Product Analytics.
     */
    fun setDisableScreenviewForwardToPA(disableScreenviewForwardToPA: Boolean): Builder {
      this.disableScreenviewForwardToPA = disableScreenviewForwardToPA

      return this
    }

    /**
     * Sets whether to enable push notification autcapture.
     */
    fun setEnablePushNotificationAutocapture(enablePushNotificationAutocapture: Boolean): Builder {
      // Setting this flag does not change the title or body flags, and setting those does not
      // change this one.
      this.enablePushNotificationAutocapture = enablePushNotificationAutocapture

      return this
    }

    /**
     * Sets whether to enable push notification title autcapture.
     */
    fun setEnablePushNotificationTitleAutocapture(enablePushNotificationTitleAutocapture: Boolean): Builder {
      this.enablePushNotificationTitleAutocapture = enablePushNotificationTitleAutocapture

      return this
    }

    /**
     * Sets whether to enable push notification body autcapture.
     */
    fun setEnablePushNotificationBodyAutocapture(enablePushNotificationBodyAutocapture: Boolean): Builder {
      this.enablePushNotificationBodyAutocapture = enablePushNotificationBodyAutocapture

      return this
    }

    /**
     * No value is validated or adjusted; each field is copied as set. The returned data class is
     * immutable, so later setter calls on this Builder affect only later builds.
     */
    fun build(): ProductAnalyticsOptions {
      return ProductAnalyticsOptions(
        enableViewAutocapture = this.enableViewAutocapture,
        disablePageviewAutocapture = this.disablePageviewAutocapture,
        resumePreviousSession = this.resumePreviousSession,
        enablePushNotificationAutocapture = this.enablePushNotificationAutocapture,
        enablePushNotificationTitleAutocapture = this.enablePushNotificationTitleAutocapture,
        enablePushNotificationBodyAutocapture = this.enablePushNotificationBodyAutocapture,
        baseUri = this.baseUri,
        uploadInterval = this.uploadInterval,
        captureAdvertiserId = this.captureAdvertiserId,
        captureVendorId = this.captureVendorId,
        messageBatchMessageLimit = this.messageBatchMessageLimit,
        clearEventPropertiesOnNewUser = this.clearEventPropertiesOnNewUser,
        pruningLookBackWindow = this.pruningLookBackWindow,
        maximumDatabaseSize = this.maximumDatabaseSize,
        maximumBatchCountPerUpload = this.maximumBatchCountPerUpload,
        disableScreenviewForwardToDXA = this.disableScreenviewForwardToDXA,
        disableScreenviewForwardToPA = this.disableScreenviewForwardToPA,
        disableUploadsInBackground = this.disableUploadsInBackground,
      )
    }
  }
}
