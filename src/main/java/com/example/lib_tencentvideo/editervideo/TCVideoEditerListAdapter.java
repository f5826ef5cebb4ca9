package com.example.lib_tencentvideo.editervideo;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib_tencentvideo.entity.TCVideoFileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the phone's videos: square thumbnails with their length. A tap selects that one video
 * (single choice) and tells the listener.
 */
public class TCVideoEditerListAdapter extends RecyclerView.Adapter<TCVideoEditerListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context mContext;
    private final List<TCVideoFileInfo> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private int mSelected = -1;

    public TCVideoEditerListAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void addAll(List<TCVideoFileInfo> list) {
        if (list == null) {
            return;
        }
        mData.clear();
        mData.addAll(list);
        mSelected = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                mSelected = i;
            }
        }
        notifyDataSetChanged();
    }

    public TCVideoFileInfo getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** The chosen video, or null when none is chosen. */
    public TCVideoFileInfo getSingleSelected() {
        return getItem(mSelected);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new SquareLayout(mContext));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        TCVideoFileInfo info = mData.get(position);
        Glide.with(mContext).load(toFile(info.getFilePath()))
                .apply(new RequestOptions().centerCrop().dontAnimate())
                .into(holder.thumb);
        holder.duration.setText(formatDuration(info.getDuration()));
        holder.selected.setVisibility(info.isSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                select(pos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    private void select(int position) {
        if (mSelected >= 0 && mSelected < mData.size() && mSelected != position) {
            mData.get(mSelected).setSelected(false);
            notifyItemChanged(mSelected);
        }
        mData.get(position).setSelected(true);
        mSelected = position;
        notifyItemChanged(position);
    }

    private static File toFile(String path) {
        return path == null ? null : new File(path);
    }

    /** Milliseconds as m:ss, e.g. 75000 gives 1:15. */
    private static String formatDuration(long ms) {
        long seconds = Math.max(0, ms / 1000);
        return String.format(Locale.CHINA, "%d:%02d", seconds / 60, seconds % 60);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView duration;
        final View selected;

        ViewHolder(SquareLayout itemView) {
            super(itemView);
            thumb = itemView.thumb;
            duration = itemView.duration;
            selected = itemView.selected;
        }
    }

    /** A cell as tall as it is wide: thumbnail, length at the bottom right, a tint when chosen. */
    static class SquareLayout extends FrameLayout {
        final ImageView thumb;
        final TextView duration;
        final View selected;

        SquareLayout(Context context) {
            super(context);
            int pad = (int) (1 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumb.setBackgroundColor(Color.parseColor("#2a2a2e"));
            addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            selected = new View(context);
            selected.setBackgroundColor(Color.parseColor("#80ff540b"));
            selected.setVisibility(GONE);
            addView(selected, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            duration = new TextView(context);
            duration.setTextColor(Color.WHITE);
            duration.setTextSize(12);
            duration.setShadowLayer(2, 0, 0, Color.BLACK);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM);
            lp.setMargins(0, 0, pad * 4, pad * 3);
            addView(duration, lp);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
