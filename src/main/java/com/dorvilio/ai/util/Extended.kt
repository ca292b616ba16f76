/*
 * Top-level helpers and extensions used across the app. They cover shared Gson instances, Glide
 * and Fresco image loading, text, number and date formatting, and screen navigation through a
 * router with an Intent fallback. They also build request bodies, do AES/CBC string encryption,
 * resize images into temp files, and parse asset JSON into AiAssetsData by hand. The parsing and
 * JSON-array helpers share gson and gsonSerializeNulls. Every Glide path goes through
 * checkGlideContext and getActivityFromContext to skip work for a finishing or destroyed activity.
 * Several loaders wait with View.post until the view has a size. The Actions object picks a screen
 * for a remix request based on the item's type.
 */
package com.dorvilio.ai.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RenderEffect
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ComponentActivity
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.dravevel.mvvm.base.BaseViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.model.RouterRequest
import com.veltatix.base.router.registry.CustomRouteRegistry
import com.veltatix.base.utils.ToastUtils
import com.veltatix.base.utils.VivaLog
import com.veltatix.libcropimage.CropUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.AiAssetAuthorVo
import com.dorvilio.ai.network.bean.AiAssetStatVo
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.AiAssetsListData
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.Config
import com.dorvilio.ai.network.bean.CoverOrDetail
import com.dorvilio.ai.network.bean.Display
import com.dorvilio.ai.network.bean.GenInputTypeAdapterFactory
import com.dorvilio.ai.network.bean.GenParams
import com.dorvilio.ai.network.bean.GeneratingStatusSubTaskResult
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.network.bean.MasterTemplate
import com.dorvilio.ai.network.bean.MediaSet
import com.dorvilio.ai.network.bean.Metadata
import com.dorvilio.ai.network.bean.NullUtilsType
import com.dorvilio.ai.network.bean.OosKeyResultData
import com.dorvilio.ai.network.bean.ParentWork
import com.dorvilio.ai.network.bean.Tag
import com.dorvilio.ai.network.bean.TaskParams
import com.dorvilio.ai.network.bean.UtilsArrayType
import com.dorvilio.ai.network.bean.UtilsStringType
import com.dorvilio.ai.network.bean.UtilsType
import com.dorvilio.ai.network.bean.parseInputs
import com.dorvilio.ai.network.gson.GeneratingStatusSubTaskResultDeserializer
import com.dorvilio.ai.network.gson.ImageFieldDeserializer
import com.dorvilio.ai.network.gson.NullStringToEmptyAdapterFactory
import com.dorvilio.ai.network.gson.SafeGson
import com.dorvilio.ai.ui.WebViewActivity
import com.dorvilio.ai.ui.hd.ImageToVideoActivity
import com.dorvilio.ai.ui.hd.TxtToVideoActivity
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity
import com.dorvilio.ai.util.trace.EventUploadUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The JvmName gives the Java getter the name gsonValue, so it does not clash with the explicit
 * getGson() below. This instance registers the null-string, subtask-result, UtilsType, input and
 * ZX adapters, and every parse in this file that uses gson depends on them.
 */
@get:JvmName("gsonValue")
val gson: Gson = GsonBuilder()
    .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
    .registerTypeAdapter(GeneratingStatusSubTaskResult::class.java, GeneratingStatusSubTaskResultDeserializer())
    .registerTypeAdapter(UtilsType::class.java, ImageFieldDeserializer())
    .registerTypeAdapterFactory(GenInputTypeAdapterFactory())
    .registerTypeAdapterFactory(SafeGson.ZXTypeAdapterFactory())
    .create()

/**
 * Returns the same instance as the gson property, for Java callers.
 */
fun getGson(): Gson = gson

/**
 * Writes null fields out, and registers fewer adapters than gson. It is used to turn Gson trees
 * into text for org.json, so that fields holding null are still present when org.json reads them.
 */
val gsonSerializeNulls: Gson = GsonBuilder().serializeNulls()
    .registerTypeAdapter(GeneratingStatusSubTaskResult::class.java, GeneratingStatusSubTaskResultDeserializer())
    .registerTypeAdapterFactory(GenInputTypeAdapterFactory())
    .create()

/**
 * The listener is added on every call and never removed here. The callback gets the trimmed text;
 * a null Editable becomes the text "null".
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit) =
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString().trim())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    })

/**
 * The second callback fires on every edit with the whole current text, trimmed, not only the
 * changed range.
 */
inline fun EditText.afterTextChanged(crossinline afterTextChanged: (String) -> Unit,
                                     crossinline onTextChanged: (String) -> Unit) =
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString().trim())
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s.toString().trim())
        }
    })

/** Receiver form of fLoad(SimpleDraweeView, url, width). */
@JvmName("fLoadOn")
fun SimpleDraweeView.fLoad(url: String?, width: Boolean = false): Boolean = fLoad(this, url, width)

/** Receiver form of fLoad(ImageView, url, ...). */
@JvmName("fLoadOn")
fun ImageView.fLoad(
    url: String?,
    overrideWH: IntArray? = null,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((GlideException?) -> Unit)? = null,
    width: Boolean = false
) = fLoad(this, url, overrideWH, onResourceReady, onLoadFailed, width)

/**
 * Converts the URL with toImageUrl first. If the result is null or empty, it returns false and
 * leaves the view's current image in place.
 */
fun fLoad(view: SimpleDraweeView, url: String?, width: Boolean = false):Boolean {
    val imageUrl = url.toImageUrl(width  = width)
    if(imageUrl.isNullOrEmpty()){
        return false
    }
    view.setImageURI(Uri.parse(imageUrl))
    return true
}

/**
 * Treats the value as seconds, and minutes are not wrapped at 60. Example: 3725 gives 62 minutes
 * and 5 seconds, shown as "62:05".
 */
@SuppressLint("DefaultLocale")
fun Int.formatTime(): String {
    val minutes = this / 60
    val remainingSeconds = this % 60
    return String.format("%02d:%02d", minutes, remainingSeconds)
}

/**
 * Throws DateTimeParseException when the text has no offset. The output keeps the wall time of the
 * parsed offset and does not convert it to the device zone.
 */
