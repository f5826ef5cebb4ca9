/*
 * Feeds a grid of up to four square tiles for picking photos: each path in photoPaths becomes a
 * tile showing the local file with a delete badge, and one add tile follows while fewer than four
 * paths exist. Callers change photoPaths directly and then notify the adapter, because
 * getItemCount and getItemViewType both read its size at bind time. Taps on a tile go to
 * OnItemClickListener and taps on a badge go to OnItemDeleteListener. Each holder resizes itself
 * after its first layout so that four tiles fill the screen width.
 */
package com.app.synjones.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.module_base.utils.TDevice;
import com.app.synjones.module_home.R;
import com.app.synjones.util.LayoutUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.AndroidLifecycleUtils;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * View-type ids returned by getItemViewType; both types inflate the same layout and differ
     * only in how onBindViewHolder fills it.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_PHOTO = 2;
    /**
     * Cap on tiles, counting the add tile; once four paths exist the add tile disappears, and
     * paths past the fourth are not shown.
     */
    public static final int MAX = 4;
    private Context mContext;
    private LayoutInflater inflater;
    private OnItemClickListener itemClickListener;
    private OnItemDeleteListener itemDeleteClickListener;


    public PhotoAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * getPhotoPaths returns this same list object, so edits made through it change what the
     * adapter shows.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();

    public ArrayList<String> getPhotoPaths() {
        return photoPaths;
    }


    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        switch (viewType) {
            case PhotoAdapter.TYPE_PHOTO:
                itemView = inflater.inflate(R.layout.item_photo_selected, parent, false);
                break;
            case PhotoAdapter.TYPE_ADD:
                itemView = inflater.inflate(R.layout.item_photo_selected, parent, false);
                break;
            default:
                break;
        }
        return new PhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_PHOTO) {
            // 根据图片路径加在图片
            Uri uri = Uri.fromFile(new File(photoPaths.get(position)));

            // Skips the Glide request when the holder's context can no longer load images; the
            // delete badge below is still shown.
            if (AndroidLifecycleUtils.canLoadImage((Context)holder.ivPhoto.getContext())) {
                RequestOptions options = new RequestOptions();
                options.centerCrop();

                // centerCrop fills the square tile, and thumbnail(0.1f) first shows a tenth-size
                // version of the same file.
                Glide.with(mContext)
                        .load(uri)
                        .apply(options)
                        .thumbnail(0.1f)
                        .into(holder.ivPhoto);


            }
            holder.iv_delete.setVisibility(View.VISIBLE);
            // Reports the position passed to this onBindViewHolder call, captured when the row was
            // bound.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemDeleteClickListener != null) {
                        itemDeleteClickListener.onItemDeleteClick(position);
                    }
                }
            });

        } else {
            // Add tile: shows the add drawable and hides the badge with INVISIBLE, which keeps its
            // space in the layout.
            Glide.with(mContext)
                    .load(R.drawable.feedback_add_photo)
                    .thumbnail(0.1f)
                    .into(holder.ivPhoto);

            holder.iv_delete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 paths give 3 tiles (two photos plus add), 3 paths give 4, and 4 or more paths
        // give 4 photo tiles.
        int count = photoPaths.size() + 1;
        return count > MAX ? MAX : count;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 paths, position 3 is the add tile; with 4 paths, the check against MAX makes
        // positions 0 to 3 all photos.
        return (position == photoPaths.size() && position != MAX) ? TYPE_ADD : TYPE_PHOTO;
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPhoto;
        private ImageView iv_delete;

        public PhotoViewHolder(View view) {
            super(view);
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
            // Posted so it runs after layout, when iv_delete has been measured; before that its
            // width and height read as 0.
            view.post(new Runnable() {
                @Override
                public void run() {
                    //将删除图标的中点移到照片的右上角
                  LayoutUtils.setLayY(ivPhoto,0,iv_delete.getHeight()/2,iv_delete.getWidth()/2,0);

                    // Four equal tiles with 15dp margins on each side and three 22dp gaps: on a
                    // 1080px screen at 3x density, (1080 - 90 - 198) / 4 = 198px, and the height
                    // copies it to make a square.
                    float width = (ScreenUtils.getScreenWidth() - TDevice.dp2px(15f) * 2f - TDevice.dp2px(22f) * 3f) / 4.f;
                    view.getLayoutParams().width = (int) width;
                    view.getLayoutParams().height = view.getLayoutParams().width;
                    view.requestLayout();
                }
            });

            // getAdapterPosition is read at click time, so the index follows inserts and removals
            // made after binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }

    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemDeleteClickListener(OnItemDeleteListener itemDeleteClickListener) {
        this.itemDeleteClickListener = itemDeleteClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    public interface OnItemDeleteListener {

        void onItemDeleteClick(int position);

    }
}
