/*
 * Shows the chosen pictures and videos as a grid, followed by one add tile while fewer than
 * selectMax are chosen. getItemCount adds that tile, getItemViewType marks position list.size() as
 * the tile, and onBindViewHolder fills either the add tile or a media tile from the same list. The
 * list is the one passed to setList, and the delete icon on a media tile removes items from it
 * directly and then notifies the grid. Taps on the add tile go to the listener given to the
 * constructor, and taps on a media tile go to the optional item listener with the tile's current
 * position.
 */
package com.cynelia.gsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片/视频选择网格：已选的附件 + 末尾的“添加”格（未达上限时）
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Cap on chosen items. At or above it the add tile is left out. The default is 9.
     */
    private int selectMax = 9;

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    /**
     * Only stores the cap. The grid shows the new cell count the next time it is refreshed.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the caller's list itself, not a copy, so deletes made in the grid change the caller's
     * list too. No notify is sent here, so the caller must refresh the grid after setting a list.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With the default cap of 9, 3 items give 4 cells and the last cell is the add tile. 9
        // items give 9 cells and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only when getItemCount added the add tile, so a media item
        // is never given this type.
        if (position == list.size()) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Views are recycled between both kinds, so each branch resets the delete and duration
        // visibility and the click listener it uses.
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.addimg_1x);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE keeps the delete icon's space, so the add tile keeps the
            // same layout as a media tile.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
            viewHolder.tv_duration.setVisibility(View.GONE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured at bind time, because earlier
                    // deletes shift the tiles. NO_POSITION means the tile is already leaving the
                    // grid.
                    int index = viewHolder.getAdapterPosition();
                    if (index != RecyclerView.NO_POSITION) {
                        list.remove(index);
                        notifyItemRemoved(index);
                        // Rebinds the tiles after the removed one so that each holds its shifted
                        // position.
                        notifyItemRangeChanged(index, list.size());
                        // Brings the add tile back when a delete drops the list just under the
                        // cap. With a cap of 9 and 9 items there was no add tile; after one delete
                        // 8 remain, 8 equals 9 − 1, and the tile is inserted at position 8.
                        if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                    }
                }
            });
            LocalMedia media = list.get(position);
            String mimeType = media.getMimeType();
            String path;
            // A cropped but uncompressed item shows the crop. Any compressed item shows the
            // compressed file, even if it was also cropped. Every other item shows its original
            // path.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed()) {
                // 压缩过，以压缩后的图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            // The duration text is set for every item but is visible only for videos.
            viewHolder.tv_duration.setVisibility(PictureMimeType.eqVideo(mimeType) ? View.VISIBLE : View.GONE);
            viewHolder.tv_duration.setText(TimeUtil.INSTANCE.timeParse(media.getDuration()));
            // Videos get a fixed picture instead of having their path loaded through Glide.
            if (PictureMimeType.eqVideo(mimeType)) {
                viewHolder.mImg.setImageResource(R.drawable.video_pic);
            } else {
                // centerCrop fills the square tile, the placeholder shows until the file is
                // decoded, and ALL caches both the source and the resized result on disk.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(viewHolder.mImg);
            }
            //itemView 的点击事件
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The position can be NO_POSITION if the tile is being removed.
                        mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    /**
     * Holds the tile's picture, duration label and delete icon, looked up once for each inflated
     * view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_duration;
        ImageView ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            ll_del = view.findViewById(R.id.iv_del);
            tv_duration = view.findViewById(R.id.tv_duration);
        }
    }

    // 设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