fun String.formatTime(): String {
    return ZonedDateTime.parse(this, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        .format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm"))
}

fun Int.formatWithCommas(): String = this.toLong().formatWithCommas()

/**
 * US symbols fix the grouping separator to a comma on any device locale. Example: 1234567 gives
 * "1,234,567".
 */
fun Long.formatWithCommas(): String {
    val symbols = DecimalFormatSymbols(Locale.US)
    val formatter = DecimalFormat("#,###", symbols)
    return formatter.format(this)
}

/**
 * Always shows exactly decimalPlaces digits after the point, padding with zeros. Example: 1234.5
 * with 2 gives "1,234.50".
 */
fun Double.formatWithCommas(decimalPlaces: Int = 2): String {
    val symbols = DecimalFormatSymbols(Locale.US)
    val pattern = "#,##0." + "0".repeat(decimalPlaces)
    val formatter = DecimalFormat(pattern, symbols)
    return formatter.format(this)
}

/**
 * The id is the user id and the history id joined by an underscore.
 */
fun HistoriesVo.getReportTaskId(): String {
    return AppConfig.userId + "_" + this.historyId.toString()
}

fun BusinessAsset.getReportTaskId(): String {
    return AppConfig.userId + "_" + this.turnId.toString()
}

// 验证邮箱格式
fun String.isEmailValid(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

/**
 * Each call makes its own scope that no lifecycle owns, and no Job is returned. The callback
 * therefore runs on the main thread after the delay even if the caller's screen is gone.
 */
fun postDelay(delayTime: Long, onDelay: ()-> Unit = {}) {
    CoroutineScope(Dispatchers.Default).launch {
        delay(delayTime) // 协程挂起时不会阻塞主线程

        withContext(Dispatchers.Main) {
            onDelay.invoke()
        }
    }
}

/**
 * A fragment that is not added counts as dead. requireActivity is reached only once isAdded is
 * true, so it cannot throw for a detached fragment.
 */
fun Fragment.isDead(): Boolean {
    return  if (!isAdded) true else requireActivity().isDead()
}

fun Activity.isDead(): Boolean {
    return this.isDestroyed || this.isFinishing
}

/**
 * The cursor goes to the end of the trimmed text that was just set.
 */
fun <T : EditText> T.setSelectionText(string: String) {
    setText(string.trim())
    setSelection(text.length)
    isCursorVisible = true
}

fun showCustomToast(message: String?, resId: Int, isLong: Boolean = false) {
    ToastUtils.make().setLeftIcon(resId).setDurationIsLong(isLong).show(message)
}

fun showUpdatedToast(message: String?) {
    ToastUtils.make().setLeftIcon(R.drawable.ic_content_updated).show(message)
}

fun showFailedToast(message: String?) {
    ToastUtils.make().setLeftIcon(R.drawable.ic_no_net_connection).show(message)
}

const val BUNDLE = "bundle"
/**
 * Tries the router first and falls back to a plain Intent. Any exception is logged and swallowed.
 * The return value is true only when bundle is null, whether or not anything started.
 */
inline fun Context.start(
    clazz: Class<*>, bundle: Bundle? = null,
    flags: Int? = null,
    requestCode: Int? = null,
    extrasIntent: Intent? = null,
): Boolean {
    try {
        // 首先尝试通过路由系统处理
        val routeEntry = CustomRouteRegistry.findByDestination(clazz)

        // Routing is skipped whenever flags are given, because RouterRequest carries no flags.
        if (routeEntry != null && flags == null) { // 当有flags时不使用路由系统
            // 合并extrasIntent到bundle中
            val mergedBundle = Bundle().apply {
                // The extras of extrasIntent are merged flat. The caller's bundle is copied and
                // nested under BUNDLE, the same layout the Intent path uses, so targets read it
                // the same way on both paths.
                extrasIntent?.extras?.let { putAll(it) }
                bundle?.let { putBundle(BUNDLE, Bundle(it)) }
            }

            val request = RouterRequest(
                routeEntry.path,
                mergedBundle,
                "legacy_start"
            )

            // The requestCode is honored only when the receiver is an Activity. From any other
            // context the result code is dropped.
            if (requestCode != null && this is Activity) {
                RouterManager.navigation(this, request, requestCode)
            } else {
                RouterManager.navigation(this, request)
            }
        } else {
            // 回退到原始的Intent方式（用于没有路由的目标或带flags的情况）
            val intent: Intent
            // The two branches differ only in whether the bundle is added under BUNDLE. Flags
            // replace the intent's flags instead of being added to them.
            if (bundle == null) {
                intent = Intent(this, clazz)
                flags?.let {
                    intent.flags = it
                }
                extrasIntent?.let {
                    intent.putExtras(it)
                }
                if (requestCode != null && this is Activity) {
                    startActivityForResult(intent, requestCode)
                } else {
                    startActivity(intent)
                }
            } else {
                intent = Intent(this, clazz)
                flags?.let {
                    intent.flags = it
                }
                extrasIntent?.let {
                    intent.putExtras(it)
                }
                intent.putExtra(BUNDLE, bundle)
                if (requestCode != null && this is Activity) {
                    startActivityForResult(intent, requestCode)
                } else {
                    startActivity(intent)
                }
            }
        }
    } catch (e: Exception) {
        // Logs only when the VivaLog level allows ERROR output.
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("TAG", "ExtendedKt start $e")
        }
    }
    return bundle == null
}

/** Starts [clazz] from [context] the way [Context.start] does. */
fun start(context: Context, clazz: Class<*>, bundle: Bundle? = null) = context.start(clazz, bundle)

@Keep
fun File.toRequestBody(mediaType: String = "image"): RequestBody {
    return asRequestBody(("$mediaType/*").toMediaTypeOrNull())
}

/**
 * Sends the string as JSON with a UTF-8 content type.
 */
@Keep
fun String.toRequestBody(): RequestBody {
    return toRequestBody(("application/json;charset=utf-8").toMediaTypeOrNull())
}

/** Function form of [String.toRequestBody]: a JSON body of [json]. */
@JvmName("jsonToRequestBody")
fun toRequestBody(json: String): RequestBody = json.toRequestBody(("application/json;charset=utf-8").toMediaTypeOrNull())

/**
 * Compresses as JPEG at quality 100 into memory, so the whole encoded image is held as a byte
 * array. The media type is "image" with no subtype.
 */
@Keep
fun Bitmap.toRequestBody(): RequestBody {
    val stream = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.JPEG, 100, stream)
    val bytes = stream.toByteArray()
    return bytes.toRequestBody("image".toMediaTypeOrNull(), 0, bytes.size)
}

/**
 * Key and IV are the UTF-8 bytes of the given strings. The key must be 16, 24 or 32 bytes and the
 * IV 16 bytes, or init throws. The input must be Base64. A wrong key or corrupt data throws from
 * doFinal, so callers must catch.
 */
fun String.aesCBCDecrypt(key: String, iv: String): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val secretKey = SecretKeySpec(key.toByteArray(), "AES")
    val ivParameterSpec = IvParameterSpec(iv.toByteArray())
    cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
    val decryptedValue = cipher.doFinal(Base64.getDecoder().decode(this)) // 解密
    return String(decryptedValue, Charsets.UTF_8) // 解密值
}

/**
 * The inverse of aesCBCDecrypt: UTF-8 text is encrypted with PKCS5 padding and returned as Base64
 * without line breaks.
 */
fun String.aesCBCEncrypt(key: String, iv: String): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val secretKey = SecretKeySpec(key.toByteArray(), "AES")
    val ivParameterSpec = IvParameterSpec(iv.toByteArray())
    cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec)
    val encryptedBytes = cipher.doFinal(this.toByteArray()) // 加密
    return Base64.getEncoder().encodeToString(encryptedBytes) // 加密值
}

fun <T : EditText> T.textToString(): String {
    return if (text == null) {
        ""
    } else {
        text.toString().trim()
    }
}

/**
 * Locale.ROOT keeps upper-casing the same on every device language.
 */
fun <T : EditText> T.toUpperCase(): String {
    return if (text == null) {
        ""
    } else {
        text.toString().trim().uppercase(Locale.ROOT)
    }
}

/**
 * Empty, non-numeric or out-of-range text gives 0, and the exception is printed.
 */
fun <T : EditText> T.textToInt(): Int {
    var int = 0
    try {
        if (text != null) {
            int = text.toString().trim().toInt()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return int
}

/**
 * Same rule as textToInt: text that does not parse gives 0.0. Exponent forms such as "1e3" parse,
 * giving 1000.0.
 */
fun <T : EditText> T.textToDouble(): Double {
    var int = 0.0
    try {
        if (text != null) {
            int = text.toString().trim().toDouble()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return int
}

/**
 * Returns null for a blank path, a missing or unreadable file, or data that cannot be decoded.
 * decodeFile returns null for undecodable data without throwing, so the stream fallback runs only
 * when decodeFile throws.
 */
fun File.toBitmap(): Bitmap? {
    val filePath = this.absolutePath
    if (TextUtils.isEmpty(filePath)) {
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "file path is empty")
        }
        return null
    }
    return if (!this.exists() || !this.isFile) {
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "file not exists or not a file")
        }
        null
    } else if (!this.canRead()) {
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "file cannot be read")
        }
        null
    } else {
        val decodeFileResult = kotlin.runCatching {
            BitmapFactory.decodeFile(filePath)
        }

        if (decodeFileResult.isFailure) {
            // decodeFile 失败时改用 FileInputStream 解码
            val decodeStreamResult = kotlin.runCatching {
                FileInputStream(this).use { BitmapFactory.decodeStream(it) }
            }
            if (decodeStreamResult.isFailure) {
                return null
            }
            return decodeStreamResult.getOrNull()
        }
        decodeFileResult.getOrNull()
    }
}

/**
 * Colors each run of digits followed by %. Example: "Save 20% then 5%" colors "20%" and "5%".
 * range.last + 1 is needed because setSpan's end index is exclusive.
 */
