/*
 * Part of the stand-in backend (see StandInServer.kt): a tiny valid MP4 video of one colour, for works
 * whose media is a video. It is written here rather than fetched: H.264 baseline, 32×32, every frame an
 * IDR picture of I_PCM macroblocks (raw samples, no real encoder needed), 10 frames at 10 fps.
 */
package com.dorvilio.standin

import java.awt.Color
import java.io.ByteArrayOutputStream

private const val WIDTH = 32
private const val HEIGHT = 32
private const val FRAMES = 10
private const val FPS = 10

/** A one-second video whose colour is taken from the name, so different videos look different. */
internal fun plainMp4(name: String): ByteArray {
    val rgb = Color.getHSBColor((name.hashCode() and 0xff) / 255f, 0.45f, 0.8f)
    val (y, cb, cr) = ycbcr(rgb)
    val sps = nal(0x67, spsRbsp())
    val pps = nal(0x68, ppsRbsp())
    val samples = (0 until FRAMES).map { i -> lengthPrefixed(nal(0x65, idrSliceRbsp(i % 2, y, cb, cr))) }
    return mp4(sps, pps, samples)
}

private fun ycbcr(c: Color): Triple<Int, Int, Int> {
    val y = (0.257 * c.red + 0.504 * c.green + 0.098 * c.blue + 16).toInt()
    val cb = (-0.148 * c.red - 0.291 * c.green + 0.439 * c.blue + 128).toInt()
    val cr = (0.439 * c.red - 0.368 * c.green - 0.071 * c.blue + 128).toInt()
    // Sample values stay clear of 0 so the raw samples never look like a start code.
    return Triple(y.coerceIn(16, 235), cb.coerceIn(16, 240), cr.coerceIn(16, 240))
}

/** Bits of an RBSP, with the Exp-Golomb codes H.264 headers use. */
private class Bits {
    private val out = ByteArrayOutputStream()
    private var cur = 0
    private var n = 0

    fun u(bits: Int, value: Int) {
        for (i in bits - 1 downTo 0) bit((value shr i) and 1)
    }

    fun bit(b: Int) {
        cur = (cur shl 1) or b
        if (++n == 8) { out.write(cur); cur = 0; n = 0 }
    }

    fun ue(value: Int) {
        val v = value + 1
        val len = 32 - Integer.numberOfLeadingZeros(v)
        u(len - 1, 0)
        u(len, v)
    }

    fun se(value: Int) = ue(if (value > 0) 2 * value - 1 else -2 * value)

    fun align() { while (n != 0) bit(0) }

    fun byte(b: Int) = u(8, b)

    fun trailing(): ByteArray { bit(1); align(); return out.toByteArray() }
}

private fun spsRbsp(): ByteArray = Bits().run {
    byte(66); byte(0xC0); byte(10)          // baseline profile, constraint set 0+1, level 1.0
    ue(0)                                   // seq_parameter_set_id
    ue(0)                                   // log2_max_frame_num_minus4
    ue(2)                                   // pic_order_cnt_type
    ue(0)                                   // max_num_ref_frames
    u(1, 0)                                 // gaps_in_frame_num_value_allowed_flag
    ue(WIDTH / 16 - 1); ue(HEIGHT / 16 - 1)
    u(1, 1); u(1, 1); u(1, 0); u(1, 0)      // frame_mbs_only, direct_8x8_inference, cropping, vui
    trailing()
}

private fun ppsRbsp(): ByteArray = Bits().run {
    ue(0); ue(0)                            // pic/seq parameter set ids
    u(1, 0); u(1, 0)                        // CAVLC, no bottom-field POC
    ue(0); ue(0); ue(0)                     // one slice group, one reference each list
    u(1, 0); u(2, 0)                        // no weighted prediction
    se(0); se(0); se(0)                     // QP, QS, chroma QP offsets
    u(1, 1); u(1, 0); u(1, 0)               // deblocking control present, no constrained intra, no redundant pics
    trailing()
}

