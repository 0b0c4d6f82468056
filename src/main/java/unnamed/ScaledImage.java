/*
 * Wraps a source image and produces a cropped and scaled version on request, caching both so
 * repeated draws at the same crop and size do no work. getScaled first passes the crop to
 * updateCrop, then returns the crop, the source or the cached scaled copy, rescaling only when the
 * crop changed or the target size differs. clear drops both caches. baseWidth and baseHeight are
 * the size that a full-image crop and the size tolerance are judged against.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ScaledImage {
    public int          width;
    public int          height;
    public int          imageId;
    public int          baseWidth;
    public int          baseHeight;
    public Image        source;
    public Image        cropped;
    public Image        scaledCache;
    /**
     * The last crop built, as [left, top, right, bottom]; it is only meaningful while cropped is
     * non-null.
     */
    public int[]        cropBounds;
    public ScaledImage() {
        imageId = -1;
        width = 50;
        height = 50;
        baseWidth = 50;
        baseHeight = 50;
        source = null;
        scaledCache = null;
        cropped = null;
        cropBounds = new int[4];
    }

    /**
     * bounds are [left, top, right, bottom]. Returns true only when a new crop was built.
     * Full-image bounds drop an old crop and caches; bounds equal to the current crop are no-ops.
     * Width and height are at least 1.
     */
    private boolean updateCrop(int[] bounds) {
        // A crop covering the whole base image means no crop, so any old crop and its scaled copy
        // are released.
        if(bounds[0] == 0
                && bounds[1] == 0
                && bounds[3] == baseHeight
                && bounds[2] == baseWidth) {
            if(cropped != null) {
                clear();
            }
            return false;
        }
        if(cropped != null
                && bounds[0] == cropBounds[0]
                && bounds[1] == cropBounds[1]
                && bounds[3] == cropBounds[3]
                && bounds[2] == cropBounds[2]) {
            return false;
        }
        cropBounds[0] = bounds[0];
        cropBounds[1] = bounds[1];
        cropBounds[2] = bounds[2];
        cropBounds[3] = bounds[3];
        // The old crop is released before collecting garbage, so its memory can be reclaimed
        // before the new image is allocated.
        cropped = null;
        GameCanvas.collectGarbage();
        // Example: bounds [10, 20, 10, 25] yield a 1 by 5 crop, because a zero width is raised to
        // 1.
        cropped = Image.createImage(source, bounds[0], bounds[1], Math.max(1, bounds[2]
                                    - bounds[0]), Math.max(1, bounds[3] - bounds[1]), 0);
        GameCanvas.log("UV");
        return true;
    }

    public final Image getScaled(int[] crop, int targetWidth, int targetHeight) {
        // A zero target size returns null and leaves the caches untouched.
        if(targetWidth != 0 && targetHeight != 0) {
            boolean newCrop = updateCrop(crop);
            int baseW = baseWidth;
            int baseH = baseHeight;
            if(cropped != null) {
                int actualW = cropped.getWidth();
                int actualH = cropped.getHeight();
                // An unchanged crop already at the target size is returned as is.
                if(!newCrop && targetWidth == actualW && targetHeight == actualH) {
                    return cropped;
                }
            } else if(Math.abs(targetWidth - baseW) <= 2 && Math.abs(targetHeight - baseH) <= 2) {
                if(scaledCache == null) {
                    return source;
                }
                if(scaledCache.getWidth() == targetWidth && scaledCache.getHeight() == targetHeight) {
                    return scaledCache;
                }
            }
            Image image = source;
            if(cropped != null) {
                image = cropped;
            }
            // A new crop always forces a rescale, even when the cached copy happens to have the
            // target size.
            if(newCrop || scaledCache == null || scaledCache.getWidth() != targetWidth || scaledCache.getHeight() != targetHeight) {
                scaledCache = null;
                GameCanvas.collectGarbage();
                scaledCache = scaleImage(image, targetWidth, targetHeight);
                GameCanvas.log("Scaling " + imageId);
            }
            return scaledCache;
        } else {
            return null;
        }
    }

    public final void clear() {
        cropped = null;
        scaledCache = null;
    }

    /**
     * Nearest-neighbour scaling that reads one source row per target row, so only one row buffer
     * plus the output array are held at once. The result is null for an empty source.
     */
    private static Image scaleImage(Image source, int w, int h) {
        int currentW, currentH;
        currentW = source.getWidth();
        currentH = source.getHeight();
        if (currentW <= 0 || currentH <= 0) 
            return null;
        
        GameCanvas.log("a");
        int[] rgbData = new int[currentW];
        int[] targetData = new int[w * h];
        GameCanvas.log("b");
        for (int y = 0; y < h; y++) {
            int srcY = (y * currentH) / h;
            srcY = Math.min(currentH - 1, srcY);
            source.getRGB(rgbData, 0, currentW, 0, srcY, currentW, 1);
            GameCanvas.log("b1");
            for (int x = 0; x < w; x++) {
                // Example: source width 100 scaled to 40 maps x = 39 to column 97. The clamp
                // guards the last column.
                int srcX = (x * currentW) / w;
                
                srcX = Math.min(currentW - 1, srcX);
                targetData[y * w + x] = rgbData[srcX];
            }
        }
        GameCanvas.collectGarbage();
        GameCanvas.log("c");
        // true keeps the alpha channel of the copied pixels.
        Image result = Image.createRGBImage(targetData, w, h, true);
        GameCanvas.collectGarbage();
        return result;
    }
}
