package app.core

/**
 * A step of the withdraw flow, posted on the event bus: eventType is EVENT_TYPE_INTERRUPT,
 * EVENT_TYPE_SUCCESS (data holds the result as JSON), EVENT_TYPE_VERIFY_CAPTCHA or
 * EVENT_TYPE_VERIFY_USER_INFO.
 */
class TrackEvent {
    @JvmField
    var eventType: String = ""

    @JvmField
    var data: String? = null
}
