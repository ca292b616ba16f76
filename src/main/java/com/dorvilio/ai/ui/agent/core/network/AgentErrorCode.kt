/*
 * Maps the numeric error codes that the agent's network responses use to enum entries, each
 * carrying an English and a Chinese message for display. Entries are grouped into code ranges by
 * the header comments, but only the numeric code matters at runtime. Callers turn a raw, possibly
 * absent code into an entry through the companion's from, which looks it up in a map built on
 * first use. An unknown or null code yields null, so callers must handle the absent case and
 * choose which language field to show.
 */
package com.dorvilio.ai.ui.agent.core.network

/**
 * 错误码定义（统一管理所有错误码常量）
 * 每个错误码包含数值 code、英文提示与中文提示
 */
enum class AgentErrorCode(val code: Int, val enMessage: String, val zhMessage: String) {

    /**
     * Code 0 is an ordinary entry, so from(0) returns SUCCESS rather than null; callers telling
     * success from failure must compare against this entry themselves.
     */
    SUCCESS(0, "Success", "请求成功"),

    // ========== 参数验证及任务取消错误码 (1000-1999) ==========
    ARGS_INVALID_INPUT_BODY(1007, "Invalid Input Body In Parameters", "无效的请求参数"),
    ARGS_NO_DATA_TO_DELETE(1008, "No Data Available for Deletion", "无可删除数据"),
    ARGS_INVALID_INPUT_ID(1013, "Invalid Input Body ID", "无效的输入ID"),
    ARGS_MISSING_IMG_BASE64(1014, "Missing Frame", "缺失图片信息"),
    /**
     * The numeric suffix keeps this name distinct from ARGS_INVALID_IMAGE_FORMAT_1056 below; both
     * describe an image format problem but carry different codes and texts.
     */
    ARGS_INVALID_IMG_FORMAT_1015(1015, "Invalid Image Format, must be jpg/jpeg/png", "无效的图片格式，必须为jpg/jpeg/png"),
    ARGS_INVALID_IMG(1019, "Invalid image. Please select another one", "图片有误，请重新选择"),
    ARGS_INVALID_IMG_POSITION(1020, "Invalid image position", "无效的图片位置"),
    ARGS_INVALID_IMG_SIZE(1021, "Invalid image size", "无效的图片尺寸"),
    ARGS_INVALID_ASPECT_RATIO(1022, "Invalid Aspect Ratio", "无效宽高比"),
    ARGS_INVALID_IMG_COUNT(1023, "Invalid Image Count, Must be 1-4", "无效的图像数量，必须是1-4"),
    ARGS_INVALID_STYLE(1024, "Invalid Generation Style", "无效的生成类型"),
    ARGS_INVALID_IMAGE_ADDR(1025, "Invalid Image Address", "无效的图片地址"),
    ARGS_INVALID_SEED(1026, "Seed is of Type int32", "无效的Seed，Seed类型应为int32"),
    ARGS_INVALID_VIDEO(1027, "Video cannot access", "视频无法播放"),
    /**
     * Distinct from ARGS_INVALID_PROMPT_20000 further down; the suffix matches each entry's code.
     */
    ARGS_INVALID_PROMPT_1028(1028, "Please try again after changing the prompt", "这题小象还不会哦，请您更换提示词后再试试！"),
    /**
     * 1029 and 1030 each cap a single prompt field at 1000 characters, while 1031 applies a
     * 1300-character limit that its Chinese text says covers either the prompt or the negative
     * prompt.
     */
    ARGS_PROMPT_TOO_LANG(1029, "The prompt exceeds length limit, please keep it within 1000 characters", "您提供的提示词超过了最大限制，请保持在1000个字符以内"),
    ARGS_NEGATIVE_PROMPT_TOO_LANG(1030, "The negative prompt exceeds length limit, please keep it within 1000 characters", "您提供的负向提示词超过了最大限制，请保持在1000个字符以内"),
    AGRS_PROMPT_TRANSLATE_TOO_LANG(1031, "The prompt exceeds max length limit, please keep it within 1300 characters", "您提供的提示词或负向提示词超过了最大限制，请保持在1300字符以内"),
    ARGS_MISSING_PARAMS(1037, "Missing necessary parameter", "缺少必要参数"),
    ARGS_INVALID_PARAM_TYPE(1038, "Invalid parameter type", "无效的参数类型"),
    ARGS_NONE_TYPE_PARAM(1039, "Input parameter has None/Null value", "输入参数有None/Null值"),
    ARGS_EMPTY_STR_PARAM(1040, "Required parameter cannot be empty string", "必选参数不能为空字符串"),
    ARGS_INVALID_BASE64(1043, "Invalid base64 format", "无效的base64格式"),
    ARGS_VIDEO_SIZE_EXCEEDED(1044, "Video size exceeded, must no more than 100MB", "视频大小超出限制，不能大于100MB"),
    /**
     * The Chinese message names the allowed durations (9 or 16) and the English one does not, so
     * what the user learns depends on which message field the caller picks.
     */
    ARGS_INVALID_TOTAL_DURATION(1049, "Invalid total duration", "无效的视频时长，请选择9或16"),
    ARGS_INVALID_RESOLUTION(1051, "Invalid Resolution", "无效的分辨率"),
    ARGS_INVALID_ALGO_VERSION(1052, "Invalid Algo Version", "无效的模型版本"),
    ARGS_INVALID_LANGUAGE_TYPE(1054, "Invalid Language Type", "无效的语言类型"),
    ARGS_INVALID_PARAM_CHOICE(1055, "Invalid parameter choice", "无效的参数取值"),
    ARGS_INVALID_IMAGE_FORMAT_1056(1056, "Invalid image format", "无效的图片格式"),
    ARGS_INVALID_IMAGE_FACE(1057, "Invalid image no face", "没有人脸/人脸过多，图片无效"),
    ARGS_INVALID_IMAGE_OTHER(1058, "Invalid Algo image", "上传图片不可用"),
    /**
     * Shares the English text "Success" with SUCCESS, so only the code (1059 vs 0) tells a
     * successful cancel apart from a plain success.
     */
    TASK_CANCEL_SUCCESS(1059, "Success", "取消成功"),
    TASK_CANCELLED(1060, "The task has been cancelled!", "任务已被取消"),
    TASK_CANCEL_FAILED(1061, "The task is progressing!", "任务正在生成中，取消失败"),
    TASK_CANCEL_ERROR(1062, "Something went wrong, please try again.", "取消出错，请重新操作"),

