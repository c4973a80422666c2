/*
 * Binds photo-work cards in a RecyclerView and renders each item in one of two modes, chosen by
 * whether it has an avatar: photo mode shows the author's avatar and name, activity mode shows the
 * activity title and a more icon. onBindViewHolder calls a fixed series of render helpers, each
 * working on its own views of the cached Holder. Construction settings shape this: dataType
 * controls the ranking badge, forMyJoin enables the review-state label, and only the
 * single-boolean constructor turns on the distance strip. Clicks go to the inherited item
 * listeners, the love and header callbacks set through their setters, a share popup, or a direct
 * launch of PhotoListActivity.
 */
package library.bestvee.activity.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import com.caldania.numbertriangle.view.NumberTriangle;

import de.hdodenhof.circleimageview.CircleImageView;

import library.bestvee.activity.R;
import library.bestvee.activity.activity.PhotoListActivity;
import library.caldania.activity.helper.CheckedDisplayHelper;
import library.caldania.activity.helper.DistanceHelper;
import library.caldania.activity.helper.SharePopHelper;
import library.caldania.activity.model.LatestWorksInfo;
import library.bestvee.activity.util.ImageDisplayUtil;
import library.bestvee.activity.util.LoveNumberUtil;
import library.bestvee.activity.util.UrlUtils;
import library.bestvee.activity.util.UserNameUtil;
import library.bestvee.activity.view.UploadPhotoView;

/**
 * 调整最新作品中adapter
 */
public class RefreshLatestPhotoAdapter extends RecyclerViewAdapter<LatestWorksInfo, RefreshLatestPhotoAdapter.Holder> {

    /**
     * Both like icons are loaded once in the constructor and shared by every row; renderLove picks
     * one per item.
     */
    private Drawable mFavoriteOutlineDrawable;
    private Drawable mFavoriteAddDrawable;
    private OnLoveClickListener mLoveClickListener;
    /**
     * 0 hides the ranking badge and 1 shows a colored rank number on each row.
     */
    private int dataType;
    /**
     * When true, activity-mode rows also render their review state through CheckedDisplayHelper.
     */
    private boolean mForMyJoin = false;
    private OnHeaderIvListener mHeaderIvListener;
    private SharePopHelper sharePopHelper;
    /**
     * True only when built through the (Activity, boolean) constructor; it decides whether the
     * distance strip can show.
     */
    private boolean personPage = false;


