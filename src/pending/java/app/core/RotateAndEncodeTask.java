/*
 * Rotates a raw YUV frame by a multiple of 90 degrees, compresses a cropped part to JPEG and
 * stores the bytes and crop size in owner.recorder.result, then releases the recorder. The buffer
 * is read as a Y plane of width*height bytes followed by interleaved chroma pairs, one pair per
 * 2x2 pixel block.
 */
package app.core;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public final class RotateAndEncodeTask implements Runnable {
    public final FrameSize cropSize;
    public final CaptureHolder owner;
    public final FrameSize srcSize;
    public final byte[] yuvData;
    public final int rotation;

    public RotateAndEncodeTask(CaptureHolder owner, byte[] yuvData, FrameSize frameSize, int rotation, FrameSize cropSize) {
        this.owner = owner;
        this.yuvData = yuvData;
        this.srcSize = frameSize;
        this.rotation = rotation;
        this.cropSize = cropSize;
    }

    @Override
    public final void run() {
        byte[] yuvData = this.yuvData;

        // 旋转
        final int rotation = this.rotation;
        if (rotation != 0) {
            // Only 90, 180 and 270 pass here; 0 skipped the block, while 360, negatives or 45
            // throw.
            if (rotation % 90 == 0 && rotation >= 0 && rotation <= 270) {
                int width = this.srcSize.width;
                byte[] rotated = new byte[yuvData.length];
                int height = this.srcSize.height;
                int uvOffset = width * height; // Y平面大小
                // At 90 the flags are swap and flipX, at 180 flipX and flipY, at 270 swap and
                // flipY. Example at 90 with width 4, height 2: pixel (0,0) gets x=0, flipX makes
                // it 2-0-1=1, so the top-left lands at the top-right of the 2-wide output.
                boolean swapWH = (rotation % 180 != 0);
                boolean flipX = (rotation % 270 != 0);
                boolean flipY = (rotation >= 180);

                for (int j = 0; j < height; j++) {
                    for (int i = 0; i < width; i++) {
                        int yIndex = j * width + i;
                        // Chroma rows are half as many as luma rows but full width, so j>>1 picks
                        // the row and i&~1 the even column where the pair starts.
                        int cIndex = uvOffset + (j >> 1) * width + (i & ~1);
                        int vIndex = cIndex + 1;

                        // 计算旋转后坐标
                        int newW = swapWH ? height : width;
                        int newH = swapWH ? width : height;
                        int x = swapWH ? j : i;
                        int y = swapWH ? i : j;
                        if (flipX) x = newW - x - 1;
                        if (flipY) y = newH - y - 1;

                        int newYIndex = y * newW + x;
                        int newCIndex = uvOffset + (y >> 1) * newW + (x & ~1);
                        int newVIndex = newCIndex + 1;
                        rotated[newYIndex] = (byte) (yuvData[yIndex] & 0xFF);
                        rotated[newCIndex] = (byte) (yuvData[cIndex] & 0xFF);
                        rotated[newVIndex] = (byte) (yuvData[vIndex] & 0xFF);
                    }
                }
                // yuvData now has the rotated dimensions, so the YuvImage below, sized by
                // cropSize, matches only when cropSize describes the frame after rotation.
                yuvData = rotated;
            } else {
                throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
            }
        }
        // 压缩输出
        YuvImage yuvImage = new YuvImage(
                yuvData,
                this.owner.recorder.format,
                this.cropSize.width,
                this.cropSize.height,
                null
        );
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Rect cropRect = AppUtils.calculateCropRect(this.cropSize, this.owner.recorder.cropRatio);
        yuvImage.compressToJpeg(cropRect, 90, out);
        byte[] jpegBytes = out.toByteArray();

        CaptureResult2 result = this.owner.recorder.result;
        result.data = jpegBytes;
        result.size = new FrameSize(cropRect.width(), cropRect.height());
        this.owner.recorder.result.format = 0;
        // release() comes last, after data, size and format are set on the result.
        this.owner.recorder.release();
    }

}
