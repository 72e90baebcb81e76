/*
 * Image formats JPG and PNG, each paired with its lowercase file extension string.
 */
package app.media.constants;

public enum ImageFormat {
    JPG("jpg"), PNG("png");

    public String extension;

    ImageFormat(String extension) {
        this.extension = extension;
    }
}