fun String.spannableAllString(): SpannableString {
    val spannable = SpannableString(this)
    this.takeIf {
        "\\d+%".toRegex().containsMatchIn(it)
    }?.let {
        "\\d+%".toRegex().findAll(it).forEach { matchResult ->
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor("#1E857B")),
                matchResult.range.first,
                matchResult.range.last + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
    return spannable
}

/**
 * Color parsing throws IllegalArgumentException for a bad colorString; the matching itself is done
 * in KeyWordUtil.
 */
fun String.spannableString(keyword:String,colorString:String="#1E857B"): SpannableString {
    return KeyWordUtil.matcherSearchTitle(Color.parseColor(colorString), this, keyword)
}

/**
 * Matching is case-sensitive and never overlaps, because the search resumes at the end of the last
 * match. Example: "aa" in "aaa" marks only the first two characters.
 */
fun String.highlightKeywords(keywords: List<String>, color: Int): SpannableString {
    val spannableString = SpannableString(this)
    for (keyword in keywords) {
        // 空关键字会导致无限循环
        if (keyword.isEmpty()) continue
        var startIndex = this.indexOf(keyword, 0)
        while (startIndex >= 0) {
            val endIndex = startIndex + keyword.length
            spannableString.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            startIndex = this.indexOf(keyword, endIndex)
        }
    }
    return spannableString
}

@JvmName("format2ViewCountOf")
fun format2ViewCount(count: Int): String = count.format2ViewCount()

@SuppressLint("DefaultLocale")
fun Int.format2ViewCount(): String {
    return if(Constant.isFlavorEvnevik()){
        this.format2ViewCountEvneVik()
    }else{
        when {
            this >= 1_000_000_000 -> {
                String.format("%.2fB", this / 1_000_000_000.0)
            }

            this >= 1_000_000 -> {
                String.format("%.2fM", this / 1_000_000.0)
            }

            this >= 10_000 -> {
                String.format("%.0fK", ceil(this / 1_000.0))
            }

            this >= 1_000 -> {
                val rounded = ceil(this / 100.0) / 10
                String.format("%.1fK", rounded)
            }

            else -> this.toString()
        }
    }
}

/**
 * Uses units of ten thousand (w) and thousand (k), rounding up. Examples: 12_345 gives
 * ceil(12.345) = 13, then 1.3, shown as "1.3w". 99_999 gives ceil(99.999) = 100, shown as "10.0w".
 * 100_000 and above give "10w+". 1_234 gives "1.3k".
 */
@SuppressLint("DefaultLocale")
fun Int.format2ViewCountEvneVik(): String {
    return when {
        this >= 100000 -> {
            "10w+"
        }

        this >= 10000 -> {
            val rounded = ceil(this / 1000.0) / 10
            String.format("%.1fw", rounded)
        }

        this >= 1000 -> {
            val rounded = ceil(this / 100.0) / 10
            String.format("%.1fk", rounded)
        }

        else -> this.toString()
    }
}

fun Context.startWebUrl(url:String) {
    // An external browser chooser opens only for evnevik builds whose user has not agreed to the
    // public terms. Every other case opens WebViewActivity with the URL under "load_url".
    if(Constant.isFlavorEvnevik() && !AppConfig.isAgreePublicTerms){
        var urlStr = url
            .trim()
        if (!urlStr.lowercase(Locale.getDefault()).trim().startsWith("http")) {
            urlStr = "http://$urlStr"
        }
        val intent =Intent()
        intent.action=   Intent.ACTION_VIEW
        val uri = Uri.parse(urlStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 关键的一步，设置启动模式
        intent.data = uri
        startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }else{
        start(WebViewActivity::class.java, Bundle().apply {
            putString("load_url", url)
        })
    }
}

/**
 * The template name falls back to the display title when the master template's name is empty.
 * effect_type is "video", "image", or "" when the item is neither.
 */
fun AiAssetsData.getGenerationReportCommonParams(needResulType: Boolean = false): MutableMap<String, String> {
    var templateName = this.master_template?.name ?: ""
    if (TextUtils.isEmpty(templateName)) {
        templateName = this.display?.config?.title ?: ""
    }
    val templateUuid = this.master_template?.uuid ?: ""
    val commonParams = mutableMapOf(
        "effect_name" to templateName,
        "effect_type" to if (this.isVideoContent()) "video" else if (this.isImageContent()) "image" else "",
        "effect_id" to templateUuid
    )
    return commonParams
}

/**
 * Accepts exactly eleven digits starting with 1. Spaces, dashes or a country prefix make it fail.
 */
fun String.isValidChinesePhoneNumber(): Boolean {
    return "^1\\d{10}$".toRegex().matches(this)
}

/**
 * Reads "yyyy-MM-dd HH:mm:ss" as UTC and writes it in the device's zone in the same pattern. Text
 * that does not parse gives null.
 */
@SuppressLint("SimpleDateFormat")
fun String.convertUTCToLocalTime(): String? {
    val utcFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    utcFormat.timeZone = TimeZone.getTimeZone("UTC")

    val localFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    localFormat.timeZone = TimeZone.getDefault()

    return try {
        val date = utcFormat.parse(this)
        localFormat.format(date ?: return null)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}

/**
 * Formats as the ISO string of a UTC ZonedDateTime, ending in "Z". Seconds and fractions are left
 * out when they are zero, so the output length can vary.
 */
fun Long.convertMillisToIso8601(): String {
    val instant = Instant.ofEpochMilli(this)
    val utcDateTime = instant.atZone(ZoneOffset.UTC)

    return utcDateTime.toString()
}

/**
 * The digits are Shanghai wall-clock time, and the trailing "Z" is added as literal text.
 */
fun Long.convertMillisToChain(): String {

    val instant = Instant.ofEpochMilli(this)

    val chinaTimeZone = ZoneId.of("Asia/Shanghai")

    val chinaDateTime = instant.atZone(chinaTimeZone)

    return chinaDateTime.toLocalDateTime().toString() + "Z"
}

/** Plain form of [Context.copyTextToClipboard]. */
@JvmName("copyTextToClipboardOf")
fun copyTextToClipboard(context: Context, text: String, label: String) = context.copyTextToClipboard(text, label)

/**
 * The label becomes the ClipData description; the text is stored as plain text.
 */
fun Context.copyTextToClipboard(text: String,label:String) {
    val clipboardManager =
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    clipboardManager.setPrimaryClip(clip)
}

/**
 * Counts characters after trimming, and returns 0 when text is null.
 */
fun <T : EditText> T.editTextLength(): Int {
    val ss: String?
    return if (text == null) 0 else {
        ss = text.toString().trim()
        ss.length
    }
}

/** Receiver form of [startCountDown]. */
@JvmName("startCountDownOn")
fun BaseViewModel.startCountDown(
    startTime: Int,
    interval: Long = 1000L,
    onTick: ((Int) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
): Job = startCountDown(this, startTime, interval, onTick, onFinish)

/**
 * onTick runs before each wait and onFinish runs after the last wait. Example: startTime 3 gives
 * onTick(3), wait, onTick(2), wait, onTick(1), wait, onFinish. A startTime of 0 or less calls
 * onFinish at once. Cancel it through the returned Job, or let the view model scope end it.
 */
fun startCountDown(
    viewmodel: BaseViewModel,
    startTime: Int,
    interval: Long = 1000L,
    onTick: ((Int) -> Unit)? = null,
    onFinish: (() -> Unit)? = null,
): Job {
    var secondsRemaining = startTime
    return viewmodel.viewModelScope.launch {
        while (secondsRemaining > 0) {
            onTick?.invoke(secondsRemaining)
            secondsRemaining--
            delay(interval)
        }
        onFinish?.invoke()
    }
}

/**
 * Returns 64 lowercase hex characters for the UTF-8 bytes of the string.
 */
fun String.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(this.toByteArray(Charsets.UTF_8))
    return hash.joinToString("") { "%02x".format(it) }
}

/**
 * Only COUNTRY_CODE_TYPE_PAIR (1) maps to T3. Both "not in rollout" and "config error" map to T1.
 */
fun getDialogFromForReportParams():String{
    return  if(DynamicConfigManager.getCountryCodeType() == 1){
        "contry_T3"
    }else{
        "contry_T1"
    }
}

fun <T : Any> T.isBaseWink(): Boolean {
    // Any AiAssetsVo counts as wink. An AiAssetsData counts only when its media type is "wink" and
    // is_template is true. Every other type gives false.
    return when(this) {
        is AiAssetsData -> {
            metadata?.media_type == "wink" && metadata?.is_template == true
        }
        is AiAssetsVo -> {
            true
        }
        else -> {
            false
        }
    }
}

// 依次从 adgroup、campaign、creative 字段中解析模板 UUID
fun String.extractAdjustAdgroupTemplateUuid(): String? {
    // Invalid JSON gives null. optString returns "" for a missing field, which the filter drops.
    // The first field, in the order adgroup, campaign, creative, that yields a UUID wins.
    return try {
        val jsonData = JSONObject(this)
        val keys = listOf("adgroup", "campaign", "creative")

        keys.asSequence()
            .map { jsonData.optString(it) }
            .filter { it.isNotEmpty() }
            .mapNotNull { extractTemplateUuidFromAdsetFormatValue(it) }
            .firstOrNull()
    } catch (e: Exception) {
        null
    }
}

// 从 key 包含 adset 的字段中解析出第一个模板 UUID
fun Map<String, Any?>.extractAfAdsetTemplateUuid(): String? {
    // The map's iteration order decides which adset key wins. A null value becomes "null", which
    // has no "#" and so yields nothing.
    for ((key, value) in this) {
        if (key.contains("adset", ignoreCase = true)) {
            extractTemplateUuidFromAdsetFormatValue(value.toString())?.let { return it }
        }
    }
    return null
}

// 取最后一个 # 之后形如 "1/uuid" 的值中的 uuid
private fun extractTemplateUuidFromAdsetFormatValue(valueStr: String): String? {
    // Examples: "x#1/abc" gives "abc" and "x#2/abc" gives null. "a#b#1/u/v" gives "u/v", because
    // only the text after the last "#" is split, and only once.
    if (!valueStr.contains("#")) return null

    val suffix = valueStr.substringAfterLast("#")
    val parts = suffix.split("/", limit = 2)
    if (parts.size != 2) return null

    val splitId = parts[0].trim()
    val uuid = parts[1].trim()
    return uuid.takeIf { splitId == "1" && it.isNotEmpty() }
}

/**
 * Loads at once when the view already has a size. Otherwise it waits with post until after the
 * view's next layout pass.
 */
inline fun fLoadThumbValuableExt(
    view: ImageView,
    mainUrl:String?, thumbUrl:String?,
    overrideWH:IntArray? = null,
    noinline onResourceReady: ((Drawable) -> Unit)? = null,
    noinline onLoadFailed: ((GlideException?) -> Unit)? = null
){
    if(view.width>0&&view.height>0){
        view.fLoadThumbExt(mainUrl, thumbUrl,overrideWH, onResourceReady,  onLoadFailed)
        return
    }
    view.post{
        view.fLoadThumbExt(mainUrl, thumbUrl,  overrideWH,onResourceReady, onLoadFailed)
    }
}

inline fun ImageView.fLoadExt(
    url:String?,
    overrideWH:IntArray?=null,
    noinline onResourceReady: ((Drawable) -> Unit)? = null,
    noinline onLoadFailed: ((GlideException?) -> Unit)? = null,
    width: Boolean = false
){
    // Returns without loading when the view's context resolves to a finishing or destroyed
    // activity.
    if(!checkGlideContext(context)){
        return
    }
    // 转换URL
    val imageUrl = url?.let {
        it.toImageUrl(width = width)
    }
    // 构建请求构建器
    val requestBuilder = Glide.with(context)
        .asDrawable() // 确保使用Drawable类型
        .load(imageUrl)
        .placeholder(R.color.color_1b1b1b)
        .error(R.color.color_1b1b1b)
    if (overrideWH == null || overrideWH.isEmpty()) {
        // 未指定尺寸时按原图尺寸加载
        requestBuilder.override(Target.SIZE_ORIGINAL)
    } else {
        // A one-element array gives a square target. Example: [300] loads at 300×300.
        requestBuilder.override(overrideWH[0],if(overrideWH.size>1) overrideWH[1] else overrideWH[0])
    }

    // 添加监听器
    if (onResourceReady != null || onLoadFailed != null) {
        requestBuilder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                if (checkGlideContext(context)) {
                    onLoadFailed?.invoke(e)
                }
                // Returning false lets Glide go on to show the error drawable in the view.
                return false
            }
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                if (checkGlideContext(context)) {
                    onResourceReady?.invoke(resource)
                }
                return false // 返回false让Glide继续处理display
            }
        })
    }
    // 执行加载
    requestBuilder.into(this)
}

