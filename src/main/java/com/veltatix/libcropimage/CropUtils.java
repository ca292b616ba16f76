/*
 * Picks the preset aspect ratio closest to an image's upright shape and writes a centre-cropped
 * copy at that ratio. Sizes are read from the file header and swapped when the EXIF orientation is
 * 90 or 270 degrees, so ratios are compared as the image is displayed. Both crop entry points run
 * on a new thread: they map the upright centred rectangle back onto the raw pixels, decode only
 * that region with BitmapRegionDecoder, save through ImageUtils.save2Album, and report the saved
 * path and chosen ratio through a callback. Large crops are assembled from 1024-pixel tiles.
 */
package com.veltatix.libcropimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import com.veltatix.base.utils.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import kotlin.Triple;
import kotlin.jvm.functions.Function2;

public class CropUtils
{
    /**
     * Ties keep the earliest preset because the comparison is strict. Example: 4000x3000 (1.333)
     * against ["16:9","4:3"] gives differences 0.444 and 0, so ("4:3", 1.333) wins. If no
     * difference falls below Float.MAX_VALUE, as when a zero height makes the ratio infinite, the
     * result is ("", 0). Returns null for a null or empty list, or when a lookup throws, such as
     * on a null entry.
     */
    public static final Pair<String, Float> calcClosestRatio(int width, int height, List<String> presetRatios) {
        if (presetRatios == null || presetRatios.isEmpty()) {
            return null;
        }
        String closestRatio = "";
        float closestValue = 0;
        float minDifference = Float.MAX_VALUE;
        float originalRatio = (float) width / (float) height;
        try {
            for (String presetRatio : presetRatios) {
                float current = getRatio(presetRatio);
                float difference = Math.abs(originalRatio - current);
                if (difference < minDifference) {
                    minDifference = difference;
                    closestRatio = presetRatio;
                    closestValue = current;
                }
            }
            return new Pair<>(closestRatio, closestValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the EXIF-corrected size, so a portrait photo stored sideways is matched as portrait;
     * null when the path is empty or reading fails.
     */
    public static final Pair<String, Float> calcClosestRatio(String imagePath, List<String> presetRatios) {
        Triple<String, Integer, Integer> picInfo = calcPicDimens(imagePath);
        if (picInfo == null) {
            return null;
        }
        return calcClosestRatio(picInfo.getSecond(), picInfo.getThird(), presetRatios);
    }

    /**
     * Any exception while saving comes back as null.
     */
    public static File saveBitmap(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        return saveBitmapToFile(bitmap, compressFormat, quality);
    }


    /**
    * @param imagePath
     * @return Triple<String,Integer,Integer> first  mimetype
     *                                        second  width
     *                                        third   height
    */
    public static final Triple<String, Integer, Integer> calcPicDimens(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read, so no pixels are allocated; for an undecodable file
            // outWidth and outHeight are -1 and outMimeType is null, and these are returned as
            // they are.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            String mimeType = options.outMimeType;
            int orientation = getExifOrientation(imagePath);
            int width = originalWidth;
            int height = originalHeight;
            // Raw 4000x3000 with ROTATE_90 is reported as 3000x4000; 180-degree and mirrored
            // orientations keep the raw order.
            if (
                    orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
            ) {
                width = originalHeight;
                height = originalWidth;
            }
            return new Triple<>(mimeType, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Largest centred rect of targetRatio that fits. Example: 4000x3000 with 16:9 is not wider
     * than 1.778, so width stays 4000 and height becomes (int)(4000 / 1.778) = 2250, offset 375,
     * giving Rect(0, 375, 4000, 2625). The clamps keep the rect inside the image bounds.
     */
    private static Rect calculateCropRect(int opWidth, int opHeight, float targetRatio) {
        int cropWidth, cropHeight;
        if (opWidth / (float)opHeight > targetRatio) {
            cropHeight = opHeight;
            cropWidth = (int)(cropHeight * targetRatio);
        } else {
            cropWidth = opWidth;
            cropHeight = (int)(cropWidth / targetRatio);
        }
        int offsetX = (opWidth - cropWidth)/2;
        int offsetY = (opHeight - cropHeight)/2;
        int left = Math.max(0, offsetX);
        int top = Math.max(0, offsetY);
        cropWidth = Math.min(cropWidth, opWidth - left);
        cropHeight = Math.min(cropHeight, opHeight - top);
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * The callback runs on the worker thread: with the original path when the image already
     * matches the nearest ratio, with the saved file's path after a crop, and not at all when
     * "original" is nearest, saving returns null or an exception is caught.
     */
    public static void cropBitmap(String imagePath, List<String> presetRatios, Function2<String, String, Void> callback) {
        new Thread(() -> {
            BitmapRegionDecoder regionDecoder = null;
            Bitmap croppedBitmap = null;
            try {
                Triple<String, Integer, Integer> picInfo = calcPicDimens(imagePath);
                String mimeType = picInfo.getFirst();
                Bitmap.CompressFormat compressFormat;
                // The copy keeps the source format; unrecognised types are written as JPEG.
                switch (mimeType) {
                    case "image/jpeg":
                        compressFormat = Bitmap.CompressFormat.JPEG;
                        break;
                    case "image/png":
                        compressFormat = Bitmap.CompressFormat.PNG;
                        break;
                    case "image/webp":
                        compressFormat = Bitmap.CompressFormat.WEBP;
                        break;
                    default:
                        compressFormat = Bitmap.CompressFormat.JPEG;
                        break;
                }

                int opWidth = picInfo.getSecond();
                int opHeight = picInfo.getThird();
                float aspectRatio = opWidth / (float)opHeight;
                Pair<String, Float> closestResult = calcClosestRatio(opWidth, opHeight, presetRatios);
                String closestRatioName = closestResult.first;
                float closestRatio = closestResult.second;

                // 0 comes from the "original" preset and means leave the image as is; it also
                // guards the divisions below.
                if (closestRatio == 0) {
                    return;
                }
                // Exact float equality: 3000x4000 against "3:4" is 0.75 both ways, so the
                // untouched path is returned.
                if (closestRatio == aspectRatio) {
                    callback.invoke(imagePath, closestRatioName);
                    return;
                }
                int newWidth = opWidth;
                int newHeight = opHeight;

                // Same centring as calculateCropRect: a wider image loses width, otherwise height.
                // 4000x3000 to 16:9 keeps width 4000 and gets height 2250, newY 375.
                if (aspectRatio > closestRatio) {
                    newWidth = (int)(opHeight * closestRatio);
                } else {
                    newHeight = (int)(opWidth / closestRatio);
                }
                int newX = (opWidth - newWidth)/2;
                int newY = (opHeight - newHeight)/2;
                regionDecoder = BitmapRegionDecoder.newInstance(imagePath, false);
                Rect rect = new Rect(newX, newY, newWidth + newX, newHeight + newY);
                int orientation = getExifOrientation(imagePath);
                // Only 90 and 270 swap axes; 180 and mirrored orientations use the rect unchanged.
                boolean sideways = orientation == ExifInterface.ORIENTATION_ROTATE_90
                        || orientation == ExifInterface.ORIENTATION_ROTATE_270;
                if (sideways) {
                    // The centred rect maps onto the raw pixels with its sides swapped.
                    rect = new Rect(newY, newX, newHeight + newY, newWidth + newX);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                // Only the rect's pixels are decoded, so memory scales with the crop rather than
                // the whole image.
                croppedBitmap = regionDecoder.decodeRegion(rect, options);
                if (sideways) {
                    // The saved file has no EXIF, so the raw region is turned upright.
                    Matrix matrix = new Matrix();
                    matrix.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : 270);
                    // The rotated copy has width and height swapped back to upright; the raw
                    // region is recycled because only the copy is saved.
                    Bitmap upright = Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
                    croppedBitmap.recycle();
                    croppedBitmap = upright;
                }
                // Each resource is released and nulled as soon as it is done with, so the finally
                // block frees only what an exception left behind and never recycles twice.
                regionDecoder.recycle();
                regionDecoder = null;
                File newFile = ImageUtils.save2Album(croppedBitmap, compressFormat);
                croppedBitmap.recycle();
                croppedBitmap = null;
                if (newFile != null) {
                    callback.invoke(newFile.getAbsolutePath(), closestRatioName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (regionDecoder != null) {
                    regionDecoder.recycle();
                }
                if (croppedBitmap != null) {
                    croppedBitmap.recycle();
                }
            }
        }).start();
    }

    /**
     * Unlike cropBitmap, takes sizes from the decoder, always saves PNG at quality 100, and
     * reports the ratio as float text, e.g. "1.7777778" for 16:9, instead of the preset name.
     */
    public static void cropImageWithoutLoss(String imagePath,
                                            List<String> preSetRatios,
                                            Function2<String, String, Void> callback
    ) {
        new Thread(() -> {
            BitmapRegionDecoder decoder = null;
            try {
                decoder = BitmapRegionDecoder.newInstance(imagePath, false);
                int opWidth = decoder.getWidth();
                int opHeight = decoder.getHeight();
                int orientation = getExifOrientation(imagePath);
                if (
                        orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                        orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    // Swapped so width and height describe the upright image, as in calcPicDimens.
                    opWidth = decoder.getHeight();
                    opHeight = decoder.getWidth();
                }
                float current = opWidth / (float)opHeight;
                float chosenRatio = findClosestRatio(current, preSetRatios);
                // 0 means "original" is nearest or the list is empty; nothing is written and the
                // callback is not called.
                if (chosenRatio == 0) {
                    return;
                }

                if (chosenRatio == current) {
                    callback.invoke(imagePath, chosenRatio + "");
                    return;
                }

                Rect cropRect = calculateCropRect(opWidth, opHeight, chosenRatio);
                if (
                        orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                        orientation == ExifInterface.ORIENTATION_ROTATE_270)
                {
                    // The centred rect maps onto the raw pixels with its sides swapped.
                    cropRect = new Rect(cropRect.top, cropRect.left, cropRect.bottom, cropRect.right);
                }

                // Crops up to 2048 on each side are decoded in one call; larger ones go through
                // tiles so no single decodeRegion covers more than 1024x1024.
                if (cropRect.width() <= 2048 && cropRect.height() <= 2048) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap croppedBitmap = decoder.decodeRegion(cropRect, options);
                    if (croppedBitmap != null) {
                        File saveFile = saveBitmapToFile(croppedBitmap, Bitmap.CompressFormat.PNG, 100);
                        croppedBitmap.recycle();
                        if (saveFile != null && callback != null) {
                            callback.invoke(saveFile.getAbsolutePath(), String.valueOf(chosenRatio));
                        }
                    }
                } else {
                    // The tile path opens its own decoder on the same file; this one stays open
                    // until the finally block.
                    processLargeImageInTiles(imagePath, cropRect, new Function<Bitmap, Void>()
                    {
                        @Override
                        public Void apply(Bitmap bitmap) {
                            File saveFile = saveBitmap(bitmap,  Bitmap.CompressFormat.PNG, 100);
                            if (saveFile != null) {
                                if (callback != null) {
                                    callback.invoke(saveFile.getAbsolutePath(), String.valueOf(chosenRatio));
                                }
                            }
                            // Recycled here because processLargeImageInTiles hands the bitmap over
                            // and no longer frees it.
                            bitmap.recycle();
                            return null;
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (decoder != null) {
                    decoder.recycle();
                }
            }
        }).start();
    }

    /**
     * Same strict search as calcClosestRatio but returns only the value; an empty list yields 0.
     */
    private static float findClosestRatio(float current, List<String> preSetRatios) {
        float chosenRatio = 0;
        float minDifference = Float.MAX_VALUE;

        for (String preSetRatio : preSetRatios) {
            float ratio = getRatio(preSetRatio);
            float difference = Math.abs(current - ratio);
            if (difference < minDifference) {
                minDifference = difference;
                chosenRatio = ratio;
            }
        }
        return chosenRatio;
    }

    /**
     * Decides by file-name extension, never content, and falls back to JPEG for unknown or missing
     * types.
     */
    private static Bitmap.CompressFormat getCompressFormatFromMimeType(String filePath) {
        String mimeType = getMimeTypeFromPath(filePath);
        if (mimeType != null) {
            switch (mimeType) {
                case "image/jpeg":
                    return Bitmap.CompressFormat.JPEG;
                case "image/png":
                    return Bitmap.CompressFormat.PNG;
                case "image/webp":
                    return Bitmap.CompressFormat.WEBP;
                default:
                    break;
            }
        }
        return Bitmap.CompressFormat.JPEG;
    }

    /**
     * Reads the header instead of the name, and returns null, not JPEG, for empty paths,
     * undecodable files and types other than JPEG, PNG and WebP.
     */
    public static Bitmap.CompressFormat getCompressFormatFromPath(String imagePath) {

        if (imagePath == null || imagePath.isEmpty()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        String mimeType = options.outMimeType;
        if (mimeType == null) {
            return null;
        }
        switch (mimeType) {
            case "image/jpeg":
                return Bitmap.CompressFormat.JPEG;
            case "image/png":
                return Bitmap.CompressFormat.PNG;
            case "image/webp":
                return Bitmap.CompressFormat.WEBP;
        }
        return null;
    }

    /**
     * Any read failure gives ORIENTATION_NORMAL, so callers treat the image as upright and skip
     * the width/height swap.
     */
    public static int getExifOrientation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }

    /**
     * Text after the last dot: "photo.jpg" gives "jpg", while "photo." and "photo" give "".
     */
    public static String getFileExtension(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return "";
        }
        int lastDotIndex = filePath.lastIndexOf('.');
        if (lastDotIndex < 0 || lastDotIndex >= filePath.length() - 1) {
            return "";
        }
        return filePath.substring(lastDotIndex + 1);
    }

    /**
     * Raw stored size, unreduced and without EXIF correction: a 4000x3000 header gives
     * "4000:3000"; null for an empty path or unreadable size.
     */
    public static String getImageWhRatio(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width > 0 && height > 0) {
                return String.format(Locale.getDefault(), "%s:%s", width, height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null with no extension; otherwise whatever MimeTypeMap maps it to, which can also be null.
     */
    public static String getMimeTypeFromPath(String filePath) {
        String extension = getFileExtension(filePath);
        if (extension.isEmpty()) {
            return null;
        }
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        return mimeTypeMap.getMimeTypeFromExtension(extension);
    }

    /**
     * Width over height for the listed names; "original" maps to 0, which callers read as keep as
     * is, and any other name, e.g. "1:1", gives 1.0. A null name throws.
     */
    public static float getRatio(String name) {
        switch (name) {
            case "4:3":
                return 4f / 3f;
            case "3:4":
                return 3f / 4f;
            case "16:9":
                return 16f / 9f;
            case "9:16":
                return 9f / 16f;
            case "3:2":
                return 3f / 2f;
            case "2:3":
                return 2f / 3f;
            case "original":
                return 0.0f;
        }
        return 1.0f;
    }

    /**
     * Any other format constant falls back to "jpg".
     */
    public static String getRecommendedExtension(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG: return "jpg";
            case PNG: return "png";
            case WEBP: return "webp";
        }
        return "jpg";
    }

    /**
     * Any other format constant falls back to "image/jpeg".
     */
    public static String getRecommendedMimeType(Bitmap.CompressFormat format) {
        switch (format) {
            case JPEG: return "image/jpeg";
            case PNG: return "image/png";
            case WEBP: return "image/webp";
        }
        return "image/jpeg";
    }

    /**
     * Paints the crop into one ARGB_8888 bitmap of full crop size from 1024-pixel tiles, column by
     * column. A 3000-wide crop has tile columns at x 0, 1024 and 2048, widths 1024, 1024 and 952.
     * On success the bitmap goes to callback and finalBitmap is nulled so the finally block leaves
     * it alone; on failure it is recycled and callback is not called.
     */
    private static void processLargeImageInTiles(String imagePath, Rect cropRect, Function<Bitmap, Void> callback) {
        BitmapRegionDecoder decoder = null;
        Bitmap finalBitmap = null;
        try {
            decoder = BitmapRegionDecoder.newInstance(imagePath, false);

            int targetWidth = cropRect.width();
            int targetHeight = cropRect.height();
            int tileSize = 1024;

            finalBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);

            for (int x = 0; x < targetWidth; x += tileSize) {
                for (int y = 0; y < targetHeight; y += tileSize) {
                    int tileWidth = Math.min(tileSize, targetWidth - x);
                    int tileHeight = Math.min(tileSize, targetHeight - y);

                    // Source is offset by cropRect.left/top and the destination by the same x/y in
                    // finalBitmap, so sizes match and drawBitmap does not scale.
                    Rect tileRect = new Rect(
                            cropRect.left + x,
                            cropRect.top + y,
                            cropRect.left + x + tileWidth,
                            cropRect.top + y + tileHeight
                    );
                    Rect targetRect = new Rect(x, y, x + tileWidth, y + tileHeight);
                    Bitmap tileBitmap = decoder.decodeRegion(tileRect,null);
                    canvas.drawBitmap(tileBitmap, null, targetRect, null);
                    tileBitmap.recycle();
                }
            }
            decoder.recycle();
            decoder = null;
            Bitmap result = finalBitmap;
            finalBitmap = null;
            callback.apply(result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (decoder != null) {
                decoder.recycle();
            }
            if (finalBitmap != null) {
                finalBitmap.recycle();
            }
        }
    }

    private static File saveBitmapToFile(Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality_jepg_live_photo) {
        try {
            return ImageUtils.save2Album(bitmap, compressFormat);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