    public RefreshLatestPhotoAdapter(Activity activity, int dataType, int column, boolean forMyJoin) {
        this.dataType = dataType;
        mForMyJoin = forMyJoin;
        sharePopHelper = new SharePopHelper(activity);
        mFavoriteAddDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_favorite_red_a200_18dp);
        mFavoriteOutlineDrawable = ContextCompat.getDrawable(activity, R.drawable.ic_favorite_outline_grey_600_18dp);
    }

    public RefreshLatestPhotoAdapter(Activity activity, int dataType, int column) {
        this(activity, dataType, column, false);
    }

    /**
     * Uses dataType 0, so no ranking badge, with forMyJoin and personPage false.
     */
    public RefreshLatestPhotoAdapter(Activity activity) {
        this(activity, 0, 1);
    }

    /**
     * The only constructor that sets personPage, after chaining with dataType 0.
     */
    public RefreshLatestPhotoAdapter(Activity activity, boolean forMyJoin) {
        this(activity, 0, 1, forMyJoin);
        personPage = true;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allphotos, parent, false);
        return new Holder(view);
    }

    /**
     * Listeners are set again on every bind, so the item they capture matches the row's current
     * data.
     */
    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        final LatestWorksInfo latestWorksInfo = getItem(position);
        //配置数字三角
        setNumberTriangle(holder.numberTriangle, position);
        //配置点赞
        renderLove(holder.praiseTv, latestWorksInfo);
        //按作品模式或活动模式渲染头部
        renderByMode(holder, latestWorksInfo);
        //设置图片
        setImage(holder, latestWorksInfo);
        //设置详细介绍
        renderDetail(holder, latestWorksInfo);
        //设置编号
        renderNo(holder, latestWorksInfo);
        //init Listener
        initListener(holder, latestWorksInfo);
        //设置审核状态
        renderChecked(holder, latestWorksInfo);
        //渲染差距
        renderDistance(holder, latestWorksInfo);
    }

    private void renderNo(Holder holder, LatestWorksInfo latestWorksInfo) {
        // Shows the item id with a leading '#'; for example, id 42 becomes "#42".
        holder.itemAllPhotoWorkNumberTv.setText(String.format("#%s", latestWorksInfo.getId()));
    }

    private void renderChecked(Holder holder, LatestWorksInfo latestWorksInfo) {
        // Rows in photo mode, and all rows of an adapter not built for my-join, leave checkedTv
        // untouched.
        if (mForMyJoin && !isPhotoMode(latestWorksInfo)) {
            CheckedDisplayHelper.handleChecked(latestWorksInfo.getChecked(), holder.checkedTv);
        }
    }

    private void renderDistance(Holder holder, LatestWorksInfo latestWorksInfo) {
        // The translucent white background is reapplied on each bind. Outside the person page the
        // strip is removed from layout; on it, DistanceHelper decides from the item's distance.
        holder.guidePhotoShareOverstepFrontLl.setBackgroundColor(Color.parseColor("#AAFFFFFF"));
        if (personPage)
            DistanceHelper.display(latestWorksInfo.getDistance(), holder.guidePhotoShareDifferNumberTv, holder.guidePhotoShareOverstepFrontLl);
        else
            holder.guidePhotoShareOverstepFrontLl.setVisibility(View.GONE);
    }

    private void renderDetail(Holder holder, LatestWorksInfo latestWorksInfo) {
        holder.detailTv.setText(latestWorksInfo.getContent());
        // TextUtils.isEmpty treats null and empty alike, so a missing description also hides the
        // backing view.
        int vis = TextUtils.isEmpty(latestWorksInfo.getContent()) ? View.GONE : View.VISIBLE;
        holder.detailTextViewBackView.setVisibility(vis);
    }

    private void initListener(final Holder holder, final LatestWorksInfo latestWorksInfo) {
        // Position is read at click time through getAdapterPosition, so it reflects moves made
        // after binding.
        holder.uploadPhotosIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(v, holder.getAdapterPosition());
                }
            }
        });

        holder.praiseLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoveClickListener != null) {
                    // onLoveClicked declares a checked Exception, so the call is wrapped; a
                    // failure is only printed.
                    try {
                        mLoveClickListener.onLoveClicked(v, latestWorksInfo, holder.getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.moreRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo mode sends the uid of the item now at this position to the header
                // listener; activity mode opens that activity's photo list by its toupiaoId and
                // title.
                if (isPhotoMode(latestWorksInfo)) {
                    if (mHeaderIvListener != null) {
                        mHeaderIvListener.onHeaderClicked(v, getItem(holder.getAdapterPosition()).getUid());
                    }
                } else {
                    PhotoListActivity.startWithClearTop(v.getContext(), latestWorksInfo.getToupiaoId(), latestWorksInfo.getTitle());
                }
            }
        });
        holder.shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the item at the holder's current position, not the one captured at bind
                // time.
                sharePopHelper.show(v, getItem(holder.getAdapterPosition()));
            }
        });
        holder.uploadPhotosIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onSimpleItemLongClickListenner != null)
                    onSimpleItemLongClickListenner.onSimpleItemLongClicked(latestWorksInfo);
                // Returning false leaves the long press unconsumed, so the view's normal click
                // handling can still run.
                return false;
            }
        });
    }

    private void setNumberTriangle(NumberTriangle numberTriangle, int position) {
        if (dataType == 0) {
            numberTriangle.setVisibility(View.GONE);
        } else if (dataType == 1) {
            // For example, position 0 gives a pink triangle labeled "1", and position 5 a purple
            // one labeled "6".
            final int colorId = getColor(position);
            numberTriangle.setPathColor(numberTriangle.getResources().getColor(colorId));
            numberTriangle.setValueText(String.valueOf(position + 1));
            numberTriangle.setVisibility(View.VISIBLE);
        }
    }

    private void setImage(Holder holder, LatestWorksInfo latestWorksInfo) {
        ImageDisplayUtil.display(holder.uploadPhotosIv.getContext(), UrlUtils
                        .getUrl(latestWorksInfo.getMimage()), holder.uploadPhotosIv, R.drawable.photo_detail_loading_img,
                R.drawable.detail_photo_loading_error);
    }

    private void renderByMode(Holder holder, LatestWorksInfo latestWorksInfo) {
        if (isPhotoMode(latestWorksInfo)) {
            renderHeadAndName(holder, latestWorksInfo);
        } else {
            renderActivityName(holder, latestWorksInfo);
        }
    }

    /**
     * Activity mode reuses the nickname view for the activity title at text size 16 (scaled
     * pixels, the TextView default unit) and turns the detail text white.
     */
    private void renderActivityName(Holder holder, LatestWorksInfo latestWorksInfo) {
        holder.headphotoIv.setVisibility(View.GONE);
        holder.moreIv.setVisibility(View.VISIBLE);
        holder.nicknameTv.setText(latestWorksInfo.getTitle());
        holder.nicknameTv.setTextSize(16);
        holder.detailTv.setTextColor(Color.WHITE);
    }


    private void renderHeadAndName(Holder holder, LatestWorksInfo latestWorksInfo) {
        // Photo mode already guarantees a non-null avatar, so only an empty string reaches the
        // default-avatar branch.
        if (!TextUtils.isEmpty(latestWorksInfo.getAvatar())) {
            ImageDisplayUtil.display(holder.headphotoIv.getContext(), UrlUtils.getUrl(latestWorksInfo.getAvatar()),
                    holder.headphotoIv, R.drawable.activity_default_avatar, R.drawable.activity_default_avatar);
        } else {
            holder.headphotoIv.setImageResource(R.drawable.activity_default_avatar);
        }
        holder.headphotoIv.setVisibility(View.VISIBLE);
        holder.nicknameTv.setText(UserNameUtil.getUserExistName(latestWorksInfo));
        holder.moreIv.setVisibility(View.GONE);
    }

    /**
     * An avatar field that is present, even if empty, selects photo mode and null selects activity
     * mode; header rendering, the more-area click and the review state all branch on this.
     */
    private boolean isPhotoMode(LatestWorksInfo latestWorksInfo) {
        return latestWorksInfo.getAvatar() != null;
    }

    private void renderLove(TextView textView, @NonNull LatestWorksInfo latestWorksInfo) {
        textView.setCompoundDrawablesWithIntrinsicBounds(latestWorksInfo.isLoved() ? mFavoriteAddDrawable : mFavoriteOutlineDrawable, null, null, null);
        textView.setText(LoveNumberUtil.changeNumberString(latestWorksInfo.getLikeCount()));
    }

    /**
     * Maps rank position to a color resource: the first three ranks get pink, blue and green, and
     * every later rank purple.
     */
    private int getColor(int position) {
        int colorId;
        switch (position) {
            case 0:
                colorId = R.color.md_pink_500;
                break;
            case 1:
                colorId = R.color.md_blue_500;
                break;
            case 2:
                colorId = R.color.md_green_500;
                break;
            default:
                colorId = R.color.md_purple_500;
                break;
        }
        return colorId;
    }

    public void setOnLoveClickListener(OnLoveClickListener onLoveClickListener) {
        mLoveClickListener = onLoveClickListener;
    }

    public void setOnHeaderClickListener(OnHeaderIvListener onHeaderIvListener) {
        mHeaderIvListener = onHeaderIvListener;
    }

    /**
     * Declared to throw, so implementations may fail; the adapter catches and prints any
     * exception.
     */
    public interface OnLoveClickListener {
        void onLoveClicked(View v, LatestWorksInfo info, int position) throws Exception;
    }

    public interface OnHeaderIvListener {
        void onHeaderClicked(View view, String userId);
    }

    /**
     * Resolves every child view once; the enclosing adapter reads these private fields directly,
     * which Java allows for nested classes.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private CircleImageView headphotoIv;
        private TextView nicknameTv;
        private UploadPhotoView uploadPhotosIv;
        private TextView praiseTv;
        private LinearLayout shareTv;
        private TextView detailTv;
        private NumberTriangle numberTriangle;
        private TextView itemAllPhotoWorkNumberTv;
        private LinearLayout praiseLy;
        private RelativeLayout moreRv;
        private ImageView moreIv;
        private View detailTextViewBackView;
        private TextView checkedTv;
        private TextView guidePhotoShareDifferNumberTv;
        private LinearLayout guidePhotoShareOverstepFrontLl;


        public Holder(View itemView) {
            super(itemView);
            initViews();
        }

        private void initViews() {
            headphotoIv = (CircleImageView) itemView.findViewById(R.id.headphotoIv);
            nicknameTv = (TextView) itemView.findViewById(R.id.nicknameTv);
            uploadPhotosIv = (UploadPhotoView) itemView.findViewById(R.id.uploadPhotosIv);
            praiseTv = (TextView) itemView.findViewById(R.id.praiseTv);
            shareTv = (LinearLayout) itemView.findViewById(R.id.shareTv);
            detailTv = (TextView) itemView.findViewById(R.id.detailTv);
            // The rank badge and the more icon are found by ids that differ from their field
            // names.
            numberTriangle = (NumberTriangle) itemView.findViewById(R.id.rankingNumber);
            praiseLy = (LinearLayout) itemView.findViewById(R.id.praiseLy);
            moreRv = (RelativeLayout) itemView.findViewById(R.id.moreRv);
            moreIv = (ImageView) itemView.findViewById(R.id.more);
            detailTextViewBackView = itemView.findViewById(R.id.detailTextViewBackView);
            itemAllPhotoWorkNumberTv = (TextView) itemView.findViewById(R.id.itemAllPhotoWorkNumberTv);
            checkedTv = (TextView) itemView.findViewById(R.id.checkedTv);
            guidePhotoShareDifferNumberTv = (TextView) itemView.findViewById(R.id.guidePhotoShareDifferNumberTv);
            guidePhotoShareOverstepFrontLl = (LinearLayout) itemView.findViewById(R.id.guidePhotoShareOverstepFrontLl);
        }
    }

}
