/*
 * Sends the ids to delete as JSON and posts the result to _successData.
 */
package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.DeleteData
import com.dorvilio.ai.network.bean.SuccessData
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

suspend fun BaseMineViewModel.requestDelete(idList: List<String>) {
    val data = DeleteData(idList)
    val json = gsonSerializeNulls.toJson(data)

    val requestBody = json.toRequestBody()
    val response = configRepository.requestDelete(requestBody)
    val responseRet = response.getOrThrow()
    // Success is true only when the server reply is exactly "ok", and the reply is kept as the
    // message.
    _successData.value = SuccessData(responseRet == "ok", responseRet, "request_delete")
}