    // ========== 服务调用、交易及权限相关错误码 (2000-5999) ==========
    SUBMODULE_CALL_ERROR(2000, "Generation module calling error", "生成模型调用失败"),
    GENERATION_FAILED(2001, "Generation failed", "生成失败"),
    NOT_SUPPORT_MODULE(2002, "Not support the module", "不支持的模型类型"),
    IMAGE_SERVER_ERROR(2003, "Image server calling error", "图片服务器访问异常"),
    TRADE_SERVER_CALL_ERROR(2004, "Trade server calling error", "交易中心访问异常"),
    PROMPT_CENSOR_SERVER_CALL_ERROR(2005, "Prompt censor server call error", "敏感词服务访问异常"),
    PROMPT_TRANSLATE_SERVER_CALL_ERROR(2006, "Prompt process server call error", "提示词处理服务访问异常"),
    TRADE_NO_CREDITS_AVAILABLE(2007, "No credits available", "积分不足"),
    TRADE_PLAN_EXPIRED(2008, "Plan expired", "账户已过期"),
    SEGMENT_SERVER_ERROR(2009, "Image Segment Failed", "抠图失败"),
    /**
     * 2010 and 2011 both concern 15-second video generation: 2010 is the membership requirement,
     * and 2011 is the limit of 10 generations per day.
     */
    TRADE_VIDEO_GRADE_LIMIT(2010, "15s video generation is only available for membership", "开通会员即可使用15s视频生成哦"),
    TRADE_VIDEO_DAILY_LIMIT(2011, "15s video generation can be generated 10 times per day.", "15s视频生成每天可生成10次哦"),
    ALGO_RESULT_REVIEW_FAILED(2012, "algo result review failed", "算法结果未通过审核"),
    USER_PORTRAIT_NOT_EXIST(2013, "User portrait not exist", "用户画像不存在"),
    PORTRAIT_TEMPLATE_NOT_EXIST(2014, "Portrait template not exist", "画像模板不存在"),
    IMAGE_CENSOR_SERVER_CALL_ERROR(2015, "Image censor server call error", "图片审核服务访问异常"),
    INVALID_SKU_TYPE(2016, "Invalid SKU Type", "不合法的sku类型"),
    TRADE_ERROR(2017, "Trade Error", "交易异常"),
    USER_CENTER_CALL_ERROR(2018, "User server calling error", "用户中心访问异常"),
    USER_AUTHENTICATION_ERROR(2019, "User authentication error", "用户鉴权失败"),
    TRADE_GRADE_NOT_ENOUGH(2020, "Underrated Account", "账户等级不足"),
    HISTORY_INVALID(2021, "Invalid History", "历史记录不存在"),
    INVALID_KEY_ERROR(2025, "Invalid Key Error", "无效的key"),
    TRANSLATE_FAILED(2030, "Translate Failed, Please Try Again Later", "翻译失败，请稍后再试"),
    /**
     * The 3000-range codes, the 4000-range codes and 5001 fall under the 2000-5999 header; the
     * headers only group entries for reading.
     */
    NO_PERMISSION(3019, "You Have No Permission", "您没有相关权限"),
    REQUEST_QUOTA_EXCEEDED(3020, "Exceeded User Request Limit, Please Try Again Later", "您在单位时间内的请求数量已超出限制，请稍后再试"),
    REQUEST_OVERLOAD(3021, "Requests Overload, Please Try Again Later", "系统当前使用人数较多，请稍后再试"),
    PARALLEL_OVERLOAD(3022, "Exceeded Maximum Parallel Number Limit for Running Tasks, Please Try Again Later", "超出运行中任务的最大并行数量限制，请稍后再试"),
    WAITING_TASK_NUM_OVERLOAD(3023, "Exceeded Maximum Submit Number Limit for Waiting Tasks, Please Try Again Later", "超出等待中任务的最大数量限制，请稍后再试"),
    TOO_MANY_REQUESTS(3024, "Too many requests, please try again later", "请求过于频繁，请稍候再试"),
    INVALID_TOKEN(3100, "Invalid Token", "无效的令牌"),
    NOT_AUTHORIZED(3101, "Not Authorized", "未认证"),
    WORKS_HAS_BEEN_PUBLISHED(4001, "Works Has Been Published", "作品已被发布"),
    VIDEO_REJECTED(4002, "Video is not permitted", "视频未过审核"),
    DATABASE_ERROR(5001, "Database Access Failed", "数据库访问异常"),