inline fun ImageView.fLoadThumbExt(
    mainUrl: String?,
    thumbUrl: String?,
    overrideWH: IntArray? = null,
    noinline onResourceReady: ((Drawable) -> Unit)? = null,
    noinline onLoadFailed: ((GlideException?) -> Unit)? = null
) {
    if (!checkGlideContext(context)) {
        return
    }
    // 如果主图与缩略图完全一致，就当作无效，只用主图
    val finalThumbUrl = thumbUrl.takeIf { it != mainUrl }

    // 主图请求构建器
    var mainRequestBuilder = Glide.with(context)
        .asDrawable()
        .load(mainUrl)
        .error(R.color.color_1b1b1b)

    // 如果没有缩略图才设置占位图
    if (finalThumbUrl.isNullOrEmpty()) {
        mainRequestBuilder = mainRequestBuilder.placeholder(R.color.color_1b1b1b)
    }

    // 设置尺寸覆盖
    mainRequestBuilder = if (overrideWH == null || overrideWH.isEmpty()) {
        // 未指定尺寸时按原图尺寸加载
        mainRequestBuilder.override(Target.SIZE_ORIGINAL)
    } else {
        mainRequestBuilder.override(overrideWH[0],if(overrideWH.size>1) overrideWH[1] else overrideWH[0])
    }

    // 监听器（主图加载结果）
    if (onResourceReady != null || onLoadFailed != null) {
        // This listener reports only the main image. The thumbnail's own listener is added below.
        mainRequestBuilder = mainRequestBuilder.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                if (checkGlideContext(context)) {
                    onLoadFailed?.invoke(e)
                }
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                if (checkGlideContext(context)) {
                    onResourceReady?.invoke(resource)
                }
                return false
            }
        })
    }

    // 缩略图请求（如果有）
    if (!finalThumbUrl.isNullOrEmpty()) {
        var thumbRequestBuilder = Glide.with(context)
            .asDrawable()
            .load(finalThumbUrl)
        // Only onResourceReady is forwarded for the thumbnail. The callback can therefore fire
        // twice, once for the thumbnail and once for the main image. A thumbnail failure is never
        // reported.
        if (onResourceReady != null) {
            thumbRequestBuilder = thumbRequestBuilder.listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    if (checkGlideContext(context)) {
                        onResourceReady.invoke(resource)
                    }
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean = false
            })
        }
        // Glide shows the thumbnail until the main image arrives.
        mainRequestBuilder =mainRequestBuilder.thumbnail(thumbRequestBuilder)
    }
    mainRequestBuilder.into(this)
}

/**
 * A null context counts as dead. A context that is not an Activity, such as the application,
 * counts as alive.
 */
fun checkGlideContext(context: Context?): Boolean {
    if(context == null) return false
    val activity = getActivityFromContext(context)
    return activity == null || (!activity.isFinishing && !activity.isDestroyed)
}

/** Receiver form of [fLoadValuableExt]. */
@JvmName("fLoadValuableExtOn")
fun ImageView.fLoadValuableExt(
    url: String?,
    overrideWH: IntArray? = null,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((GlideException?) -> Unit)? = null,
    width: Boolean = false
) = fLoadValuableExt(this, url, overrideWH, onResourceReady, onLoadFailed, width)

/**
 * Defers the load with post while the view has no size, like fLoadThumbValuableExt.
 */
fun fLoadValuableExt(
    view: ImageView,
    url: String?,
    overrideWH: IntArray? = null,
    onResourceReady: ((Drawable) -> Unit)? = null,
    onLoadFailed: ((GlideException?) -> Unit)? = null,
    width: Boolean = false)
{
    if (view.width > 0 && view.height > 0) {
        view.fLoadExt(url, overrideWH, onResourceReady, onLoadFailed, width = width)
        return
    }
    view.post {
        view.fLoadExt(url, overrideWH, onResourceReady, onLoadFailed, width = width)
    }
}

/**
 * The single-URL overload forwards to fLoadExt. The overload below, with both mainUrl and
 * thumbUrl, forwards to fLoadThumbExt.
 */
inline fun fLoad(
    view: ImageView,
    url: String?,
    overrideWH: IntArray? = null,
    noinline onResourceReady: ((Drawable) -> Unit)? = null,
    noinline onLoadFailed: ((GlideException?) -> Unit)? = null,
    width: Boolean = false
) {
    view.fLoadExt(url, overrideWH, onResourceReady, onLoadFailed, width)
}

inline fun fLoad(
    view: ImageView,
    mainUrl: String?,
    thumbUrl: String?,
    overrideWH: IntArray? = null,
    noinline onResourceReady: ((Drawable) -> Unit)? = null,
    noinline onLoadFailed: ((GlideException?) -> Unit)? = null
) {
    view.fLoadThumbExt(mainUrl, thumbUrl, overrideWH, onResourceReady, onLoadFailed)
}

/**
 * Replaces the view's controller with one that reports to controllerListener. An empty converted
 * URL leaves the view unchanged and the listener is never called.
 */
