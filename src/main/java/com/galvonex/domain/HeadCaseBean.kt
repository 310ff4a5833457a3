package com.galvonex.domain

import java.io.Serializable

/**
 * The head case (header) of the default portal, saved as JSON for the next start.
 */
class HeadCaseBean : Serializable
