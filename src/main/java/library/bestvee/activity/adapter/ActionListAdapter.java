/*
 * Binds activity list rows in a RecyclerView: each row shows a title, an optional type label, a
 * status or summary line, a "新" corner badge, and either a strip of up to three thumbnails or one
 * poster with a text fallback. onCreateViewHolder inflates the row and stores the parent's Context
 * in a field, which onBindViewHolder later hands to the image loader, so binding relies on a
 * holder having been created first. The holder resolves its child views once. The bind step then
 * switches visibility through showImgs, disImgs and initNumberTriangle, and wires a row click that
 * reports the position to the inherited item listener.
 */
package library.bestvee.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.xun.widget.RecyclerView.RecyclerViewAdapter;

import com.caldania.numbertriangle.view.NumberTriangle;

import library.bestvee.activity.R;
import library.caldania.activity.helper.GetActivityStateStrHelper;
import library.caldania.activity.model.ActivityResp;
import library.bestvee.activity.util.DateUtils;
import library.bestvee.activity.util.ImageDisplayUtil;
import library.bestvee.activity.util.UrlUtils;
import library.bestvee.activity.view.PosterImageView;

/**
 * 活动列表适配器
 */
public class ActionListAdapter extends RecyclerViewAdapter<ActivityResp.ListEntity, ActionListAdapter.ActionListHolder> {
    /**
     * Reassigned from the parent on every holder creation and read by every bind for image
     * loading; it stays null until the first onCreateViewHolder call.
     */
    private Context context;
    /**
     * Overwritten with the item at the bound position on each bind, so it only ever holds the most
     * recently bound item.
     */
    private ActivityResp.ListEntity listEntity;

