/*
 * Drives a grid of picked media (LocalMedia) and appends an add tile while the list is below
 * selectMax. getItemCount counts one extra slot for that tile, and getItemViewType marks the slot
 * at index list.size() as TYPE_CAMERA. onBindViewHolder then fills either the add tile, whose tap
 * calls onAddPicClick, or a media tile with delete button, duration badge and thumbnail. The
 * adapter never edits the list itself: the delete button only reports the current adapter position
 * through onDelPicClick. setList only swaps the list reference, so the owner must call a notify
 * method afterwards for the grid to redraw.
 */
package com.cynelia.gsp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.utils.StringUtil;
import com.cynelia.gsp.utils.TimeUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class NewGridImageAdapter extends RecyclerView.Adapter<NewGridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    protected OnItemClickListener mItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;
    private onAddPicClickListener mOnAddPicClickListener;
    /**
     * Upper bound on media tiles; once list.size() reaches it the add tile is no longer counted.
     * Defaults to 6 and can be changed through setSelectMax.
     */
    private int selectMax = 6;


    public NewGridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setmOnAddPicClickListener(onAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the given list by reference and does not notify, so later changes the owner makes to
     * that same list show up here after a notify call.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 6: four media give 5 slots, the last being the add tile; six
        // media give 6 slots and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * 判断是否显示加号按钮
     */
    private boolean isShowAddItem(int position) {
        // The add tile is the slot right after the last media item, so with 3 items position 3 is
        // the add tile.
        int size = list.size();
        return position == size;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView tv_duration;
        ImageView ll_del;

        public ViewHolder(View view) {
            super(view);
            mImg = (ImageView) view.findViewById(R.id.fiv);
            ll_del = (ImageView) view.findViewById(R.id.iv_del);
            tv_duration = (TextView) view.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        //未达上限，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(R.drawable.addimg_1x);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            // INVISIBLE rather than GONE hides a delete icon that a recycled media holder may have
            // shown, while keeping the tile's layout the same.
            viewHolder.ll_del.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.ll_del.setVisibility(View.VISIBLE);
            viewHolder.ll_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time instead of the bound one, because earlier
                    // deletions shift items; NO_POSITION means the holder is detached or its
                    // position is pending, so the click is dropped.
                    int position = viewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION && mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onDelPicClick(position);
                    }
                }
            });
            LocalMedia media = list.get(position);
            String mimeType = media.getMimeType();
            String path = "";
            // Picks the thumbnail source: a crop without compression uses the cut path, any
            // compressed result wins over the crop, and otherwise the original path is used. The
            // path is only loaded for images.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // Logs the compressed file size in whole kilobytes by integer division, so 2500
                // bytes logs as 2k.
                Timber.i("%s%s", "compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Timber.i("%s%s", "压缩地址::", media.getCompressPath());
            }
            if (media.isCut()) {
                Timber.i("%s%s", "裁剪地址::", media.getCutPath());
            }
            long duration = media.getDuration();
            // The duration badge shows for video; for audio it is forced visible just below, and
            // images and other types keep it hidden.
            viewHolder.tv_duration.setVisibility(PictureMimeType.eqVideo(mimeType) ? View.VISIBLE : View.GONE);
            if (PictureMimeType.eqAudio(mimeType)) {
                viewHolder.tv_duration.setVisibility(View.VISIBLE);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_icon_audio);
                StringUtil.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            } else {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.picture_icon_video);
                StringUtil.modifyTextViewDrawable(viewHolder.tv_duration, drawable, 0);
            }
            // The badge text is the media duration formatted by TimeUtil, set even when the badge
            // is hidden.
            viewHolder.tv_duration.setText(TimeUtil.INSTANCE.timeParse(duration));
            // Only images load a real thumbnail through Glide (center-cropped, every form cached
            // on disk); audio, video and other files get fixed drawables.
            if (PictureMimeType.eqAudio(mimeType)) {
                viewHolder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
            } else if (PictureMimeType.eqImage(mimeType)) {
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.default_pic)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(viewHolder.itemView.getContext())
                        .load(path)
                        .apply(options)
                        .into(viewHolder.mImg);


            } else if (PictureMimeType.eqVideo(mimeType)) {
                viewHolder.mImg.setImageResource(R.drawable.video_pic);
            } else {
                viewHolder.mImg.setImageResource(R.drawable.file_pic);
            }


            //itemView 的点击事件
            if (mItemClickListener != null) {
                // The row click listener is only attached when one was registered before binding;
                // the position passed on is read at click time.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int adapterPosition = viewHolder.getAdapterPosition();
                        mItemClickListener.onItemClick(adapterPosition, v);
                    }
                });
            }

        }
    }

    // 设置回调监听
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * Callback for taps on a media tile, given its current adapter position and the tapped view.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * Owner callbacks: onAddPicClick for the add tile, onDelPicClick with the adapter position of
     * the media tile whose delete button was tapped.
     */
    public interface onAddPicClickListener {
        void onAddPicClick();

        void onDelPicClick(int position);
    }
}
