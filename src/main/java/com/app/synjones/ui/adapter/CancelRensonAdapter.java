/*
 * Shows cancel reasons as a single-choice list. The chosen state lives in each
 * CancelReasonEntity's selected flag and is drawn through the TextView's selected state. A tap
 * clears every flag, sets the tapped one, and redraws the whole list, so selection survives
 * rebinding and scrolling.
 */
package com.app.synjones.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.synjones.entity.CancelReasonEntity;
import com.app.synjones.module_home.R;

import java.util.List;

/**
 * 取消订单原因List适配器
 */
public class CancelRensonAdapter extends RecyclerView.Adapter<CancelRensonAdapter.ViewHolder> {

    private final Context context;
    private final List<CancelReasonEntity> cancelReasons;
    private final LayoutInflater layoutInflater;

    public CancelRensonAdapter(Context context, List<CancelReasonEntity> cancelReasons) {
        this.context = context;
        this.cancelReasons = cancelReasons;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_cancel_renson, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        CancelReasonEntity reasonEntity = cancelReasons.get(position);
        holder.mTvTitle.setText(reasonEntity.getTitle());
        holder.mTvTitle.setSelected(reasonEntity.isSelected());
        // A new listener is attached on every bind and captures that bind's position. After
        // notifyDataSetChanged rebinds every row, each listener holds its row's current index.
        holder.mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every entry first keeps at most one reason selected. Without it,
                // earlier taps would stay highlighted.
                for (int i = 0; i < cancelReasons.size(); i++) {
                    CancelReasonEntity entity = cancelReasons.get(i);
                    entity.setSelected(false);
                }
                CancelReasonEntity entity = cancelReasons.get(position);
                entity.setSelected(true);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, but onBindViewHolder and the click handler read the list
        // without a null check.
        return cancelReasons == null ? 0 : cancelReasons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
