/*
 * Checks BaseResult.isSuccess and getOrThrow on envelopes from a small factory that fixes the
 * request id and defaults the success flag to false. Success comes from code 0 or the exact
 * message success or Success, not from the flag. getOrThrow returns the data, throws the server's
 * code and message, or throws DATA_NULL unless null is accepted.
 */
package com.dorvilio.ai.foundation

import com.dorvilio.ai.base.BaseResult
import com.dravevel.mvvm.extend.getOrThrow
import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ResponseThrowable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The envelope's success rule and what getOrThrow hands the view models. */
class ResponseEnvelopeTest {

    private fun <T> envelope(code: Int, message: String, result: T, success: Boolean = false) =
        BaseResult(code, message, success, result, "req-1")

    @Test
    fun successIsCodeZeroOrTheExactSuccessMessage() {
        assertTrue(envelope(0, "anything", 1).isSuccess())
        assertTrue(envelope(7, "success", 1).isSuccess())
        assertTrue(envelope(7, "Success", 1).isSuccess())
        // The success flag alone does not count, and SUCCESS in capitals does not match.
        assertFalse(envelope(7, "SUCCESS", 1, success = true).isSuccess())
        assertFalse(envelope(1028, "insufficient credits", 1, success = true).isSuccess())
    }

    @Test
    fun getOrThrowGivesTheDataOrTheServersCodeAndMessage() {
        assertEquals("data", envelope(0, "success", "data").getOrThrow())

        val failed = assertThrows(ResponseThrowable::class.java) { envelope(1028, "insufficient credits", "x").getOrThrow() }
        assertEquals(1028, failed.code)
        assertEquals("insufficient credits", failed.errMsg)
        // Screens show `it.message`: it carries the server's text.
        assertEquals("insufficient credits", failed.message)
    }

    @Test
    fun aSuccessWithoutDataIsDataNullUnlessNullIsAccepted() {
        val empty = envelope<String?>(0, "success", null)
        val thrown = assertThrows(ResponseThrowable::class.java) { empty.getOrThrow() }
        assertEquals(ERROR.DATA_NULL.code, thrown.code)
        // With false passed, getOrThrow accepts null data and returns it.
        assertNull(empty.getOrThrow(false))
    }
}
