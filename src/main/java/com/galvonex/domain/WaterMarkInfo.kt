/*
 * Holds watermark settings; every field is nullable, so absent values stay null.
 */
package com.galvonex.domain

data class WaterMarkInfo(
    val flag: Boolean?,
    val companyNameType: Int?,
    val numberType: Int?,
    val companyShortName: String?,
    val firstWatermark: String?,
    val secondWatermark: String?
)
