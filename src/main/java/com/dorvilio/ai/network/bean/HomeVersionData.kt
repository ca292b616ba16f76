/*
 * Groups ten HomeVersion values, one per module key such as txt2img or
 * video_diffusion_template_story.
 */
package com.dorvilio.ai.network.bean

/**
 * Every field is non-null with no default, so all ten must be supplied.
 */
data class HomeVersionData(
    val img2img: HomeVersion,
    val other: HomeVersion,
    val txt2img: HomeVersion,
    val video_diffusion: HomeVersion,
    val video_diffusion_extend: HomeVersion,
    val video_diffusion_img2vid: HomeVersion,
    val video_diffusion_keyframes: HomeVersion,
    val video_diffusion_multi_img2vid: HomeVersion,
    val video_diffusion_template: HomeVersion,
    val video_diffusion_template_story: HomeVersion
)
