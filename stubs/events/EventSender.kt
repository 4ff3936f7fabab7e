/* Stand-in for the TV container's event helper of the consent SDK (vendor SDK internals). */
package events

import com.lansano.otpublishers.headless.Internal.Event.EventCallback
import com.lansano.otpublishers.headless.Internal.Event.EventRecord

class EventSender {
    fun sendEvent(record: EventRecord, callback: EventCallback?) = uiutils.EventSender().sendEvent(record, callback)
}
