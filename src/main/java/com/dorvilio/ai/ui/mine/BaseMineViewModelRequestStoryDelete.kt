/*
 * Sends the given story IDs, serialized by gsonSerializeNulls, as the body of a story-delete
 * request and stores the getOrThrow result in _successData.
 */
package com.dorvilio.ai.ui.mine

import com.dravevel.mvvm.extend.getOrThrow
import com.dorvilio.ai.network.bean.DeleteStoryIDs
import com.dorvilio.ai.util.gsonSerializeNulls
import com.dorvilio.ai.util.toRequestBody

suspend fun BaseMineViewModel.deleteStories(deleteStoryIDs: DeleteStoryIDs) {
    val json = gsonSerializeNulls.toJson(deleteStoryIDs)
    val requestBody = json.toRequestBody()
    val result = configRepository.requestStoryDelete(requestBody)
    _successData.value = result.getOrThrow()
}
