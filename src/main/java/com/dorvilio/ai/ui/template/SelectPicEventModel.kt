/*
 * Loads the device's external images from MediaStore on the IO dispatcher, groups them by bucket
 * name into albums, and publishes the results through LiveData on the main thread. loadAlbums
 * fills albumPhotoMap, and selectAlbum reads from it, so selecting before a load finishes gives an
 * empty list. loadLatestPhoto runs on its own and publishes the newest image's file path, or its
 * content URI string. loadJob stops loadAlbums from running twice at once.
 */
package com.dorvilio.ai.ui.template

import android.content.ContentResolver
import android.content.ContentUris
import android.provider.MediaStore
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veltatix.base.bean.CropMediaData
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AlbumInfo
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.io.use

class SelectPicEventModel() : BaseEventModel() {

    private val _albumsLiveData = MutableLiveData<List<AlbumInfo>>()
    val albumsLiveData: LiveData<List<AlbumInfo>> = _albumsLiveData
    /**
     * The pair holds the album name first and its photos second, so observers know which album the
     * list belongs to.
     */
    private val _albumPhotosLiveData = MutableLiveData<Pair<String, List<CropMediaData>>>()
    val albumPhotosLiveData: LiveData<Pair<String, List<CropMediaData>>> = _albumPhotosLiveData
    //最新图片
    private val _latestPhotoLiveData = MutableLiveData<String>()
    val latestPhotoLiveData: LiveData<String> = _latestPhotoLiveData
    // 用于加载的Job
    private var loadJob: Job? = null
    /**
     * Only changed inside the main-thread block of loadAlbums and only read by selectAlbum. Keys
     * follow albumMap's order: the all-images album first, then buckets in the order they were
     * first seen.
     */
    private val albumPhotoMap = LinkedHashMap<String, List<CropMediaData>>()

    fun loadAlbums(contentResolver: ContentResolver, allAlbumName: String) {
        // 如果已经在加载中，直接返回
        if (loadJob?.isActive == true) return
        
        loadJob = viewModelScope.launch(Dispatchers.IO) {
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA
            )
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            //使用 Map 快速合并相册
            val tempGroup = mutableMapOf<String, MutableList<CropMediaData>>()
            try {
                contentResolver.query(
                    collection,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val bucketColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val dateColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                    val nameColumn =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                    // getColumnIndex returns -1 when the column is missing, unlike
                    // getColumnIndexOrThrow, so a missing DATA column leads to the content URI
                    // fallback below.
                    val dataColumn =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA)

                    // 遍历游标填充Map
                    while (cursor.moveToNext()) {
                        // Images with no bucket name are grouped under "Unknown".
                        val albumName = cursor.getString(bucketColumn) ?: "Unknown"
                        val id = cursor.getLong(idColumn)
                        val uri = ContentUris.withAppendedId(collection, id)
                        val path = if (dataColumn != -1) cursor.getString(dataColumn) else null
                        val displayName = cursor.getString(nameColumn) ?: ""
                        // DATE_ADDED is in seconds; for example, 1700000000 becomes 1700000000000
                        // milliseconds.
                        val dateAdded = cursor.getLong(dateColumn) * 1000  // 转换毫秒
                        // 创建CropMediaData对象
                        val imageData =
                            CropMediaData().apply {
                                // The origin, display and thumbnail paths all use the same string.
                                // The second argument is a new random UUID on every load.
                                this.setOriginPath(
                                    path ?: uri.toString(),
                                    java.util.UUID.randomUUID().toString()
                                ) // 赋值核心地址
                                // The id comes from a random UUID, not from the MediaStore _ID, so
                                // it changes on every load.
                                this.setId(java.util.UUID.randomUUID().hashCode())
                                this.setPath(path ?: uri.toString()) // 显示路径
                                this.setDate(dateAdded) // 添加时间
                                this.setDisplayName(displayName) // 显示名称
                                this.setType(2) // 仅图片类型
                                this.setThumbPath(path ?: uri.toString()) // 缩略图路径
                            }
                        // The cursor is sorted newest first, so each bucket's list is already
                        // newest first.
                        tempGroup.getOrPut(albumName) { mutableListOf() }.add(imageData)
                    }
                }
            } catch (e: Exception) {
                // If the query fails partway through, any groups collected before the failure are
                // still published below.
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e("SelectPicEventModel", "查询 MediaStore 失败: ${e.message}, ${e.stackTraceToString()}")
                }
                // 处理异常，避免崩溃
            }
            // Flattening the buckets breaks the date order across albums, so the merged list is
            // sorted again, newest first.
            val allImages = tempGroup.values.flatten().sortedByDescending { it.date }
            // 创建相册列表
            val albumList = mutableListOf<AlbumInfo>()
            val albumMap = mutableMapOf<String, List<CropMediaData>>()
            //"全部相册"
            if (allImages.isNotEmpty()) {
                albumList.add(AlbumInfo(allAlbumName, allImages))
                albumMap[allAlbumName] = allImages
            }
            for ((name, images) in tempGroup) {
                albumList.add(AlbumInfo(name, images))
                albumMap[name] = images
            }
            // LiveData.value must be set on the main thread. The map is also changed here so that
            // selectAlbum, which runs on the main thread, reads it consistently.
            withContext(Dispatchers.Main) {
                albumPhotoMap.clear()
                albumPhotoMap.putAll(albumMap)
                _albumsLiveData.value = albumList
                if (albumList.isNotEmpty()) {
                    selectAlbum(albumList.first().name)
                } else {
                    // With no images, observers still get an update: the all-images name paired
                    // with an empty list.
                    _albumPhotosLiveData.value = allAlbumName to emptyList()
                }
            }
        }
    }

    fun loadLatestPhoto(contentResolver: ContentResolver) {
        viewModelScope.launch(Dispatchers.IO) {
            var latestPath: String? = null
            // 1. 查询相册最新一张图
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DATA
            )
            val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            try {
                contentResolver.query(
                    collection,
                    projection,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    val dataColumn =
                        cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    // Only the first row is read; with the DATE_ADDED DESC order, that is the
                    // newest image.
                    if (cursor.moveToFirst()) {
                        val id = cursor.getLong(idColumn)
                        val uri = ContentUris.withAppendedId(collection, id)
                        val path = if (dataColumn != -1) cursor.getString(dataColumn) else null
                        latestPath = path ?: uri.toString()
                    }
                }
            } catch (e: Exception) {
                if (VivaLog.getLogLevel() <= Log.ERROR) {
                    Log.e("SelectPicEventModel", "查询最新照片失败: ${e.message}, ${e.stackTraceToString()}")
                }
            }
            // 2. 切回主线程更新LiveData
            withContext(Dispatchers.Main) {
                // The value is null if there are no images or the query failed.
                _latestPhotoLiveData.value = latestPath
            }
        }
    }
    //选择相册
    fun selectAlbum(albumName: String) {
        // An unknown album name gives an empty list instead of null.
        val images = albumPhotoMap[albumName] ?: emptyList()
        _albumPhotosLiveData.value = albumName to images
    }

}