private fun idrSliceRbsp(idrPicId: Int, y: Int, cb: Int, cr: Int): ByteArray = Bits().run {
    ue(0)                                   // first_mb_in_slice
    ue(7)                                   // slice_type: I, all slices
    ue(0)                                   // pic_parameter_set_id
    u(4, 0)                                 // frame_num
    ue(idrPicId)
    u(1, 0); u(1, 0)                        // dec_ref_pic_marking: no_output_of_prior_pics, long_term_reference
    se(0)                                   // slice_qp_delta
    ue(1)                                   // deblocking off
    repeat((WIDTH / 16) * (HEIGHT / 16)) {
        ue(25)                              // mb_type I_PCM
        align()
        repeat(256) { byte(y) }
        repeat(64) { byte(cb) }
        repeat(64) { byte(cr) }
    }
    trailing()
}

/** A NAL unit with its header byte, emulation prevention applied. */
private fun nal(header: Int, rbsp: ByteArray): ByteArray {
    val out = ByteArrayOutputStream()
    out.write(header)
    var zeros = 0
    for (b in rbsp) {
        val v = b.toInt() and 0xff
        if (zeros >= 2 && v <= 3) { out.write(3); zeros = 0 }
        out.write(v)
        zeros = if (v == 0) zeros + 1 else 0
    }
    return out.toByteArray()
}

private fun lengthPrefixed(nal: ByteArray): ByteArray = ByteArrayOutputStream().apply {
    write(int32(nal.size)); write(nal)
}.toByteArray()

private fun int32(v: Int) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
private fun int16(v: Int) = byteArrayOf((v shr 8).toByte(), v.toByte())

private fun box(type: String, vararg parts: ByteArray): ByteArray {
    val body = ByteArrayOutputStream().apply { parts.forEach { write(it) } }.toByteArray()
    return ByteArrayOutputStream().apply { write(int32(body.size + 8)); write(type.toByteArray()); write(body) }.toByteArray()
}

private fun full(type: String, version: Int, flags: Int, vararg parts: ByteArray) =
    box(type, int32((version shl 24) or flags), *parts)

private val MATRIX = listOf(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000).map(::int32).reduce(ByteArray::plus)

private fun mp4(sps: ByteArray, pps: ByteArray, samples: List<ByteArray>): ByteArray {
    val ftyp = box("ftyp", "isom".toByteArray(), int32(512), "isomiso2avc1mp41".toByteArray())
    val durationMs = 1000 * FRAMES / FPS
    fun moov(chunkOffset: Int): ByteArray {
        val avcC = box("avcC", byteArrayOf(1, sps[1], sps[2], sps[3], 0xFF.toByte(), 0xE1.toByte()),
            int16(sps.size), sps, byteArrayOf(1), int16(pps.size), pps)
        val avc1 = box("avc1", ByteArray(6), int16(1), ByteArray(16), int16(WIDTH), int16(HEIGHT),
            int32(0x480000), int32(0x480000), int32(0), int16(1), ByteArray(32), int16(0x18), int16(0xFFFF), avcC)
        val stbl = box("stbl",
            full("stsd", 0, 0, int32(1), avc1),
            full("stts", 0, 0, int32(1), int32(FRAMES), int32(1)),
            full("stsc", 0, 0, int32(1), int32(1), int32(FRAMES), int32(1)),
            full("stsz", 0, 0, int32(0), int32(FRAMES), *samples.map { int32(it.size) }.toTypedArray()),
            full("stco", 0, 0, int32(1), int32(chunkOffset)))
        val minf = box("minf", full("vmhd", 0, 1, ByteArray(8)),
            box("dinf", full("dref", 0, 0, int32(1), full("url ", 0, 1))), stbl)
        val mdia = box("mdia",
            full("mdhd", 0, 0, int32(0), int32(0), int32(FPS), int32(FRAMES), int16(0x55C4), int16(0)),
            full("hdlr", 0, 0, int32(0), "vide".toByteArray(), ByteArray(12), "VideoHandler\u0000".toByteArray()),
            minf)
        val tkhd = full("tkhd", 0, 3, int32(0), int32(0), int32(1), int32(0), int32(durationMs), ByteArray(8),
            int16(0), int16(0), int16(0), int16(0), MATRIX, int32(WIDTH shl 16), int32(HEIGHT shl 16))
        val mvhd = full("mvhd", 0, 0, int32(0), int32(0), int32(1000), int32(durationMs), int32(0x10000), int16(0x100),
            ByteArray(10), MATRIX, ByteArray(24), int32(2))
        return box("moov", mvhd, box("trak", tkhd, mdia))
    }
    val moovSize = moov(0).size
    val mdat = box("mdat", *samples.toTypedArray())
    return ftyp + moov(ftyp.size + moovSize + 8) + mdat
}
