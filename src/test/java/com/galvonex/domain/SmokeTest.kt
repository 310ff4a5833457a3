package com.galvonex.domain

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun boots() {
        assertNotNull(RuntimeEnvironment.getApplication().getString(com.ccwy.yzj.R.string.app_name))
    }
}