fun fLoad(view: SimpleDraweeView, url:String,controllerListener: ControllerListener<ImageInfo>) {
    val imageUrl = url.toImageUrl()
    if(imageUrl.isNullOrEmpty()){
        return
    }
    val imageUri: Uri = Uri.parse(imageUrl)
    view.controller = Fresco.newDraweeControllerBuilder()
        .setUri(imageUri)
        .setControllerListener(controllerListener)
        .build()
}

/**
 * Passing the old controller lets Fresco reuse it. Auto-play starts animated images as soon as
 * they load. Returns false and leaves the view as it was when the URL converts to nothing.
 */
fun fLoadWebp(view: SimpleDraweeView, url:String?): Boolean {
    val imageUrl = url.toImageUrl()
    if(imageUrl.isNullOrEmpty()){
        return false
    }
    val imageUri: Uri = Uri.parse(imageUrl)
    val animatedDraweeController: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder()
        .setUri(imageUri)
        .setAutoPlayAnimations(true)
        .setOldController(view.controller)
        .build()

    view.controller = animatedDraweeController
    return true
}

/**
 * The toast shows an ImageView as its content and the same drawable as its left icon, 48 pixels
 * below the top.
 */
fun Context.toastShowTopImage(redId:Int){
    ToastUtils.make()
        .setLeftIcon(ResourcesCompat.getDrawable(resources, redId, null))
        .setGravity(Gravity.TOP,0,48)
        .show(ImageView(this).apply { setImageResource(redId) })
}
fun Context.toastShowTopImageWithMessage(redId:Int,message: String){
    ToastUtils.make()
        .setLeftIcon(ResourcesCompat.getDrawable(resources, redId, null))
        .setGravity(Gravity.TOP,0,48)
        .show(message)
}

fun getCurrentAppLanguage(context: Context): String {
    // Takes the first locale of the current configuration and returns only its language code, such
    // as "en", without a region.
    val locale = context.resources.configuration.locales[0]
    val language = locale.language
    return language
}

/**
 * Only "ad_revenue" is converted, from micros to units. Examples: "2500000" gives 2.5, and a
 * string that is not an Int gives 0.0. Numbers are divided as doubles, and values of other types
 * pass through unchanged.
 */
fun convertAdEventMap(original: Map<String, Any?>): Map<String, Any?> {
    return original.mapValues { (key, value) ->
        if (key == "ad_revenue") {
            when (value) {
                is String -> {
                    val micros = value.toIntOrNull() ?: 0
                    micros / 1_000_000.0
                }
                is Number -> value.toDouble() / 1_000_000.0
                else -> value
            }
        } else {
            value
        }
    }
}

/**
 * Returns SPManager's versionData preferences, whatever context it is called on.
 */
fun Context.getVersionDataSharedPreferences(): SharedPreferences {
    return SPManager.versionData
}

fun Context.getSharedPreferences(): SharedPreferences {
    return SPManager.viva
}

/**
 * Unwraps ContextWrapper layers one at a time until it finds an Activity. An application or
 * service context ends in null.
 */
fun getActivityFromContext(context: Context?): Activity? {
    if (context == null) return null
    if (context is Activity) return context

    if (context is ContextWrapper) {
        return getActivityFromContext(context.baseContext)
    }

    return null
}

fun String?.isRouterPathMatch(targetPath: String?): Boolean {
    if (this == null || targetPath == null) return false
    if (this.isBlank() || targetPath.isBlank()) return false

    return try {
        val pathA = normalizePath(Uri.parse(this).path ?: "")
        val pathB = normalizePath(Uri.parse(targetPath).path ?: "")
        pathA == pathB
    } catch (e: Exception) {
        false
    }
}

private fun normalizePath(path: String): String {
    var normalized = path.trim().lowercase()
    if (!normalized.startsWith("/")) {
        normalized = "/$normalized"
    }
    if (normalized.length > 1 && normalized.endsWith("/")) {
        normalized = normalized.dropLast(1)
    }
    normalized = normalized.replace(Regex("//+"), "/")
    return normalized
}

/**
 * Returns the region part of an "oss-<region>.aliyuncs.com" host, or "" when the pattern is
 * absent.
 */
fun String.extractOssRegion(): String {
    val regex = "oss-([-\\w]+)\\.aliyuncs\\.com"
    val match = Regex(regex).find(this)
    return match?.groupValues?.get(1) ?: ""
}

fun String.toOssObject(): OosKeyResultData?{
    return try {
       // Decrypts the receiver with the fixed key and IV, then parses the result with the shared
       // gson. A decrypt or parse failure gives null.
       val decrypted =  aesCBCDecrypt("AES_KEY_PLACEHOLDER_0123456789AB","IV_PLACEHOLDER16")
        gson.fromJson(decrypted, OosKeyResultData::class.java)
    }catch (e:Exception){
        e.printStackTrace()
        null
    }
}

fun String.getAspectRatio(): Float {
    return try {
        // Only the first two parts are used, so "1:2:3" gives 0.5. "16:9" gives about 1.78. "16:0"
        // gives Infinity. Input without two numbers throws inside the try and gives 1f.
        val (w, h) = split(":").map{it.toFloat()}
        w / h
    } catch (_: Exception) {
        1f // default
    }
}

/**
 * Scales only when the pixel count is over 1920×1080. The factor is a whole number taken from
 * ceil. Example: 4000×3000 gives max(ceil(2.08), ceil(2.78)) = 3, so the output is 1333×1000. The
 * result is written as a PNG temp file. On decode failure or any exception, the original path is
 * returned as a File.
 */
fun String.resizeImageIfNeeded(): File {
    return try {
        val originalBitmap = BitmapFactory.decodeFile(this) ?: return File(this)

        val originalWidth = originalBitmap.width
        val originalHeight = originalBitmap.height

        // 总像素不超过 1920x1080 时不缩放
        if (originalWidth.toFloat() * originalHeight.toFloat() <= 1920f * 1080f) {
            return File(this)
        }

        val targetWidth: Int
        val targetHeight: Int

        // 长边按 1920、短边按 1080 计算缩放倍数
        val longSide = maxOf(originalWidth, originalHeight).toFloat()
        val shortSide = minOf(originalWidth, originalHeight).toFloat()
        val maxRatio = maxOf(ceil(longSide / 1920f), ceil(shortSide / 1080f))

        // min keeps each side from growing past the original.
        targetWidth = Math.min((originalWidth / maxRatio).toInt(), originalWidth)
        targetHeight = Math.min((originalHeight / maxRatio).toInt(), originalHeight)

        val resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, targetWidth, targetHeight, true)

        // createScaledBitmap can return the same bitmap, which must not be recycled while still in
        // use.
        if (originalBitmap != resizedBitmap) {
            originalBitmap.recycle()
        }

        val outputFile = File.createTempFile("resized_", ".png")
        FileOutputStream(outputFile).use { stream ->
            resizedBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream)
        }

        resizedBitmap.recycle()

        outputFile
    } catch (e: Exception) {
        e.printStackTrace()
        File(this)
    }
}

/**
 * Fits the bitmap inside the box and keeps its ratio. Example: 2048×1024 into 1024×1024 gives
 * scale 0.5 and a 1024×512 result. When a new bitmap is made, the receiver is recycled, so callers
 * must use only the returned bitmap.
 */
