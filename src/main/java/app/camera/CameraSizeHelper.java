/*
 * Picks camera preview and picture sizes from a Camera.Parameters list, and tests a camera id for
 * front facing. getPreviewSize makes two passes over the supported preview sizes, first by area
 * within the screen and then by aspect ratio, and returns a single Size object that carries the
 * second pass's dimensions. The helper has no fields, so the lazily created shared instance keeps
 * no state between calls.
 */
package app.camera;

import android.hardware.Camera;

public class CameraSizeHelper {
    public static CameraSizeHelper instance;
    public static CameraSizeHelper getInstance() {
        if(instance == null) {
            instance = new CameraSizeHelper();
        }
        return instance;
    }

    /**
     * The first pass keeps the largest-area size that fits inside the screen on both sides. On
     * equal area the earlier size stays.
     */
    public Camera.Size getPreviewSize(int screenWidth, int screenHeight, Camera.Parameters parameters) {
        // Preview is always the max size, based on the device screen
        Camera.Size bestSize = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (size.width <= screenWidth && size.height <= screenHeight) {
                if (bestSize == null) {
                    bestSize = size;
                }
                else {
                    int resolution = size.width * size.height;
                    if (resolution > bestSize.width * bestSize.height) {
                        bestSize = size;
                    }
                }
            }
        }

        // Then find the one with the best ratio
        float screenRatio = (float)screenWidth / (float)screenHeight;
        // Example: a 1920x1080 screen gives a ratio of 1.7778. With sizes 1920x1080, 1280x720 and
        // 640x480, 1920x1080 wins at difference 0. 1280x720 ties on ratio but is narrower, and
        // 640x480 is further off. Starting bestRatio at 0 means the first candidate is measured
        // against a difference equal to the screen ratio.
        float bestRatio = 0.0f;
        int bestWidth = 0, bestHeight = 0;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float sizeRatio = (float)size.width / (float)size.height;
            // The ratio nearest the screen's wins, the wider size on a tie; width must not exceed
            // the screen width.
            if (size.width <= screenWidth && (Math.abs(screenRatio - sizeRatio) < Math.abs(screenRatio - bestRatio)
                    || sizeRatio == bestRatio && size.width >= bestWidth)) {
                bestRatio = sizeRatio;
                bestWidth = size.width;
                bestHeight = size.height;
            }
        }

        // If the ratio pass chose nothing, the area winner keeps its own dimensions. Either way
        // the result is written into that Size object, which is the one returned.
        if (bestWidth == 0 || bestHeight == 0) {
            bestWidth = bestSize.width;
            bestHeight = bestSize.height;
        }
        bestSize.width = bestWidth;
        bestSize.height = bestHeight;

        return bestSize;
    }
    /**
     * Sizes with a side of 2048 or more are skipped. A later size replaces the pick only if its
     * width is larger and its height no smaller, so list order matters: 1600x1200 followed by
     * 1920x1080 keeps 1600x1200.
     */
    public Camera.Size getPictureSize(Camera.Parameters parameters) {
        Camera.Size bestSize = null;
        for (Camera.Size pictureSize : parameters.getSupportedPictureSizes()) {
            if (pictureSize.width >= 2048 || pictureSize.height >= 2048) {
                continue;
            }
            if (bestSize == null || pictureSize.height >= bestSize.height
                    &&  pictureSize.width > bestSize.width) {
                bestSize = pictureSize;
            }
        }

        int height = bestSize.height;

        return bestSize;
    }

    /**
     * Compares the id itself with the CAMERA_FACING_FRONT constant, so the result depends on the
     * camera's index rather than its reported facing.
     */
    public boolean isFrontCamera(int cameraId) {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }
}