    // ========== 业务特定错误码 (6000-8999) ==========
    ALGO_MULTI_PERSON(6001, "Photos of multiple people are not supported at the moment", "暂不支持多人的照片哦，需要上传单人的照片"),
    ALGO_FULL_BODY(6002, "Need full body photo", "需要上传完整的全身照片哦"),
    ALGO_FULL_UPPERBODY(6003, "Need full upper body photo", "需要上传完整的上半身照片哦"),
    ALGO_INFERENCE_FAILED(6004, "Sorry for generation please try latter", "生成遇到了小麻烦，请稍后重试"),
    ALGO_GENERATE_FAILED(6005, "Sorry for generation please change picture and try latter", "生成失败, 请更换图片后再次尝试哦"),
    PROMPT_TOO_SIMPLE(6006, "Your prompts are too simple, please provide more detailed descriptions!", "您的提示词太简单了，请描述地更详细一些!"),
    ASSETS_FOLDER_EXISTS(7001, "The folder name exists", "文件夹已存在"),
    EXCLUSIVE_USER_VERSION_INVALID(7002, "Exclusive resource group user version is invalid.", "专属资源组用户算法版本无效"),
    /**
     * 8001 is the only entry in the 8000s and is the last before the system-level block.
     */
    HISTORY_MIGRATION_IN_PROGRESS(8001, "User is migrating, please try again later", "用户正在迁移中,请稍后再试"),

    // ========== 系统级错误码 (10000+) ==========
    UNKNOWN_SERVER_ERROR(10000, "Unknown server error", "未知服务端错误"),
    INTERNAL_SERVER_ERROR(10001, "Internal server error", "服务内部错误"),
    API_UNAUTHORIZED(10002, "API unauthorized", "接口未授权"),

