/* Stand-in for TakePhoto (com.jph.takephoto), not served by any registry: one picked image, its
 * source and its compressed copy. */
package com.jph.takephoto.model;

public class TImage {

    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    /**
     * The file path for a file Uri (camera output), otherwise the Uri string the picker returned.
     * Null when no image came back.
     */
    public String getOriginalPath() {
        return originalPath;
    }

    /**
     * Absolute path of the compressed JPEG; null when compression was not enabled or failed.
     */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
