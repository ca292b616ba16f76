/*
 * Shared public constants: integer request and page-source codes, and the string keys under which
 * values are stored and read back between pages. Related values are grouped by the inline
 * headings. The integer groups reuse the same small numbers, so a code only has meaning together
 * with the group it is compared against. Each string constant's literal value, not its Java name,
 * is what matches a stored entry.
 */
package com.dorvilio.ai.common;

/**
 * Every member is a public static final field set to a literal, so Java inlines the value into
 * each class that uses it; changing a value means recompiling those classes too.
 */
public class PagerConstants {

    //MAIN PAGER
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_3 = 3;
    public static final int REQUEST_CODE_4 = 4;

    public static final String RATIO = "ratio";
    /**
     * The constant is named URL, but the stored key is "uri", so lookups must go through this
     * constant rather than a typed literal.
     */
    public static final String URL = "uri";

    public static final int RETRY_SHEET_PHOTO_2_VIDEO_HOME = 7;

    // Material
    public static final String FILE_PATH = "file.path";
    public static final String MEDIA_TYPE = "media.type";
    public static final String MEDIA_DATA = "media.data";
    public static final String MEDIA_PATH = "media.path";
    public static final String MEDIA_FROM = "media.from";
    public static final String MEDIA_TAG = "media.tag";

    public static final String CATEGORY_ID = "category.id";
    public static final String TITLE_ID = "title.id";
    public static final String MEDIA_MAX_NUM = "media.maxNum";
    public static final String MEDIA_FILTER = "media.filter";
    public static final String SELECTED_NEED_PREVIEW = "selected.needPreview";
    public static final String SELECTED_CAPTURE_IMAGE = "selected.captureImage";
    public static final String SELECTED_TYPE = "selected.type";
    public static final String SELECTED_NEED_HEAD = "selected.needHEAD";

    // transition
    public static final String BUNDLE_KEY_TRANSITION_TYPE = "transition.type";
    public static final String BUNDLE_KEY_TRANSITION_TARGET_INDEX = "transition.targetIndex";

    // draft
    public static final String START_TYPE_TEXT_TO_IMAGE = "start_type_text_to_image";
    public static final String START_TYPE_TEXT_TO_VIDEO = "start_type_text_to_video";
    public static final String BUNDLE_KEY_TIMELINE_DATA = "timelineData";

    public static final String DRAFT_PATH = "draft_path";
    public static final String NEXT_PAGE_ACTION = "next.action";

    // assets
    public static final String BUNDLE_KEY_ASSET_TYPE = "asset.type";
    public static final String BUNDLE_KEY_ASSET_TYPE_CATEGORY = "asset.category";
    public static final String BUNDLE_KEY_ASSET_TYPE_KIND = "asset.kind";
    public static final String BUNDLE_KEY_ASSET_SBU_TYPE = "asset.type.sub";
    public static final String BUNDLE_KEY_ASSET_TYPE_NEW = "asset.type.new";
    public static final String BUNDLE_KEY_INDEX = "assets.pager.index";

    // template
    public static final String TEMPLATE_CLIP = "template.clip";
    public static final String TEMPLATE_PATH = "template.path";
    public static final String TEMPLATE_IS_FROM_LOCAL = "template.is.from.local";
    public static final String TEMPLATE_IS_FROM_MINE = "template.is.from.mine";
    public static final String TEMPLATE_ID = "template.id";
    public static final String TEMPLATE_CLIP_LIST = "template.clip.list";
    public static final String DATA_TEMPLATE = "template";

    public static final String BUNDLE_DATA = "bundle.data";
    public static final String BUNDLE_DATA_IMAGE = "bundle.data.image";
    public static final String BUNDLE_DATA_VIDEO = "bundle.data.video";
    public static final String BUNDLE_DATA_AUDIO = "bundle.data.audio";
    public static final String BUNDLE_DATA_CAPTION = "bundle.data.caption";
    public static final String BUNDLE_DATA_AI_STORY_RESULT = "bundle.data.ai.story.result";
    public static final String BUNDLE_DATA_HISTORY_AI_STORY = "bundle.data.video.story";