    /**
     * Codes 20000-20013 come after the 10000+ header with no header of their own; the lookup
     * ignores declaration order, so placement has no effect on from.
     */
    ARGS_INVALID_PROMPT_20000(20000, "Invalid prompt", "提示词无效"),
    ARGS_INVALID_WH_RATIO(20001, "Invalid wh ratio", "宽高比无效"),
    ARGS_INVALID_BATCH_SIZE(20002, "Invalid batch size", "批量数量无效"),
    ARGS_BATCH_SIZE_OUT_OF_RANGE(20003, "Batch size out of range", "批量数量超范围"),
    ARGS_INVALID_IMG_KEY(20004, "Invalid image key", "图片key无效"),
    ARGS_ILLEGAL_PROMPT(20005, "Illegal prompt", "提示词违规"),
    ARGS_ILLEGAL_IMAGE(20006, "Illegal image", "图片违规"),
    ARGS_ILLEGAL_VIDEO(20007, "Illegal video", "视频违规"),
    ARGS_MISSING_INPUT_VIDEO(20008, "Missing input video", "缺少输入视频"),
    ARGS_MISSING_INPUT_IMAGE(20009, "Missing input image", "缺少输入图片"),
    TEXT_CONTENT_VIOLATION(20010, "Text content violation", "提示词不符合规范"),
    IMAGE_CONTENT_VIOLATION(20011, "Image content violation", "图片不符合规范"),
    VIDEO_CONTENT_VIOLATION(20012, "Video content violation", "视频审核不通过"),
    CONTENT_VIOLATION(20013, "Content violation", "内容审核不通过"),

    // ========== MCP 相关错误码 (30000-39999) ==========
    MCP_CALLING_ERROR(30000, "MCP calling error","MCP调用失败"),
    /**
     * The 30000-range entries write their two messages without a space after the comma; this has
     * no effect on the stored strings.
     */
    SERVICE_BUSY(30001, "Service busy","服务繁忙"),
    SVC_GENERATION_FAILED(30002, "Service generation failed","服务生成失败"),
    SVC_RECOGNIZE_INTEND_FAILED(30003, "Service recognize intent failed","意图识别失败"),
    API_CALLING_ERROR(30004, "API calling error","接口调用失败"),
    IMAGE_UNDERSTANDING_ERROR(30005, "Image understanding error","图片理解失败"),
    SVC_COMPOSING_VIDEO_FAILED(30006, "Service composing video failed","视频合成失败"),
    INTENT_CLASSIFY_ERROR(30007, "Intent classify error","意图分类失败"),
    NO_SUITABLE_TOOL(30008, "No suitable tool","没有合适工具"),
    /**
     * No entry uses 30009, so from(30009) returns null like any other undefined code.
     */
    TEXT_PROCESSING_ERROR(30010, "Text processing error","文本处理失败"),
    IMAGE_PROCESSING_ERROR(30011, "Image processing error","图片处理失败"),
    VIDEO_PROCESSING_ERROR(30012, "Video processing error","视频处理失败"),
    /**
     * The semicolon ends the entry list; Kotlin requires it before the companion object.
     */
    CONTENT_PROCESSING_ERROR(30013, "Content processing error", "内容处理失败");

    /**
     * Holds the reverse lookup from a numeric code to its entry; entries have no other lookup by
     * code.
     */
    companion object {
        // 懒加载：首次访问时建立 code 到枚举的映射，后续复用
        private val codeMap: Map<Int, AgentErrorCode> by lazy {
            // associateBy keeps the last entry for a repeated key, so a second entry reusing an
            // existing code would hide the first from from. Every code in this list is distinct,
            // so each entry is reachable. The lazy delegate's default mode is synchronized, so
            // concurrent first calls still build the map once.
            entries.associateBy { it.code }
        }

        /**
         * Works as a lookup by code: from(1023) returns ARGS_INVALID_IMG_COUNT, while from(1) or
         * from(null) returns null, so callers need a fallback such as UNKNOWN_SERVER_ERROR chosen
         * on their side.
         */
        fun from(code: Int?): AgentErrorCode? {
            // Accepting Int? lets a parsed response whose code field may be missing be passed
            // straight in, and it also skips building the map for such calls.
            if (code == null) return null
            // Map lookup returns null for a code with no entry, so an undefined code from the
            // server gives null and raises no exception.
            return codeMap[code]
        }
    }
}
