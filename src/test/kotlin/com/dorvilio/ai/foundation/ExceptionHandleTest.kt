/*
 * Pins how ExceptionHandle.handleException maps thrown exceptions to a ResponseThrowable code and
 * errMsg, with no Android or server involved. The http helper builds a retrofit HttpException from
 * a bare okhttp response with a chosen status, reason phrase and body, so each HTTP branch can be
 * hit directly. Transport and parse exceptions are checked only for their ERROR code. Any other
 * exception keeps its message under code 1000 or becomes ERROR.UNKNOWN, and a ResponseThrowable
 * passes through as the same object.
 */
package com.dorvilio.ai.foundation

import com.dravevel.mvvm.network.ERROR
import com.dravevel.mvvm.network.ExceptionHandle
import com.dravevel.mvvm.network.ResponseThrowable
import com.google.gson.JsonParseException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/** How ExceptionHandle turns what a request throws into the code and message the screens read. */
class ExceptionHandleTest {

    /**
     * Response.error needs a non-success status and a request; the request URL is never contacted.
     */
    private fun http(code: Int, reason: String = "", body: String = "") = HttpException(
        Response.error<Any>(
            body.toResponseBody("application/json".toMediaType()),
            okhttp3.Response.Builder().code(code).message(reason).protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url("http://127.0.0.1/").build()).build()
        )
    )

    @Test
    fun httpErrorsCarryTheStatusAndItsText() {
        val unauthorized = ExceptionHandle.handleException(http(401, "Unauthorized"))
        assertEquals(401, unauthorized.code)
        // A 401 gets a fixed text whatever the reason phrase says.
        assertEquals("Not logged in or token expired, please log in again", unauthorized.errMsg)
        // The screens log the user out on this code.
        assertEquals(ERROR.TOKEN_EXPIRED.code, unauthorized.code)

        val withMsg = ExceptionHandle.handleException(http(600, body = """{"msg":"content not allowed"}"""))
        assertEquals(600, withMsg.code)
        // A JSON body with msg supplies the message; a body that is not JSON falls back to "http
        // error code" followed by the status.
        assertEquals("content not allowed", withMsg.errMsg)
        assertEquals("http error code 600", ExceptionHandle.handleException(http(600, body = "oops")).errMsg)

        val server = ExceptionHandle.handleException(http(502, "Bad Gateway"))
        // With no msg body, a 502 carries its reason phrase, and a 404 with an empty reason falls
        // back to the status as text.
        assertEquals(502 to "Bad Gateway", server.code to server.errMsg)
        assertEquals("404", ExceptionHandle.handleException(http(404)).errMsg)
        // message, the Throwable text, matches errMsg here.
        assertEquals("Bad Gateway", server.message)
    }

    @Test
    fun transportAndParseFailuresMapToTheirCodes() {
        assertEquals(ERROR.NETWORK_ERROR.code, ExceptionHandle.handleException(ConnectException("refused")).code)
        assertEquals(ERROR.TIMEOUT_ERROR.code, ExceptionHandle.handleException(SocketTimeoutException()).code)
        // UnknownHostException counts as a timeout, not as a network error.
        assertEquals(ERROR.TIMEOUT_ERROR.code, ExceptionHandle.handleException(UnknownHostException()).code)
        assertEquals(ERROR.SSL_ERROR.code, ExceptionHandle.handleException(SSLException("handshake")).code)
        assertEquals(ERROR.PARSE_ERROR.code, ExceptionHandle.handleException(JsonParseException("bad")).code)
        // isNetError accepts the code that a refused connection maps to.
        assertTrue(ResponseThrowable.isNetError(ExceptionHandle.handleException(ConnectException()).code))
    }

    @Test
    fun otherExceptionsKeepTheirMessageOrAreUnknown() {
        val withMessage = ExceptionHandle.handleException(IllegalStateException("no credits left"))
        // An exception with a message keeps it under code 1000; without a message, the code is
        // ERROR.UNKNOWN.
        assertEquals(1000 to "no credits left", withMessage.code to withMessage.errMsg)
        assertEquals(ERROR.UNKNOWN.code, ExceptionHandle.handleException(IllegalStateException()).code)

        val handled = ResponseThrowable(1028, "insufficient credits")
        // An already handled error is returned as is, so handling it twice keeps the server's
        // code.
        assertSame(handled, ExceptionHandle.handleException(handled))
    }
}
