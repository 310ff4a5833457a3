package com.galvonex.service.appcenter

import com.dornemex.eas.eclite.model.CsPubAppInfo

interface IAppCenterService {
    /**
     * Receives the app's service account, or null when it has none or the lookup failed.
     */
    interface Callback {
        fun onResult(csPubAppInfo: CsPubAppInfo?)
    }
}
