package brameza.commerce.domain;

import android.graphics.Bitmap;

import java.io.Serializable;

import brameza.commerce.utils.Bimp;

/**
 * 选中的一张图片：相册里的原图路径、缩略图路径，或拍照得到的位图。
 */
public class ImageItem implements Serializable {
	public String imageId;
	public String thumbnailPath;
	public String imagePath;
	private transient Bitmap bitmap;
	public boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/** 拍照的位图；相册图片按原图路径缩小读入 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = Bimp.revitionImageSize(imagePath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
