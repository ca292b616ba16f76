/*
 * Wraps three suspending WinkPlayApi calls so that each one returns a BaseResult instead of
 * throwing. Every method catches errors in the same order. Cancellation is rethrown. HTTP errors
 * keep the server's status code and parsed error body. I/O failures map to code -1 with a fixed
 * network message. Any other exception maps to -1 with its own message. Failure results are all
 * built with false, null and an empty string as their remaining arguments.
 */
package com.dorvilio.ai.ui.player.wink.mvi_viewmodel

import com.dorvilio.ai.base.BaseResult
import com.dorvilio.ai.base.parseServerErrorMessage
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.StrategyItemDetail
import com.dorvilio.ai.ui.player.wink.api.WinkPlayApi
import com.dorvilio.ai.ui.player.wink.model.AlgoRequestParams
import com.dorvilio.ai.ui.player.wink.model.AlgoRequestResult
import com.dorvilio.ai.ui.player.wink.model.ContentDetailListParams
import java.io.IOException
import java.util.concurrent.CancellationException
import retrofit2.HttpException

class WinkPlayRepository(
    private val winkPlayApi: WinkPlayApi,
) : IWinkPlayRepository {

    override suspend fun getContentDetailList(
        contentIds: List<String>,
        userId: String
    ): BaseResult<List<AiAssetsData>> {
        return try {
            val params = ContentDetailListParams(
                contentIds,
                userId
            )
            winkPlayApi.getContentDetailList(params)
        } catch (e: CancellationException) {
            // This handler must stay ahead of the generic Exception handler, because
            // CancellationException is itself an Exception; rethrowing it lets a cancelled
            // coroutine stop instead of returning an error result.
            throw e
        } catch (e: HttpException) {
            // Non-2xx responses keep their real status, so a 404 yields a result with code 404 and
            // the server's parsed message.
            val code: Int = e.code()
            // The error body may be missing; the parser handles null itself
            val message = parseServerErrorMessage(e.response()?.errorBody()?.string())
            BaseResult(code, message, false, null, "")
        } catch (e: IOException) {
            // Retrofit reports transport failures as IOException, and there is no HTTP status for
            // them, so -1 is used.
            BaseResult(
                -1,
                "Network error, please check your connection",
                false,
                null,
                ""
            )
        } catch (e: Exception) {
            // This is the catch-all for any other exception; it uses the exception's message, or a
            // generic text when that message is null.
            BaseResult(
                -1,
                e.message ?: "Unknown error",
                false,
                null,
                ""
            )

        }
    }

    override suspend fun getStrategyDetailList(): BaseResult<List<StrategyItemDetail>> {
        return try {
            winkPlayApi.getStrategyDetailList(role = "general")
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            val code: Int = e.code()
            val message = parseServerErrorMessage(e.response()?.errorBody()?.string())
            BaseResult(code, message, false, null, "")
        } catch (e: IOException) {
            BaseResult(
                -1,
                "Network error, please check your connection",
                false,
                null,
                ""
            )
        } catch (e: Exception) {
            BaseResult(
                -1,
                e.message ?: "Unknown error",
                false,
                null,
                ""
            )

        }
    }

    override suspend fun getSkuInfo(
        algoType: String,
        strategyId: String,
        mode: String,
    ): BaseResult<AlgoRequestResult> {
        val params = AlgoRequestParams(
            algoType,
            strategyId,
            mode
        )
        return try {
            // This call uses the same fixed "general" role as the strategy list request.
            winkPlayApi.getSkuInfo(role = "general", params)
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            val code: Int = e.code()
            val message = parseServerErrorMessage(e.response()?.errorBody()?.string())
            BaseResult(code, message, false, null, "")
        } catch (e: IOException) {
            BaseResult(
                -1,
                "Network error, please check your connection",
                false,
                null,
                ""
            )
        } catch (e: Exception) {
            BaseResult(
                -1,
                e.message ?: "Unknown error",
                false,
                null,
                ""
            )
        }
    }
}
