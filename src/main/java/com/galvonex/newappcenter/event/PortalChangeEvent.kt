package com.galvonex.newappcenter.event

/**
 * Posted on the Otto bus (EventBusHolder) when the apps of the portal change on the server:
 * 1 = an app's scope was changed, 2 = an app was removed (0 and 3 are also refresh kinds).
 */
class PortalChangeEvent(val type: Int)
