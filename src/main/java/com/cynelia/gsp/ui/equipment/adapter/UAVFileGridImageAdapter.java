/*
 * Shows a UAV's photo and video files as a grid, followed by an add tile while there are fewer
 * files than selectMax. getItemCount adds that tile, and getItemViewType, through isShowAddItem,
 * marks position list.size() as the tile. onBindViewHolder then fills either the add tile with
 * addIconResId or a file tile from a PollutantFileModel. A file tile loads its local path when
 * there is one and its URL otherwise, shows a play icon for anything that is not an image, and
 * labels the file with its type. The delete icon can be hidden through the constructor, and it
 * removes files from the list passed to setList.
 */
package com.cynelia.gsp.ui.equipment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.PollutantFileModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;

import java.util.ArrayList;
import java.util.List;

/**
 * 无人机照片/视频宫格，末尾一格为添加（或“更多”）按钮
 */
public class UAVFileGridImageAdapter extends RecyclerView.Adapter<UAVFileGridImageAdapter.ViewHolder> {
    public static final int TYPE_ADD_ICON = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private List<PollutantFileModel> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    private int selectMax = 9;
    /**
     * When false, the delete icons on file tiles are hidden. The two-argument constructor leaves
     * it true.
     */
    private boolean isShowDelete = true;
    /**
     * Picture shown on the add tile. It can be replaced through setAddIconResId.
     */
    private int addIconResId = R.drawable.addimg_1x;

    public UAVFileGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener, boolean isShowDelete) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
        this.isShowDelete = isShowDelete;
    }

    public UAVFileGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        // Delete icons stay shown with this constructor.
        this(context, mOnAddPicClickListener, true);
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSelectMax(int selectMax) {
        // Only stores the cap. The grid picks it up on its next refresh.
        this.selectMax = selectMax;
    }

    /**
     * Takes effect the next time the add tile is bound.
     */
    public void setAddIconResId(int addIconResId) {
        this.addIconResId = addIconResId;
    }

    /**
     * Returns the same list object the grid draws from, so changes made through it need a notify
     * before they show.
     */
    public List<PollutantFileModel> getList() {
        return list;
    }

    /**
     * Keeps the caller's list, not a copy, and sends no notify.
     */
    public void setList(List<PollutantFileModel> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // With the default cap of 9, 5 files give 6 cells and the last is the add tile. 9 or more
        // files give only the file cells.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_ADD_ICON;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pollutant_image_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 判断是否显示加号按钮
     */
    private boolean isShowAddItem(int position) {
        // Counts a null list as empty, so position 0 is then the add tile.
        int size = list == null ? 0 : list.size();
        return position == size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvType;
        ImageView ivDel, ivPlay;

        public ViewHolder(View view) {
            super(view);
            ivPicture = (ImageView) view.findViewById(R.id.iv_picture);
            ivDel = (ImageView) view.findViewById(R.id.iv_del);
            ivPlay = (ImageView) view.findViewById(R.id.iv_play);
            tvType = (TextView) view.findViewById(R.id.tv_type);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //未达上限，显示继续添加的图标
        if (getItemViewType(position) == TYPE_ADD_ICON) {
            viewHolder.ivPicture.setImageResource(addIconResId);
            viewHolder.itemView.setOnClickListener(view -> {
                if (mOnAddPicClickListener != null) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE keeps the delete icon's space, so the add tile lines up with the file
            // tiles.
            viewHolder.ivDel.setVisibility(View.INVISIBLE);
            viewHolder.ivPlay.setVisibility(View.GONE);
            viewHolder.tvType.setVisibility(View.GONE);
        } else {
            // When delete is turned off the icon is made INVISIBLE, but it still gets the listener
            // set below.
            viewHolder.ivDel.setVisibility(isShowDelete ? View.VISIBLE : View.INVISIBLE);
            viewHolder.ivDel.setOnClickListener(view -> {
                // Read at tap time because earlier deletes shift positions. NO_POSITION means the
                // tile is already on its way out.
                int position1 = viewHolder.getAdapterPosition();
                if (position1 != RecyclerView.NO_POSITION) {
                    list.remove(position1);
                    notifyItemRemoved(position1);
                    notifyItemRangeChanged(position1, list.size());
                    // Brings the add tile back when a delete drops the list to one below the cap.
                    // 9 files with a cap of 9 had no add tile; one delete leaves 8, which equals 9
                    // − 1, so the tile is inserted at position 8.
                    if (list.size() == selectMax - 1) notifyItemInserted(list.size());
                }
            });
            PollutantFileModel media = list.get(position);
            String mimeType = media.getMimeType();
            // The play icon shows for every mime type that eqImage does not accept, videos
            // included.
            viewHolder.ivPlay.setVisibility(PictureMimeType.eqImage(mimeType) ? View.GONE : View.VISIBLE);
            String type = media.getType();
            // With no type text the label is removed, so an empty label takes no space.
            if (TextUtils.isEmpty(type)) {
                viewHolder.tvType.setVisibility(View.GONE);
            } else {
                viewHolder.tvType.setVisibility(View.VISIBLE);
                viewHolder.tvType.setText(type);
            }
            String localPath = media.getLocalPath();
            // A local file takes precedence. An empty or null local path falls back to the server
            // URL.
            String path = TextUtils.isEmpty(localPath) ? media.getUrl() : localPath;
            // centerCrop fills the tile, the color shows while the file loads, and ALL caches both
            // the original and the resized image on disk.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.color.color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(viewHolder.itemView.getContext())
                    .load(path)
                    .apply(options)
                    .into(viewHolder.ivPicture);
            //itemView 的点击事件
            if (mItemClickListener != null) {
                viewHolder.itemView.setOnClickListener(view -> {
                    int adapterPosition = viewHolder.getAdapterPosition();
                    mItemClickListener.onItemClick(adapterPosition, view);
                });
            } else {
                viewHolder.itemView.setOnClickListener(null);
            }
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
