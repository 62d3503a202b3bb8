package com.lorvilio.foxcard.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lorvilio.foxcard.android.cache.SessionManager;
import com.lorvilio.foxcard.android.constant.Constant;
import com.lorvilio.foxcard.android.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.CRC32;

/**
 * 图片工具类
 * <p>
 * The card images of a user live in his folder, Constant.ROOT + SessionManager.getFile() + "/",
 * and the database stores only their bare names. For one card side these files exist:
 * <ul>
 * <li>the original (ARealImgSource, BCardImageSource): never rotated, every rotation angle stored
 * in the database is relative to it;</li>
 * <li>the browse image (ACardImageSource, BCardImage): the original turned by the stored angle;</li>
 * <li>the thumbnails (AThumbImg, BThumbImg, SmallAThumbImg, HeaderThumImg), also turned.</li>
 * </ul>
 * Angles are applied with Matrix.postRotate, the same way as postRotateBitamp, so a file written
 * here looks like the bitmap the image screen shows for the same angle.
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Longest side of the browse images, of the card copy of a back image and of bitmaps decoded
     * for display or recognition. Larger pictures are sampled down to keep the decode within the
     * heap.
     */
    private static final int MAX_PICTURE_SIDE = 2048;
    /**
     * Longest side of the bitmaps returned by getScaledImage (image viewer, sharing).
     */
    private static final int SCALED_IMAGE_SIDE = 1600;
    /**
     * Longest side of a card thumbnail (AThumbImg, BThumbImg), which the list, the detail pages
     * and the system contact photo show.
     */
    private static final int THUMB_SIDE = 640;
    /**
     * Longest side of a small thumbnail (SmallAThumbImg, HeaderThumImg).
     */
    private static final int SMALL_THUMB_SIDE = 240;
    /**
     * Limits of the photo bytes readSizeBitMap returns. CopyAll2Phone puts the photos of all cards
     * into one applyBatch call, whose data has to fit through one binder transaction.
     */
    private static final int CONTACT_PHOTO_SIDE = 320;
    private static final int CONTACT_PHOTO_MAX_BYTES = 20 * 1024;

    /**
     * JPEG qualities: 90 for browse images, 80 for thumbnails, 60 for small thumbnails; originals
     * and album saves use 100.
     */
    private static final int BIG_QUALITY = 90;
    private static final int THUMB_QUALITY = 80;
    private static final int SMALL_THUMB_QUALITY = 60;

    /**
     * 读取文件的全部字节
     *
     * @param file 文件
     * @return 文件内容
     * @throws IOException 文件不存在或读取失败
     */
    public static byte[] getByte(File file) throws IOException {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // Sized to the file length (at least 32 bytes), so a file under 2 GB is read without
            // the buffer growing.
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * 计算CRC32
     *
     * @return the unsigned CRC32 value in decimal, for example "3632233996". This string is stored
     * in the C_*_CRC columns and synced with the card.
     */
    public static String getCRC32(byte[] data) {
        CRC32 crc32 = new CRC32();
        // null data gives the CRC of no bytes, "0".
        if (data != null) {
            crc32.update(data, 0, data.length);
        }
        // getValue is the unsigned 32-bit value in a long, so the string runs from 0 to 4294967295
        // and is never negative.
        return String.valueOf(crc32.getValue());
    }

    /**
     * 读取图片（联系人头像用）
     * <p>
     * The whole picture is decoded without scaling, in RGB_565, which halves the memory of a
     * picture without alpha. Callers compress the result to PNG for the system contact photo.
     *
     * @return the bitmap, or null when the file is missing or is not a picture
     */
    public static Bitmap readBitMap(String path) {
        // isFile also turns away a folder, such as the user folder reached through an empty name.
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            Log.e(TAG, "readBitMap 图片不存在: " + path);
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        // Full size; only an OutOfMemoryError makes the decode coarser.
        return decodeWithRetry(path, opts, 1);
    }

    /**
     * 读取并压缩图片（批量存入系统通讯录的头像）
     * <p>
     * The picture is scaled to at most CONTACT_PHOTO_SIDE and encoded as JPEG, lowering the
     * quality until the bytes fit into CONTACT_PHOTO_MAX_BYTES (or the quality reaches 30).
     *
     * @return JPEG bytes ready for Photo.PHOTO. An unreadable file gives an empty array, which the
     * contacts provider skips as an invalid photo instead of failing the whole batch.
     */
    public static byte[] readSizeBitMap(String path) {
        // Sampled while decoding, so a 4000 × 3000 photo decodes as 500 × 375 and is then scaled
        // to 320 × 240.
        Bitmap bitmap = decodeFile(path, CONTACT_PHOTO_SIDE);
        if (bitmap == null) {
            Log.e(TAG, "readSizeBitMap 图片不存在: " + path);
            return new byte[0];
        }
        Bitmap photo = transform(bitmap, 0, CONTACT_PHOTO_SIDE);
        if (photo != bitmap) {
            bitmap.recycle();
        }
        // JPEG keeps no alpha; opaque puts transparent parts on white so they do not turn black.
        Bitmap opaque = opaque(photo);
        if (opaque != photo) {
            photo.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        opaque.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 90 down to 30, at most seven encodes; the last result is
        // returned even when it is still over 20 KB.
        while (baos.size() > CONTACT_PHOTO_MAX_BYTES && quality > 30) {
            quality -= 10;
            baos.reset();
            opaque.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        opaque.recycle();
        return baos.toByteArray();
    }

    /**
     * 截取识别区域的图片
     *
     * @param activity   the screen that shows the crop
     * @param bitmap     the card image as shown, possibly decoded smaller than the stored file
     * @param rect       x, y, width and height of the field in pixels of the stored card image,
     *                   as Util.getIntegers returns them
     * @param sampleSize how many times the stored image is larger than bitmap (1 or more)
     * @return the field with a small margin around it; the whole bitmap when rect is incomplete
     * or lies outside the picture; null when there is no bitmap yet
     */
    public static Bitmap getRecBitmap(BaseActivity activity, Bitmap bitmap, List<Integer> rect, int sampleSize) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        if (rect == null || rect.size() < 4) {
            return bitmap;
        }
        // A sampleSize of 0 or less counts as 1.
        int scale = sampleSize > 0 ? sampleSize : 1;
        // From stored pixels to shown pixels: with sampleSize 2 an x of 400 becomes 200.
        int x = rect.get(0) / scale;
        int y = rect.get(1) / scale;
        int w = rect.get(2) / scale;
        int h = rect.get(3) / scale;
        // Recognition rectangles sit tight on the text, so a quarter of the field height is added
        // on each side to keep the strokes at the edge visible.
        int margin = Math.max(h / 4, 2);
        // Example: h 40 gives a margin of 10, so a field at x 100 is cut from 90; all four edges
        // are clamped to the bitmap.
        int left = Math.max(0, x - margin);
        int top = Math.max(0, y - margin);
        int right = Math.min(bitmap.getWidth(), x + w + margin);
        int bottom = Math.min(bitmap.getHeight(), y + h + margin);
        // Checked after clamping: a zero or negative size, or a field wholly outside, gives the
        // whole bitmap instead of an exception from createBitmap.
        if (w <= 0 || h <= 0 || right <= left || bottom <= top) {
            return bitmap;
        }
        try {
            return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getRecBitmap 内存不足: " + e.toString());
            return bitmap;
        }
    }

    /**
     * 取出图片的宽和高
     *
     * @return "宽&高" of the stored picture, for example "1600&1000", read without decoding the
     * pixels; "0&0" when the file is missing or is not a picture
     */
    public static String getWHSize(String path) {
        // The size of the stored file as it lies on disk, before any turn.
        BitmapFactory.Options opts = readBounds(path);
        if (opts == null) {
            return "0&0";
        }
        return opts.outWidth + "&" + opts.outHeight;
    }

    /**
     * 读取缩放后的图片（查看大图、分享）
     *
     * @return the picture sampled down by a power of two until its longest side is at most
     * SCALED_IMAGE_SIDE, or null when the file is missing or is not a picture
     */
    public static Bitmap getScaledImage(String path) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds == null) {
            Log.e(TAG, "getScaledImage 图片不存在: " + path);
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only power-of-two sampling, so 4000 × 3000 decodes as 1000 × 750; a larger picture ends
        // between 801 and 1600 px on its longest side, and a smaller one is never enlarged.
        return decodeWithRetry(path, opts, sampleSizeAtMost(bounds.outWidth, bounds.outHeight, SCALED_IMAGE_SIDE));
    }

    /**
     * 旋转图片
     *
     * @param angle degrees as Matrix.postRotate takes them; -90 turns a quarter counterclockwise
     * @return a new rotated bitmap. The source is left as it is, since the caller may still show
     * it; a null source, or an angle that is a multiple of 360, returns the source itself.
     */
    public static Bitmap postRotateBitamp(Bitmap bitmap, int angle) {
        // angle % 360 is 0 also for -360 and 720.
        if (bitmap == null || bitmap.isRecycled() || angle % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            // Filtering smooths the turned pixels; for a quarter turn width and height swap.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "postRotateBitamp 内存不足: " + e.toString());
            return bitmap;
        }
    }

    /**
     * 保存图片到指定路径（JPEG）
     * <p>
     * Missing parent folders are created and an existing file is replaced.
     *
     * @return true when the whole file was written
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        return writeJpeg(bitmap, new File(path), 100);
    }

    /**
     * 保存图片到相册文件夹
     * <p>
     * The picture is written as JPEG under a name made from the current time, for example
     * 1700000000000.jpg, and the media scanner is told about it so that the gallery shows it.
     *
     * @param dir the folder, for example Constant.SAVE_LOCAL_IMG; it is created when missing
     * @return true when the file was written
     */
    public static boolean saveBitmap(Context context, String dir, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        if (TextUtils.isEmpty(dir)) {
            dir = Constant.SAVE_LOCAL_IMG;
        }
        // The name is the time in milliseconds, so two saves within one millisecond write the same
        // file and the second replaces the first.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        if (!writeJpeg(bitmap, file, 100)) {
            return false;
        }
        // Telling the scanner is best effort: a failure is logged and the save still counts.
        try {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            context.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e(TAG, "saveBitmap 通知媒体库失败: " + e.toString());
        }
        return true;
    }

    /**
     * 生成纠正（旋转）后的图片和缩略图
     * <p>
     * Front: when imagePath is not empty, the original at imagePath is turned by aAngle and
     * written to the user folder as transName (browse image), thumbName (thumbnail) and
     * smallThumbName (small thumbnail); an empty name is skipped. Back: when both bRealName and
     * bCardName are given, the original bRealName of the user folder is turned by bAngle and
     * written as bCardName. The originals themselves are never changed.
     *
     * @return true when at least one side was requested and every requested file was written
     */
    public static boolean saveToTrans(Context context, String imagePath, String transName, String thumbName,
                                      String smallThumbName, String bRealName, String bCardName, float aAngle, float bAngle) {
        // The folder ends in "/", so bare names are appended without a separator.
        String dir = getUserDir(context);
        boolean written = false;
        // written is set only when a source decoded, so a call with nothing to do returns false;
        // ok turns false on any failed file.
        boolean ok = true;

        if (!TextUtils.isEmpty(imagePath)) {
            // Decoded once at up to MAX_PICTURE_SIDE and reused for all three sizes, each scaled
            // down from it.
            Bitmap source = decodeFile(imagePath, MAX_PICTURE_SIDE);
            if (source == null) {
                Log.e(TAG, "saveToTrans 正面原图不存在: " + imagePath);
                ok = false;
            } else {
                written = true;
                // &= runs every save even after one has failed, so the remaining files are still
                // written.
                ok &= saveTurned(source, aAngle, MAX_PICTURE_SIDE, BIG_QUALITY, dir, transName, imagePath);
                ok &= saveTurned(source, aAngle, THUMB_SIDE, THUMB_QUALITY, dir, thumbName, imagePath);
                ok &= saveTurned(source, aAngle, SMALL_THUMB_SIDE, SMALL_THUMB_QUALITY, dir, smallThumbName, imagePath);
                source.recycle();
            }
        }

        if (!TextUtils.isEmpty(bRealName) && !TextUtils.isEmpty(bCardName)) {
            // bRealName is a bare name in the user folder, unlike imagePath, which is a full path.
            String backPath = dir + bRealName;
            Bitmap source = decodeFile(backPath, MAX_PICTURE_SIDE);
            if (source == null) {
                Log.e(TAG, "saveToTrans 背面原图不存在: " + backPath);
                ok = false;
            } else {
                written = true;
                ok &= saveTurned(source, bAngle, MAX_PICTURE_SIDE, BIG_QUALITY, dir, bCardName, backPath);
                source.recycle();
            }
        }
        return written && ok;
    }

    /**
     * 生成背面的浏览图和缩略图
     * <p>
     * The original at srcPath is turned by angle and written to the user folder as bigName
     * (browse image, BCardImage) and thumbName (thumbnail, BThumbImg).
     *
     * @return true when both files were written
     */
    public static boolean saveToBTrans(Context context, String srcPath, String bigName, String thumbName, int angle) {
        String dir = getUserDir(context);
        Bitmap source = decodeFile(srcPath, MAX_PICTURE_SIDE);
        if (source == null) {
            Log.e(TAG, "saveToBTrans 背面原图不存在: " + srcPath);
            return false;
        }
        // Both saves run even when the first fails; true only when both wrote.
        boolean ok = saveTurned(source, angle, MAX_PICTURE_SIDE, BIG_QUALITY, dir, bigName, srcPath);
        ok &= saveTurned(source, angle, THUMB_SIDE, THUMB_QUALITY, dir, thumbName, srcPath);
        source.recycle();
        return ok;
    }

    /**
     * 生成小缩略图（如头像缩略图）
     *
     * @param name      bare name of the source picture in the user folder
     * @param thumbName bare name of the small thumbnail to write into the user folder
     * @param angle     turn applied to the thumbnail
     * @return true when the thumbnail was written
     */
    public static boolean saveToThumbnail(Context context, String name, String thumbName, float angle) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String dir = getUserDir(context);
        // Decoded already small, since only the small thumbnail is made from it.
        Bitmap source = decodeFile(dir + name, SMALL_THUMB_SIDE);
        if (source == null) {
            Log.e(TAG, "saveToThumbnail 图片不存在: " + dir + name);
            return false;
        }
        boolean ok = saveTurned(source, angle, SMALL_THUMB_SIDE, SMALL_THUMB_QUALITY, dir, thumbName, dir + name);
        source.recycle();
        return ok;
    }

    /**
     * 复制相册图片为背面原图，并生成缩略图和浏览图
     * <p>
     * srcPath is saved into the user folder as realName (a JPEG is copied byte for byte, any
     * other picture is converted to JPEG); thuName and cardName are then made as in
     * copyCameraFile.
     *
     * @return true when all three files were written
     */
    public static boolean copyFile(Context context, String srcPath, String realName, String thuName, String cardName) {
        String dir = getUserDir(context);
        // The copy of the original and the two derived files are independent; all are tried even
        // when one fails.
        boolean ok = saveAsJpeg(srcPath, new File(dir + realName), 100);
        ok &= copyCameraFile(context, srcPath, thuName, cardName);
        return ok;
    }

    /**
     * 由拍摄的背面照片生成缩略图和浏览图
     * <p>
     * The photo at srcPath stays where it is. Unturned copies are written to the user folder:
     * thuName as thumbnail and cardName as browse image.
     *
     * @return true when both files were written
     */
    public static boolean copyCameraFile(Context context, String srcPath, String thuName, String cardName) {
        String dir = getUserDir(context);
        Bitmap source = decodeFile(srcPath, MAX_PICTURE_SIDE);
        if (source == null) {
            Log.e(TAG, "copyCameraFile 图片不存在: " + srcPath);
            return false;
        }
        // Angle 0: these files keep the orientation of the photo as taken.
        boolean ok = saveTurned(source, 0, THUMB_SIDE, THUMB_QUALITY, dir, thuName, srcPath);
        ok &= saveTurned(source, 0, MAX_PICTURE_SIDE, BIG_QUALITY, dir, cardName, srcPath);
        source.recycle();
        return ok;
    }

    /**
     * 保存原图
     * <p>
     * srcPath is saved into the user folder as destName at full size: a JPEG is copied byte for
     * byte, any other picture is converted to JPEG.
     *
     * @return true when the file was written
     */
    public static boolean copyFileToSave(Context context, String srcPath, String destName) {
        // Quality 100 applies only when a non-JPEG source has to be converted.
        return saveAsJpeg(srcPath, new File(getUserDir(context) + destName), 100);
    }

    /**
     * 保存处理后的图片
     * <p>
     * The processed picture of the recognizer (ab_bcrtest.bmp, or the photo itself when
     * recognition failed) is stored in the user folder as the JPEG destName. Its size is kept,
     * because the stored field rectangles are in its pixels.
     *
     * @return true when the file was written
     */
    public static boolean createLocalFile(Context context, String srcPath, String destName) {
        // Quality 90 applies only to a non-JPEG source such as the .bmp; a JPEG is copied
        // unchanged.
        return saveAsJpeg(srcPath, new File(getUserDir(context) + destName), BIG_QUALITY);
    }

    /**
     * 读取本地图片用于显示
     *
     * @return the picture as JPEG bytes, sampled down when its longest side is over
     * MAX_PICTURE_SIDE
     * @throws IOException when the file is missing or is not a picture
     */
    public static byte[] decodeBitmap(String path) throws IOException {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            throw new FileNotFoundException("图片不存在: " + path);
        }
        Bitmap bitmap = decodeFile(path, MAX_PICTURE_SIDE);
        if (bitmap == null) {
            throw new IOException("无法解析图片: " + path);
        }
        byte[] data = toJpegBytes(bitmap, BIG_QUALITY);
        bitmap.recycle();
        return data;
    }

    /**
     * 压缩拍照数据用于显示
     *
     * @param data JPEG bytes of the camera
     * @return JPEG bytes sampled down when the longest side is over MAX_PICTURE_SIDE; data itself
     * when it is small enough or cannot be decoded; an empty array for null
     */
    public static byte[] decodeByte(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Only the bounds are read; bytes that are not a picture leave the size at -1 and are
        // returned unchanged.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return data;
        }
        int sampleSize = sampleSizeAtMost(bounds.outWidth, bounds.outHeight, MAX_PICTURE_SIDE);
        // A small photo comes back as the same array, not encoded again.
        if (sampleSize == 1) {
            return data;
        }
        Bitmap bitmap = null;
        // Each OutOfMemoryError doubles the sample size, up to 64; after that the original bytes
        // are returned.
        while (bitmap == null && sampleSize <= 64) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sampleSize;
            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                // A null result has nothing to do with memory, so a coarser retry would not help.
                if (bitmap == null) {
                    return data;
                }
            } catch (OutOfMemoryError e) {
                sampleSize *= 2;
            }
        }
        if (bitmap == null) {
            return data;
        }
        byte[] result = toJpegBytes(bitmap, BIG_QUALITY);
        bitmap.recycle();
        return result;
    }

    /**
     * 删除文件
     * <p>
     * Only a plain file is deleted. A folder is left alone, so a path built from an empty image
     * name, which is the user folder itself, removes nothing.
     *
     * @return true when the file was deleted
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        boolean deleted = file.delete();
        if (!deleted) {
            Log.e(TAG, "deleteFile 删除失败: " + file.getAbsolutePath());
        }
        return deleted;
    }

    /**
     * 图片转为字节数组（微信分享缩略图）
     * <p>
     * JPEG at quality 90 keeps a 100 × 100 thumbnail far below the 32 KB WeChat accepts.
     *
     * @param needRecycle recycle bmp once it is encoded
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        if (bmp == null || bmp.isRecycled()) {
            return new byte[0];
        }
        // Encoded before the recycle, since a recycled bitmap cannot be compressed.
        byte[] result = toJpegBytes(bmp, 90);
        if (needRecycle) {
            bmp.recycle();
        }
        return result;
    }

    /**
     * The user folder, Constant.ROOT + SessionManager.getFile() + "/", created when missing.
     */
    private static String getUserDir(Context context) {
        String dir = Constant.ROOT + SessionManager.getInstance(context).getFile() + "/";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * Reads only the size and type of a picture.
     *
     * @return the options with outWidth, outHeight and outMimeType set, or null when the file is
     * missing or is not a picture
     */
    private static BitmapFactory.Options readBounds(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds no pixels are allocated and decodeFile returns null; only the
        // options are filled in.
        BitmapFactory.decodeFile(path, opts);
        // The width and height stay -1 when the file is not a picture.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        return opts;
    }

    /**
     * The smallest power of two that brings the longest side down to maxSide or less.
     */
    private static int sampleSizeAtMost(int width, int height, int maxSide) {
        int sampleSize = 1;
        int longest = Math.max(width, height);
        // Example: longest side 4000 and maxSide 2048 give 2, that is 2000.
        while (longest / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * The largest power of two that keeps the longest side at maxSide or more, so that the
     * decoded bitmap can then be scaled down to exactly maxSide without losing detail.
     */
    private static int sampleSizeAtLeast(int width, int height, int maxSide) {
        int sampleSize = 1;
        int longest = Math.max(width, height);
        // Example: longest side 4000 and maxSide 640 give 4, that is 1000; 8 would give 500, below
        // 640.
        while (longest / (sampleSize * 2) >= maxSide) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Decodes a picture whose longest side will be scaled to maxSide or less afterwards. Pictures
     * larger than twice maxSide are sampled while decoding, and no decode is larger than
     * MAX_PICTURE_SIDE: a 4000 × 3000 photo decodes as 2000 × 1500 for a browse image and as
     * 250 × 187 for a 240 px thumbnail.
     *
     * @return the bitmap, or null when the file is missing or is not a picture
     */
    private static Bitmap decodeFile(String path, int maxSide) {
        BitmapFactory.Options bounds = readBounds(path);
        if (bounds == null) {
            return null;
        }
        // The larger sample wins: the first keeps enough detail for maxSide, the second keeps the
        // decode within MAX_PICTURE_SIDE.
        int sampleSize = Math.max(sampleSizeAtLeast(bounds.outWidth, bounds.outHeight, maxSide),
                sampleSizeAtMost(bounds.outWidth, bounds.outHeight, MAX_PICTURE_SIDE));
        // New options, because the bounds options still have inJustDecodeBounds set and would
        // decode no pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        return decodeWithRetry(path, opts, sampleSize);
    }

    /**
     * Decodes with the given sample size, doubling it after each OutOfMemoryError.
     */
    private static Bitmap decodeWithRetry(String path, BitmapFactory.Options opts, int sampleSize) {
        // The same options are reused with a larger inSampleSize on each retry; past 64 the result
        // is null, as for an unreadable file.
        while (sampleSize <= 64) {
            opts.inSampleSize = sampleSize;
            try {
                // A null result (not a picture) is returned at once, without a retry.
                return BitmapFactory.decodeFile(path, opts);
            } catch (OutOfMemoryError e) {
                Log.e(TAG, "decode 内存不足, inSampleSize=" + sampleSize + ": " + path);
                sampleSize *= 2;
            }
        }
        return null;
    }

    /**
     * Scales source so that its longest side is at most maxSide, and turns it by angle.
     *
     * @return source itself when nothing has to change, otherwise a new bitmap
     */
    private static Bitmap transform(Bitmap source, float angle, int maxSide) {
        int width = source.getWidth();
        int height = source.getHeight();
        int longest = Math.max(width, height);
        // Example: 2000 × 1500 with maxSide 640 gives a scale of 0.32, that is 640 × 480; a
        // smaller picture is never enlarged.
        float scale = longest > maxSide ? (float) maxSide / longest : 1f;
        if (scale == 1f && angle % 360 == 0) {
            return source;
        }
        Matrix matrix = new Matrix();
        if (scale != 1f) {
            matrix.postScale(scale, scale);
        }
        // The turn comes after the scale, so maxSide limits the longest side whatever the angle.
        if (angle % 360 != 0) {
            matrix.postRotate(angle);
        }
        // May throw OutOfMemoryError; saveTurned catches it and reports the file as not written.
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes source, scaled to maxSide and turned by angle, as the JPEG name in dir. An empty
     * name is skipped and counts as done; a name that would overwrite the picture it is made
     * from is refused.
     */
    private static boolean saveTurned(Bitmap source, float angle, int maxSide, int quality,
                                      String dir, String name, String sourcePath) {
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        File out = new File(dir + name);
        // Compared by absolute path; the original must never be overwritten, because every stored
        // angle refers to it.
        if (sourcePath != null && out.getAbsolutePath().equals(new File(sourcePath).getAbsolutePath())) {
            Log.e(TAG, "目标与原图相同, 不覆盖原图: " + sourcePath);
            return false;
        }
        Bitmap bitmap;
        try {
            bitmap = transform(source, angle, maxSide);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "生成图片内存不足: " + name);
            return false;
        }
        boolean ok = writeJpeg(bitmap, out, quality);
        // transform may return source itself, which the caller still needs for the other sizes.
        if (bitmap != source) {
            bitmap.recycle();
        }
        return ok;
    }

    /**
     * Saves the picture at srcPath as the JPEG out at its full size. A JPEG is copied byte for
     * byte, which avoids a second lossy compression; other pictures (BMP, PNG, ...) are decoded and
     * compressed with the given quality.
     */
    private static boolean saveAsJpeg(String srcPath, File out, int quality) {
        BitmapFactory.Options bounds = readBounds(srcPath);
        if (bounds == null) {
            Log.e(TAG, "图片不存在或无法解析: " + srcPath);
            return false;
        }
        // Writing onto itself: a JPEG already is the wanted file and counts as saved; anything
        // else cannot be converted in place and fails.
        if (out.getAbsolutePath().equals(new File(srcPath).getAbsolutePath())) {
            return "image/jpeg".equals(bounds.outMimeType);
        }
        // The type comes from the content, not the file name, so a JPEG with another extension is
        // copied too.
        if ("image/jpeg".equals(bounds.outMimeType)) {
            return copyStream(srcPath, out);
        }
        // New options, because the bounds options still have inJustDecodeBounds set.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap bitmap = decodeWithRetry(srcPath, opts, 1);
        if (bitmap == null) {
            return false;
        }
        boolean ok = writeJpeg(bitmap, out, quality);
        bitmap.recycle();
        return ok;
    }

    private static boolean copyStream(String srcPath, File out) {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream os = null;
        boolean ok = false;
        try {
            in = new FileInputStream(srcPath);
            // Written straight into out; on any failure the partial file is deleted below.
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.flush();
            ok = true;
        } catch (IOException e) {
            Log.e(TAG, "复制文件失败: " + srcPath + " -> " + out.getAbsolutePath() + ": " + e.toString());
        } finally {
            try {
                if (os != null)
                    os.close();
            } catch (IOException e) {
                // A failed close may leave data unwritten, so the copy counts as failed.
                ok = false;
            }
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
            }
        }
        if (!ok) {
            out.delete();
        }
        return ok;
    }

    /**
     * Writes bitmap as JPEG, creating missing parent folders. A partly written file is removed.
     */
    private static boolean writeJpeg(Bitmap bitmap, File out, int quality) {
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap opaque;
        try {
            // Without memory for the white copy the bitmap is written as it is, with transparent
            // parts turning dark.
            opaque = opaque(bitmap);
        } catch (OutOfMemoryError e) {
            opaque = bitmap;
        }
        OutputStream os = null;
        boolean ok = false;
        try {
            os = new FileOutputStream(out);
            // compress returns false when it cannot encode; the file is then deleted below.
            ok = opaque.compress(Bitmap.CompressFormat.JPEG, quality, os);
            os.flush();
        } catch (IOException e) {
            Log.e(TAG, "保存图片失败: " + out.getAbsolutePath() + ": " + e.toString());
            ok = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ok = false;
                }
            }
            // Only the white copy is recycled; the bitmap passed in stays the caller's.
            if (opaque != bitmap) {
                opaque.recycle();
            }
        }
        // Any failure removes the file, so no half-written JPEG is left for a later read.
        if (!ok) {
            out.delete();
        }
        return ok;
    }

    private static byte[] toJpegBytes(Bitmap bitmap, int quality) {
        Bitmap opaque;
        try {
            opaque = opaque(bitmap);
        } catch (OutOfMemoryError e) {
            opaque = bitmap;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        opaque.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (opaque != bitmap) {
            opaque.recycle();
        }
        return baos.toByteArray();
    }

    /**
     * JPEG has no alpha and would turn transparent pixels black; a bitmap with alpha is therefore
     * drawn on white first.
     *
     * @return bitmap itself when it has no alpha, otherwise a new opaque copy
     */
    private static Bitmap opaque(Bitmap bitmap) {
        if (!bitmap.hasAlpha()) {
            return bitmap;
        }
        // Always ARGB_8888, whatever the source config, drawn at full size over white.
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
