/*
 * Holds the settings for one input of a media merge: a source path, scale, pad and crop geometry,
 * and a rotation angle, all in public mutable fields. The full constructor sets every field. The
 * short constructor sets only the path, the crop values and the rotation.
 */
package app.media;

public class FfmpegMergeEntity {
  public String path;
  //缩放指令
  public int scaleWidth;
  public int scaleHeight;
  //填充指令
  public int padWidth;
  public int padHeight;
  public int padX;
  public int padY;
  //裁剪指令
  public int cropWidth;
  public int cropHeight;
  public int cropX;
  public int cropY;
  //角度参数
  public int rotation;

  public FfmpegMergeEntity(String path, int scaleWidth, int scaleHeight, int padWidth, int padHeight, int padX, int padY, int cropWidth, int cropHeight, int cropX, int cropY, int rotation) {
    this.path = path;
    this.scaleWidth = scaleWidth;
    this.scaleHeight = scaleHeight;
    this.padWidth = padWidth;
    this.padHeight = padHeight;
    this.padX = padX;
    this.padY = padY;
    this.cropWidth = cropWidth;
    this.cropHeight = cropHeight;
    this.cropX = cropX;
    this.cropY = cropY;
    this.rotation = rotation;
  }

  /**
   * The scale and pad fields are not assigned here, so they keep Java's default of 0.
   */
  public FfmpegMergeEntity(String path, int cropWidth, int cropHeight, int cropX, int cropY, int rotation) {
    this.path = path;
    this.cropWidth = cropWidth;
    this.cropHeight = cropHeight;
    this.cropX = cropX;
    this.cropY = cropY;
    this.rotation = rotation;
  }

  @Override
  public String toString() {
    // Prints the path and the scale, pad and crop values; rotation is not part of this text.
    return "FFmpegMergeEntity{" +
        "path='" + path + '\'' +
        ", scaleWidth=" + scaleWidth +
        ", scaleHeight=" + scaleHeight +
        ", padWidth=" + padWidth +
        ", padHeight=" + padHeight +
        ", padX=" + padX +
        ", padY=" + padY +
        ", cropWidth=" + cropWidth +
        ", cropHeight=" + cropHeight +
        ", cropX=" + cropX +
        ", cropY=" + cropY +
        '}';
  }
}