fun Bitmap.scaleImageKeepRatioIfNeeded(maxWidth: Int = 1024, maxHeight: Int = 1024): Bitmap {
    return try {
        val originalWidth = this.width
        val originalHeight = this.height

        if (originalWidth <= maxWidth && originalHeight <= maxHeight) {
            return this
        }

        val widthRatio = maxWidth.toFloat() / originalWidth
        val heightRatio = maxHeight.toFloat() / originalHeight
        val scale = minOf(widthRatio, heightRatio)

        val newWidth = (originalWidth * scale).toInt()
        val newHeight = (originalHeight * scale).toInt()

        val scaledBitmap = Bitmap.createScaledBitmap(this, newWidth, newHeight, true)

        if (this != scaledBitmap) {
            this.recycle()
        }

        scaledBitmap

    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * Writes a JPEG temp file at quality 90 unless the image is already within bounds and its path
 * reports JPEG. A small PNG is therefore still re-encoded. A path with no known format is treated
 * as JPEG and returned unchanged when small.
 */
fun String.scaleImageKeepRatioIfNeeded(maxWidth: Int = 1024, maxHeight: Int = 1024): File {
    return try {
        val originalBitmap = BitmapFactory.decodeFile(this) ?: return File(this)
        val originalWidth = originalBitmap.width
        val originalHeight = originalBitmap.height

        val format = CropUtils.getCompressFormatFromPath(this) ?: Bitmap.CompressFormat.JPEG

        // 尺寸未超限且已是 JPEG 时直接返回原文件
        if (originalWidth <= maxWidth && originalHeight <= maxHeight && (format == Bitmap.CompressFormat.JPEG)) {
            return File(this)
        }
        val scaledBitmap = originalBitmap.scaleImageKeepRatioIfNeeded(maxWidth, maxHeight)
        if (originalBitmap != scaledBitmap) {
            originalBitmap.recycle()
        }
        // createTempFile puts the file in the default temp directory. Nothing here deletes it.
        val outputFile = File.createTempFile("scaled_", ".jpg")
        FileOutputStream(outputFile).use { stream ->
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        }
        scaledBitmap.recycle()
        outputFile
    } catch (e: Exception) {
        e.printStackTrace()
        File(this)
    }
}

fun Context.isSamsung(): Boolean {
    // Only the two exact spellings "Samsung" and "samsung" match.
    val manufacturer = Build.MANUFACTURER
    return manufacturer == "Samsung" || manufacturer == "samsung"
}

fun toastCenter(@StringRes message: Int){
    ToastUtils.make()
        .setGravity(Gravity.CENTER,0,0)
        .setDurationIsLong(false)
        .show(message)
}

/**
 * Returns null for a null message and Unit otherwise, even when an empty message showed nothing.
 * Callers can use the result with ?: for the null case.
 */
fun toastCenter(message: String?): Unit? {
    if (message == null) {
        return null
    }
    if (message.isNotEmpty()) {
        ToastUtils.make()
            .setGravity(Gravity.CENTER,0,0)
            .setDurationIsLong(false)
            .show(message)
    }
    return Unit
}

/** Receiver form of [toast]. */
@JvmName("toastOn")
fun Any?.toast(): Unit? = toast(this)

/**
 * Turns any value into text with toString and shows it through toastCenter. Null gives null and an
 * empty string shows nothing.
 */
fun toast(message: Any?): Unit? {
    if (message == null) {
        return null
    }
    val text = message.toString()
    if (text.isNotEmpty()) {
        toastCenter(text)
    }
    return Unit
}


/**
 * Tries each pattern in order, and the first one that parses wins; parse failures are ignored. The
 * output date is in a fixed GMT-8 zone, whatever the device zone. Text that no pattern parses is
 * returned unchanged.
 */
fun String.toFormattedDateYmd(): String {
    val formats = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ"
    )

    val targetFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    targetFormat.timeZone = TimeZone.getTimeZone("GMT-8")

    var dateObj: Date? = null

    for (format in formats) {
        try {
            val parser = SimpleDateFormat(format, Locale.US)
            dateObj = parser.parse(this)
            if (dateObj != null) break
        } catch (e: Exception) {
        }
    }
    return try {
        if(dateObj != null){
            targetFormat.format(dateObj)
        }else{
            this
        }

    } catch (e: Exception) {
        this
    }
}

/**
 * Same parsing as toFormattedDateYmd, but the output has time, month name and year in GMT-8,
 * followed by a literal "(GMT-8)" label. Unparsable input is returned as it was.
 */
fun String.toFormattedDateTimeGmt(): String {
    val formats = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
        "yyyy-MM-dd'T'HH:mm:ssZ"
    )

    val targetFormat = SimpleDateFormat("HH:mm 'on' MMMM d, yyyy '(GMT-8)'", Locale.US)
    targetFormat.timeZone = TimeZone.getTimeZone("GMT-8")

    var dateObj: Date? = null

    for (format in formats) {
        try {
            val parser = SimpleDateFormat(format, Locale.US)
            dateObj = parser.parse(this)
            if (dateObj != null) break
        } catch (e: Exception) {
        }
    }
    return try {
        if(dateObj != null){
            targetFormat.format(dateObj)
        }else{
            this
        }

    } catch (e: Exception) {
        this
    }
}

/**
 * Integer division truncates. Example: 14400 gives 14400 / 100 / 12 = 12, and 1199 gives "0".
 */
fun Int.toYuanYear() = (this/100/12).toString()

/**
 * Truncates, so 199 gives "1".
 */
fun Int.toYuan() = (this/100).toString()

fun Long.formatCommentTime(context: Context): String {
    return TimeFormatter.formatCommentTime(this, context)
}

/**
 * If the array is shorter than the list, it is emptied and rebuilt from the list. Otherwise only
 * the first n slots are overwritten and later ones stay. Example: an array of 5 with a list of 2
 * replaces indices 0 and 1 and keeps 2–4. Null items become JsonNull.
 */
inline fun <reified T> JsonArray.replaceFirstNElements(newElements: List<T?>): JsonArray {
    if (this.size() < newElements.size) {
        this.removeAll { true }
        newElements.forEach { element ->
            this.add(gson.toJsonTree(element))
        }
    } else {
        for (i in newElements.indices) {
            this.set(i, gson.toJsonTree(newElements[i]))
        }
    }
    return this
}

fun reportLoginEvent(
    actionType:String,
    loginFrom:String?,
    loginPlatform:String? = null,
    isFirst: Boolean? = null,
){
    // A null loginFrom is sent as "other". is_first and login_platform are added only when they
    // are given.
    val paramMap = mutableMapOf<String, Any>(
        "login_from" to (loginFrom ?: "other" ),
        "action_type" to actionType,
    )
    if(isFirst!=null){
        paramMap["is_first"] = isFirst
    }
    if (loginPlatform != null) {
        paramMap["login_platform"] = loginPlatform
    }
    EventUploadUtil.reportEvent("login", paramMap)
}

/**
 * Reads the whole file into memory. The DEFAULT flag adds line breaks to the Base64 output. Only
 * IOException becomes null; any other exception reaches the caller.
 */
fun imageToBase64(filePath: String): String? {
    return try {
        val bytes = File(filePath).readBytes()
        android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)
    } catch (e: IOException) {
        e.printStackTrace()
        null
    }
}

/**
 * Takes the first entry of an array value, or "" for an empty array, a null value or any other
 * type.
 */
fun UtilsType.imageType():String{
    return when(this){
        is NullUtilsType -> ""
        is UtilsArrayType -> {
            this.utils.takeUnless {
                it.isEmpty()
            }?.let {
                it[0]
            } ?: ""
        }
        is UtilsStringType -> this.util
        else -> ""
    }
}

/**
 * The block runs in the activity's lifecycleScope, so it is cancelled when the activity is
 * destroyed. Exceptions from the block are printed instead of crashing.
 */
fun ComponentActivity.launch(requestBlock: suspend () -> Unit) {
    this.lifecycleScope.launch {
        try {
            requestBlock()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * On API 31 and above the blur comes from a RenderEffect on imageViewBlur. On older devices the
 * blur view only gets a 10-pixel downscaled copy. The request uses submit(), which has no view
 * target, so the listener sets both views itself.
 */
fun loadThumbWithBlurBg(
    context:Context,
    thumb: String,
    imageView: ImageView,
    imageViewBlur: ImageView
) {
    if (context is Activity && (context.isFinishing || context.isDestroyed)) {
        return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        val radius = 25f
        imageViewBlur.setRenderEffect(
            RenderEffect.createBlurEffect(
                radius,
                radius,
                Shader.TileMode.CLAMP
            )
        )
    }
    Glide.with(context)
        .load(thumb)
        .listener(object : RequestListener<Drawable> {
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target1: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Switches to the main thread and checks the context again before touching either
                // view.
                val uiScope = CoroutineScope(Dispatchers.Main)
                uiScope.launch {
                    if (!checkGlideContext(context)) {
                        return@launch
                    }
                    imageView.setImageDrawable(resource)
                    Glide.with(context)
                        .load(resource)
                        .override(10)
                        .into(imageViewBlur)
                }
                // Returning true marks the result as handled, so Glide does not pass it to the
                // submit target as well.
                return true
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
            ): Boolean {
                // A failure is also marked handled, which leaves both views as they were.
                return true
            }
        }).submit()
}


/**
 * Returns the ratio only when it exactly matches an allowed value; anything else, including one
 * with spaces, becomes "keep".
 */
fun String.isExpectedRatio(): String {
    val expectedRatios = setOf(
        "1:1",
        "2:3",
        "3:2",
        "3:4",
        "4:3",
        "9:16",
        "16:9",
        "keep"
    )

    return if (this in expectedRatios) {
        this
    } else {
        "keep"
    }
}

fun checkOddOrEven(number: Long): Boolean {
    // The bitwise test also works for negative numbers: -3 and 1 is 1, so -3 is odd. The result is
    // logged at ERROR level when allowed.
    return if ((number and 1L) == 0L) {
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "$number 是偶数")
        }
        true
    } else {
        if (VivaLog.getLogLevel() <= Log.ERROR) {
            Log.e("VivaLog", "$number 是奇数")
        }
        false
    }
}

