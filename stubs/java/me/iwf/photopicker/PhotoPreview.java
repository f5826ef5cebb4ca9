// Stand-in for PhotoPicker (me.iwf.photopicker, not served by any registry): only the members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the chosen photo with the system's viewer (ACTION_VIEW). The viewer sends back no
 * KEY_SELECTED_PHOTOS, so a caller that reads the result gets no photos; where there is no viewer
 * nothing happens.
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;

    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    public static final String EXTRA_SHOW_TOOLBAR = "show_toolbar";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        private ArrayList<String> photos = new ArrayList<>();
        private int currentItem;
        private boolean showDeleteButton = true;
        private boolean showToolbar = true;

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            this.photos = photoPaths == null ? new ArrayList<String>() : photoPaths;
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            this.showDeleteButton = showDeleteButton;
            return this;
        }

        public PhotoPreviewBuilder setShowToolbar(boolean showToolbar) {
            this.showToolbar = showToolbar;
            return this;
        }

        public Intent getIntent() {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (currentItem >= 0 && currentItem < photos.size()) {
                String path = photos.get(currentItem);
                Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            intent.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            intent.putExtra(EXTRA_SHOW_TOOLBAR, showToolbar);
            return intent;
        }

        public void start(Activity activity) {
            start(activity, REQUEST_CODE);
        }

        public void start(Activity activity, int requestCode) {
            try {
                activity.startActivityForResult(getIntent(), requestCode);
            } catch (ActivityNotFoundException | SecurityException ignored) {
                // no viewer for this photo
            }
        }
    }
}