    @Override
    public ActionListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        final View view = LayoutInflater.from(context).inflate(R.layout.item_activitylist, parent, false);
        return new ActionListHolder(view);
    }

    /**
     * Looks up every child view once at construction, so binding only changes text, images and
     * visibility on these references.
     */
    public class ActionListHolder extends RecyclerView.ViewHolder {
        View view;
        private TextView actionlistLabel, actionlistPerson, actionlistTitle;
        private LinearLayout actionlistLv;
        private PosterImageView activityListPosterIv;
        private TextView activityListPosterTv;
        private NumberTriangle activityListNumberTriangle;
        /**
         * Slots for the three thumbnail views, filled in layout order by initViews.
         */
        private ImageView[] imageViews = new ImageView[3];

        public ActionListHolder(View itemView) {
            super(itemView);
            view = itemView;
            initViews();
        }

        private void initViews() {
            actionlistLabel = (TextView) view.findViewById(R.id.actionlistLabel);
            ImageView actionlistIv1 = (ImageView) view.findViewById(R.id.actionlistIv1);
            ImageView actionlistIv2 = (ImageView) view.findViewById(R.id.actionlistIv2);
            ImageView actionlistIv3 = (ImageView) view.findViewById(R.id.actionlistIv3);
            actionlistPerson = (TextView) view.findViewById(R.id.actionlistPerson);
            actionlistTitle = (TextView) view.findViewById(R.id.actionlistTitle);
            actionlistLv = (LinearLayout) view.findViewById(R.id.actionlistLv);
            activityListPosterIv = (PosterImageView) view.findViewById(R.id.activityListPosterIv);
            activityListPosterTv = (TextView) view.findViewById(R.id.activityListPosterTv);
            activityListNumberTriangle = (NumberTriangle) view.findViewById(R.id.activityListNumberTriangle);
            // This order decides placement: image i of the entity is loaded into slot i.
            imageViews[0] = actionlistIv1;
            imageViews[1] = actionlistIv2;
            imageViews[2] = actionlistIv3;
        }

    }

    /**
     * Switches the row to thumbnail mode, with all three slots visible and the poster removed from
     * layout; disImgs does the exact inverse.
     */
    private void showImgs(ActionListHolder actionListHolder) {
        for (int i = 0; i < actionListHolder.imageViews.length; i++) {
            actionListHolder.imageViews[i].setVisibility(View.VISIBLE);
        }
        actionListHolder.activityListPosterIv.setVisibility(View.GONE);
    }

    private void disImgs(ActionListHolder actionListHolder) {
        for (int i = 0; i < actionListHolder.imageViews.length; i++) {
            actionListHolder.imageViews[i].setVisibility(View.GONE);
        }
        actionListHolder.activityListPosterIv.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the "新" badge only when DateUtils reports state 2 and the activity is early in its
     * run; states 1 and 3 hide it. For example, a 10-day activity 3 days in gives 10 / (3 + 1) =
     * 2, so the badge shows; 5 days in gives 10 / 6 = 1, so it hides.
     */
    private void initNumberTriangle(ActionListHolder actionListHolder, String startTime, String endTime) {
        DateUtils dateUtils = new DateUtils(startTime, endTime);
        int amountDay = (int) dateUtils.minusDay();
        switch (dateUtils.activityStart()) {
            case 1:
                actionListHolder.activityListNumberTriangle.setVisibility(View.GONE);
                break;
            case 2:
                int passedDays = (int) dateUtils.getStartToNow();
                // Integer division; the +1 keeps the divisor nonzero on the first day, when
                // passedDays is 0.
                int ratio = amountDay / (passedDays + 1);
                // 设置条件(如果总天数除以已有天数大于等于2说明处于刚开始的阶段,是可以推荐的)
                if (ratio >= 2) {
                    actionListHolder.activityListNumberTriangle.setVisibility(View.VISIBLE);
                    actionListHolder.activityListNumberTriangle.setText("新");
                } else {
                    actionListHolder.activityListNumberTriangle.setVisibility(View.GONE);
                }
                break;
            case 3:
                actionListHolder.activityListNumberTriangle.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onBindViewHolder(final ActionListHolder holder, final int position) {
        listEntity = getItem(position);
        // The first row shows the entity's summary instead of a state string and never carries the
        // badge.
        if (position == 0) {
            holder.activityListNumberTriangle.setVisibility(View.GONE);
            holder.actionlistPerson.setText(listEntity.getSummary());
        } else {
            initNumberTriangle(holder, listEntity.getStartTime(), listEntity.getEndTime());
            holder.actionlistPerson.setText(GetActivityStateStrHelper.getState(listEntity));


        }
        if (listEntity.getProject_type().equals("")) {
            holder.actionlistLabel.setVisibility(View.GONE);
        } else {
            holder.actionlistLabel.setVisibility(View.VISIBLE);
            holder.actionlistLabel.setText(listEntity.getProject_type());
        }


        holder.actionlistTitle.setText(listEntity.getTitle());
        if (listEntity.getImage() != null) {
            showImgs(holder);
            holder.activityListPosterTv.setVisibility(View.GONE);

            // All slots are first made INVISIBLE, not GONE, so unused slots keep their space; then
            // one slot per image is loaded and made visible. With two images, slots 0 and 1 show
            // pictures and slot 2 stays a blank gap.
            for (int i = 0; i < holder.imageViews.length; i++) {
                holder.imageViews[i].setVisibility(View.INVISIBLE);
            }
            for (int i = 0; i < listEntity.getImage().size(); i++) {
                ImageDisplayUtil.display(context, UrlUtils.getUrl(listEntity.getImage().get(i)), holder.imageViews[i],
                        R.drawable.show_profile_zanwuzhaopian, R.drawable.show_profile_zanwuzhaopian);
                holder.imageViews[i].setVisibility(View.VISIBLE);
            }


        } else {
            disImgs(holder);
            // Poster priority: any showing resource other than -1 shows a fixed local drawable,
            // else the showimg URL is loaded without center crop, else the poster is hidden and
            // the text placeholder shown.
            if (listEntity.getShowingRes() != -1) {
                holder.activityListPosterIv.setVisibility(View.VISIBLE);
                holder.activityListPosterTv.setVisibility(View.GONE);
                holder.activityListPosterIv.setImageResource(R.drawable.ic_reading_activity);
            } else if (listEntity.getShowimg() != null) {
                holder.activityListPosterTv.setVisibility(View.GONE);
                ImageDisplayUtil.displayByPicassoNoCenterCrop(context, UrlUtils.getUrl(listEntity.getShowimg()), holder.activityListPosterIv,
                        R.drawable.show_profile_zanwuzhaopian, R.drawable.show_profile_zanwuzhaopian);
            } else {
                holder.activityListPosterIv.setVisibility(View.GONE);
                holder.activityListPosterTv.setVisibility(View.VISIBLE);
            }
        }


        // A new listener is set on every bind and reports the position captured at bind time.
        holder.actionlistLv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListenner != null) {
                    onItemClickListenner.onItemClicked(v, position);
                }
            }
        });

    }
}