/**
 * Sets the hint, not the text, so the colored part shows only while the field is empty. Only the
 * first occurrence of coloredText is styled. If it is not found, the plain hint is still set.
 */
inline fun AppCompatEditText.setPartialColoredClickableText(
    fullText: String,
    coloredText: String,
    color: Int,
    crossinline onClickAction: () -> Unit
) {
    val spannable = SpannableString(fullText)
    val startIndex = fullText.indexOf(coloredText)
    val endIndex = startIndex + coloredText.length
    if (startIndex != -1) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickAction.invoke()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    hint = spannable
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

/**
 * The callback gets true for a tap on coloredText and false for a tap on coloredText2. Only each
 * string's first occurrence is styled. A string that is not found is skipped, and the other one is
 * still styled.
 */
inline fun <T : AppCompatTextView> T.setPartialColoredClickableText(
    fullText: String,
    coloredText: String,
    coloredText2: String,
    color: Int,
    isBold: Boolean = false,
    crossinline onClickAction: (Boolean) -> Unit
) {
    val spannable = SpannableString(fullText)
    var startIndex = fullText.indexOf(coloredText)
    var endIndex = startIndex + coloredText.length
    var startIndex2 = fullText.indexOf(coloredText2)
    var endIndex2 = startIndex2 + coloredText2.length
    if (startIndex != -1 || startIndex2 != -1) {

        val clickSpannableObject = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickAction.invoke(true)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (isBold) {
                    ds.isFakeBoldText = true
                }
            }
        }

        val clickSpannableObject2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickAction.invoke(false)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (isBold) {
                    ds.isFakeBoldText = true
                }
            }
        }

        if (startIndex != -1) {
            spannable.setSpan(
                clickSpannableObject,
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        if (startIndex2 != -1) {
            spannable.setSpan(
                clickSpannableObject2,
                startIndex2,
                endIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                ForegroundColorSpan(color),
                startIndex2,
                endIndex2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

    }

    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

/**
 * Colors only the first occurrence of coloredText in the tab title. No click handling is attached.
 */
inline fun TabLayout.Tab.setPartialColoredClickableText(
    fullText: String,
    coloredText: String,
    color: Int
) {
    val spannable = SpannableString(fullText)
    val startIndex = fullText.indexOf(coloredText)
    val endIndex = startIndex + coloredText.length
    if (startIndex != -1) {
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    setText(spannable)
}

/**
 * The text size applied in updateDrawState changes only the clickable part. The default size comes
 * from dimen_14dp on the view's resources.
 */
inline fun <T : AppCompatTextView> T.setPartialColoredClickableText(
    fullText: String,
    coloredText: String,
    color: Int = Color.parseColor("#FFFFFF"),
    isBold: Boolean = false,
    floatTextSize:Float = resources.getDimension(R.dimen.dimen_14dp),
    crossinline onClickAction: () -> Unit
) {
    val spannable = SpannableString(fullText)
    val startIndex = fullText.indexOf(coloredText)
    val endIndex = startIndex + coloredText.length
    if (startIndex != -1) {
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClickAction.invoke()
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                if (isBold) {
                    ds.isFakeBoldText = true
                }
                ds.textSize = floatTextSize
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(color),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    text = spannable
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = Color.TRANSPARENT
}

/**
 * Instant.parse expects an instant ending in "Z". Unlike the other date helpers here, a failure
 * returns "" instead of the input.
 */
fun String.toFormattedDateTime(): String {
    return try {
        val instant = Instant.parse(this)
        val zoned = instant.atZone(ZoneId.systemDefault())
        zoned.format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm"))
    } catch (e: Exception) {
        ""
    }
}

/**
 * Round-trips through text with gsonSerializeNulls so that org.json sees null fields, then uses
 * the JSONObject parser.
 */
fun JsonObject.parseJsonToAiAssetsData(): AiAssetsData? {
    var jsonStr = gsonSerializeNulls.toJson(this)
    return JSONObject(jsonStr).parseJsonToAiAssetsData()
}

fun String.parseJsonToAiAssetsData(): AiAssetsData? {
    // Invalid JSON throws JSONException here, because the JSONObject is built before the parser's
    // try block.
    return JSONObject(this).parseJsonToAiAssetsData()
}

fun JSONObject.parseJsonToAiAssetsData(): AiAssetsData? {
    try {
       val (metadata, display, genParams, masterTemplate) = run {
            parseAiAssetsData(this)
        }
        // The four flags are always false and the last argument is always null for parsed items.
        return AiAssetsData(
            metadata,
            display,
            genParams,
            masterTemplate,
            false,
            false,
            false,
            false,
            null
        )
    }catch (e:Exception) {
        e.printStackTrace()
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            Log.e("VivaLog", Log.getStackTraceString(e))
        }
        return null
    }
}

/**
 * Always returns a result. The page fields stay 0 when missing. If parsing fails partway, the list
 * keeps the items already added.
 */
fun JsonObject.parseJsonToAiAssetsListData(): AiAssetsListData {
    val dataList = mutableListOf<AiAssetsData>()
    val responseData = AiAssetsListData(
        dataList,
        0,
        0,
        0,
        0
    )
    try {
        val jsonObject = JSONObject(gsonSerializeNulls.toJson(this))
        responseData.page_index = jsonObject.optInt("page_index")
        responseData.page_size = jsonObject.optInt("page_size")
        responseData.total_count = jsonObject.optInt("total_count")
        responseData.total_page = jsonObject.optInt("total_page")
        // offset is null when the field is missing or is not an object.
        responseData.offset = jsonObject.optJSONObject("offset")
        jsonObject.optJSONArray("data")?.takeIf {
            it.length() > 0
        }?.let { dataArr ->
            for (i in 0 until dataArr.length()) {
                // Entries that are not objects are skipped, not turned into empty items.
                val dataObject = dataArr.optJSONObject(i)?:continue
                val (metadata, display, genParams, masterTemplate) = run {
                    parseAiAssetsData(dataObject)
                }
                dataList.add(
                    AiAssetsData(
                        metadata,
                        display,
                        genParams,
                        masterTemplate,
                        false,
                        false,
                        false,
                        false,
                        null
                    )
                )
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (VivaLog.getLogLevel() <= Log.DEBUG) {
            Log.e("VivaLog", Log.getStackTraceString(e))
        }
    }
    return responseData
}

/**
 * Builds the four parts by hand with org.json. Metadata, display and genParams are null when their
 * section is missing. masterTemplate is never null.
 */
private fun parseAiAssetsData(
    jsonObj:JSONObject
):Quadruple<Metadata?, Display?, GenParams?, MasterTemplate?>{
    // 解析 TaskParams 使用的 Gson，按需创建
    val paramsGson by lazy { GsonBuilder().serializeNulls().create() }

    val metadataObj = jsonObj.optJSONObject("metadata")
    val metadata = metadataObj?.let {
        Metadata(
            id = it.optLong("id"),
            uuid = it.optString("uuid"),
            history_id = it.optString("history_id"),
            media_type = it.optString("media_type"),
            content_type = it.optInt("content_type", -1),
            sku = it.optString("sku").takeIf { str -> str != "null" && str.isNotBlank() },
            parent_work = it.optJSONObject("parent_work")?.let { pw ->
                ParentWork(
                    master_template_id = pw.optString("master_template_id").takeIf { v -> v != "null" },
                    template_id = pw.optString("template_id").takeIf { v -> v != "null" },
                    upstream_id = pw.optString("upstream_id").takeIf { v -> v != "null" }
                )
            },
            created_at = it.optLong("created_at"),
            updated_at = it.optLong("updated_at"),
            status = it.optInt("status"),
            is_template = it.optBoolean("is_template")
        )
    }

    val displayObj = jsonObj.optJSONObject("display")
    val display = displayObj?.let { disp ->
        Display(
            media_set = disp.optJSONObject("media_set")?.let { media ->
                MediaSet(
                    cover = media.optJSONObject("cover")?.let { cov ->
                        CoverOrDetail(
                            component_type = cov.optString("component_type"),
                            main_url = cov.takeIf { it.has("main_url") }?.optString("main_url"),
                            cover_url = cov.takeIf { it.has("cover_url") }?.optString("cover_url"),
                            compressed_url = cov.takeIf { it.has("compressed_url") }?.optString("compressed_url"),
                            wh_ratio = cov.optString("wh_ratio"),
                            display_element = cov.optJSONArray("display_element").let { emptyList() }
                        )
                    },
                    detail = media.optJSONObject("detail")?.let { det ->
                        CoverOrDetail(
                            component_type = det.optString("component_type"),
                            main_url = det.takeIf { it.has("main_url") }?.optString("main_url"),
                            cover_url = det.takeIf { it.has("cover_url") }?.optString("cover_url"),
                            compressed_url = det.takeIf { it.has("compressed_url") }?.optString("compressed_url"),
                            wh_ratio = det.optString("wh_ratio"),
                            display_element = det.optJSONArray("display_element").let { emptyList() }
                        )
                    }
                )
            },
            config = disp.optJSONObject("config")?.let { cfg ->
                Config(
                    title = cfg.optString("title"),
                    description = cfg.optString("description"),
                    tags = cfg.optJSONArray("tags")?.takeIf { arr -> arr.length() > 0 }?.let { arr ->
                        (0 until arr.length()).map { i ->
                            try {
                                // A missing or unparsable tag becomes Tag(0, null) instead of
                                // being dropped, so the list length matches the array.
                                arr.optJSONObject(i)
                                    ?.let { gsonSerializeNulls.fromJson(it.toString(), Tag::class.java) }
                                    ?: throw IllegalArgumentException("Tag object is null")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Tag(0, null)
                            }
                        }
                    },
                    author = cfg.optJSONObject("author")?.let { auth ->
                        AiAssetAuthorVo(
                            id = auth.optString("user_id"),
                            username = auth.optString("username"),
                            avatar = auth.optString("avatar"),
                            nickname = auth.optString("nickname")
                        )
                    }
                )
            },
            stat = disp.optJSONObject("stat")?.let { st ->
                AiAssetStatVo(
                    favoriteCnt = st.optInt("favorite_cnt"),
                    usageCnt = st.optInt("usage_cnt"),
                    clickCnt = st.optInt("click_cnt"),
                    isFavorited = st.optBoolean("is_favorite")
                )
            }
        )
    }

    val genObj = jsonObj.optJSONObject("gen_params")
    var module:String? = null
    val genParams = genObj?.let { genObj ->
        val paramsObj = genObj.optJSONObject("params")
        // The module is kept outside the lambda because businessType below depends on it.
        module = paramsObj?.optString("module")
        val innerParams = paramsObj?.optJSONObject("params")
        val customParams = innerParams?.optJSONObject("custom_params")
         GenParams(
            algo_type = genObj.optString("algo_type"),
            generate_path = genObj.optString("generate_path"),
            result_path = genObj.optString("result_path"),
            component_type = genObj.optString("component_type"),
            inputs = parseInputs(genObj),
            params = paramsObj?.let {
                paramsGson.fromJson(it.toString(), TaskParams::class.java)
            } ?: TaskParams(),
            magic_prompt = paramsObj?.optString("magic_prompt",null),
            prompt = paramsObj?.optString("prompt"),
            enPrompt = paramsObj?.optString("en_prompt"),
            businessWhRatio = customParams?.optString("wh_ratio")?.takeIf {
                it.isNotBlank()
            }
                ?:customParams?.optString("business_wh_ratio"),
            duration = innerParams?.optInt("duration"),
            images = paramsObj?.optJSONArray("images")?.let { imagesArr ->
                (0 until imagesArr.length()).mapNotNull { i ->
                    imagesArr.optString(i).takeIf { it.isNotBlank() }
                        ?.let { rawUrl ->
                            val suffix = if (rawUrl.startsWith("p_")) "png" else "jpg"
                            rawUrl.toImageUrl(suffix)
                        }
                }
            }?:emptyList(),
            mode = innerParams?.optString("mode"),
            wh_ratio = innerParams?.optString("wh_ratio"),
            batch_size = innerParams?.optInt("batch_size"),
            version = paramsObj?.optString("version")
        )
    }

    // For wink items, businessType is "Effect" when the module is live_portrait and "wink"
    // otherwise. Other items take custom_params.template when params were parsed, else "". It is
    // used only as the name when master_template is absent.
    var businessType = if (metadata?.media_type?.lowercase(Locale.ROOT) == "wink") {
        if (module == "live_portrait") "Effect" else "wink"
    } else if (genParams?.params != null){
        jsonObj.optJSONObject("gen_params")
            ?.optJSONObject("params")
            ?.optJSONObject("params")
            ?.optJSONObject("custom_params")
            ?.optString("template")
    } else {
        ""
    }

    val masterTemplateObj = jsonObj.optJSONObject("master_template")
    val masterTemplate = masterTemplateObj?.let {
        MasterTemplate(
            uuid = it.optString("uuid"),
            name = it.optString("name")
        )
    }  ?: MasterTemplate("", businessType?.toString())
    return Quadruple(metadata, display, genParams, masterTemplate )
}


// 先使用原图加载首次已经缓存好的
private fun loadThumbWithBlurBgOnResourceReady(
    imageView: android.widget.ImageView,
    drawable: Drawable,
    imageViewBlur: android.widget.ImageView,
    context: android.content.Context
) {
    // 使用原图加载首次已经缓存好的
    imageView.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
    imageView.setImageDrawable(drawable)
    // 加载一个模糊图片
    imageViewBlur.scaleType = android.widget.ImageView.ScaleType.FIT_XY
    // When the activity is finishing or destroyed, the blur view is set to plain white and no
    // Glide request is made.
    val activity = context as? android.app.Activity
    if (activity?.isFinishing == true || activity?.isDestroyed == true) {
        imageViewBlur.setImageDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE))
        return
    }
    // 模糊图缩小到 50x75；Android 12 以下用 BlurTransformation 模糊
    val req = com.bumptech.glide.Glide.with(context)
        .load(drawable)
        .override(50, 75)
        .placeholder(R.color.white)
        .error(R.color.white)
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
        req.transform(jp.wasabeef.glide.transformations.BlurTransformation(25, 10))
    }
    req.into(imageViewBlur)
}

private fun postDelayOnDelay(onDelay: () -> Unit) {
    // Runs the callback at once on the calling thread, with no delay.
    onDelay()
}

/**
 * Actions started from a work or template: "action_type_remix" opens the screen that makes one
 * like it, the template screen for a wink item, else the generator of its algo type.
 */
object Actions {
    /**
     * The only action type handled. Any other type is ignored without feedback.
     */
    const val ACTION_TYPE_REMIX = "action_type_remix"

    /**
     * Must match the algo_type branches in remix, or isSupportRemix will approve items that remix
     * only answers with the unsupported toast.
     */
    private val REMIX_ALGO_TYPES = setOf("txt2img", "video_diffusion", "video_diffusion_img2vid")

    /**
     * Wink items are always supported, whatever their algo type.
     */
    fun isSupportRemix(aiAssetsData: AiAssetsData): Boolean =
        aiAssetsData.isWink() || aiAssetsData.gen_params?.algo_type in REMIX_ALGO_TYPES

    fun action(type: String, activity: Activity, data: AiAssetsData, args: Bundle?) {
        when (type) {
            // A null args becomes a new empty Bundle, which remix then fills.
            ACTION_TYPE_REMIX -> remix(activity, data, args ?: Bundle())
        }
    }

    /**
     * Writes into args in place, and start passes the bundle nested under BUNDLE. Wink items
     * always go to the template screen before the algo type is checked.
     */
    private fun remix(activity: Activity, data: AiAssetsData, args: Bundle) {
        if (data.isWink()) {
            activity.start(TemplateNewSelectPicActivity::class.java, args.apply { putParcelable("template", data) })
            return
        }
        when (data.gen_params?.algo_type) {
            "txt2img" -> activity.start(TxtToVideoActivity::class.java, args.apply {
                putString("from_page", "start_type_text_to_image")
                putParcelable("gen_params", data.gen_params)
            })

            "video_diffusion" -> activity.start(TxtToVideoActivity::class.java, args.apply {
                putString("from_page", "start_type_text_to_video")
                putParcelable("gen_params", data.gen_params)
            })

            "video_diffusion_img2vid" -> if (!data.gen_params?.images.isNullOrEmpty()) {
                activity.start(ImageToVideoActivity::class.java, args.apply {
                    putString("from_page", "start_type_text_to_image")
                    putParcelable("gen_params", data.gen_params)
                })
            } else {
                toast(activity.getString(R.string.this_type_is_not_supported))
            }

            else -> toast(activity.getString(R.string.this_type_is_not_supported))
        }
    }
}