    /**
     * Key styles are mixed here (underscores, dots, camelCase). Because matching is exact, new
     * keys must copy the literal rather than guess the style.
     */
    public static final String BUNDLE_SAVE_DRAFT = "save_draft";
    public static final String BUNDLE_CLIP = "bundle.clip";
    public static final String BUNDLE_CLIP_LIST = "bundle.clip.list";
    public static final String TEMPLATE_CLIP_DATA = "clip.data";
    public static final String TEMPLATE_NEED_EDIT = "template.needEdit";
    public static final String TEMPLATE_RATIO = "template.ratio";
    /**
     * Shares the literal "asset.type" with BUNDLE_KEY_ASSET_TYPE, so the two cannot hold separate
     * values at the same time.
     */
    public static final String ASSET_TYPE = "asset.type";
    public static final String START_TIME = "start.time";

    public static final String COMMON_NEED_GO_MAIN = "common.needGoMain";

    public static final String FROM_PAGE = "from_page";

    public static final String BUNDLE_CLIP_REPLACE_DURATION = "replace_duration";

    public static final String RIGHT_NOW_WHEN_NEED_CROP = "right_now_when_need_crop";

    public static final String HIDE_CAMERA_ITEM = "hide_camera_item";

    public static final String FROM_CROP_EFFECT_WH_RATIO = "whRatioData";
    public static final String FROM_CROP_EFFECT_SETTING = "effectSetting";

    public static final String FROM_PAGE_CREATE_HOME = "from_page_create_home";
    public static final String FROM_PAGE_AI_CAPTION = "from_page_ai_caption";
    public static final String FROM_PAGE_WINK_PREVIEW = "from_page_wink_preview";

    //素材选择页动画的类型
    public static final int TYPE_DEFAULT = 0;          //默认效果进入添加按钮
    public static final int TYPE_ONE_FINISH = 1;       //一次就结束
    public static final int TYPE_ADD_SOME = 2;        //添加一些素材
    public static final int TYPE_ZHI_XIANG_TO_MY = 3;        //之相进入编辑页
    public static final int TYPE_ZHI_XIANG_TO_CROP = 4;        //之相直接进入图片裁剪页，必须有裁剪页

    // media 请求码
    public static final int MEDIA_REQUEST_CODE_PREVIEW = 11;
    public static final int MEDIA_REQUEST_CODE_CROP = 111;
    public static final int MEDIA_REQUEST_CODE_CROP_VIDEO = 112;


    //草稿编辑页
    public static final int DRAFT_EDIT_MATERIAL_SINGLE_SELECT = 5;
    public static final int DRAFT_EDIT_MOTION = 6;
    //草稿编辑页推荐主题功能
    public static final int FROM_MAIN_PAGE = 0;

    public static final int FROM_MATERIAL_SELECTED = 1;

    public static final int FROM_DRAFT_EDIT = 2;
    public static final int FROM_FEED_BACK_PAGE = 3;
    public static final int FROM_TEMPLATE = 4;
    public static final int FROM_UPLOAD = 5;  //通知从 上传头像或其他引发的素材选择
    public static final int FROM_CAPTURE = 6;

    public static final int FROM_ZHI_XIANG_IMG = 7; //AI之相图片
    public static final int FROM_ZHI_XIANG_VIDEO = 8; //AI之相视频
    public static final int FROM_ZHI_XIANG_AI_STORY_VIDEO = 9; //AI之相 AI小故事视频模式
    public static final int FROM_ZHI_XIANG_AI_STORY_IMAGE = 10; //AI之相 AI小故事照片模式
    public static final int FROM_ZHI_XIANG_HISTORY_AI_STORY = 11; //之相编辑页 历史AI 小故事

}
