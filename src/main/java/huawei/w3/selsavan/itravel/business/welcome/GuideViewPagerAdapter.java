/*
 * Feeds the three-page welcome guide to a RecyclerView. Each GuidePage comes from GuidePage.create
 * and holds three stacked drawable ids, plus an overlay id and a raised flag. onBindViewHolder
 * sets the images and adjusts the middle image's bottom margin from that flag. Only the page at
 * position 2 gets the activity as listener and a visible overlay wired to GuideEnterClickListener.
 */
package huawei.w3.selsavan.itravel.business.welcome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import huawei.w3.selsavan.itravel.R;
import unnamed.DensityUtil;

public class GuideViewPagerAdapter extends RecyclerView.Adapter<GuideViewPagerAdapter.GuideHolder> {

    public LayoutInflater inflater;

    public GuideListener listener;

    public List<GuidePage> pages;

    public GuideViewPagerAdapter(Context context, GuideActivity activity, List<GuidePage> pages) {
        inflater = LayoutInflater.from(context);
        // The activity is stored as the listener, so GuideActivity must implement GuideListener.
        this.listener = activity;
        this.pages = pages;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GuideHolder holder, int position) {
        // Only the third page needs the listener, because only it shows the enter control.
        if (position == 2) {
            holder.listener = listener;
        }

        GuidePage page = pages.get(position);
        holder.firstImage.setImageResource(page.imageResId);
        holder.secondImage.setImageResource(page.middleImageResId);
        holder.thirdImage.setImageResource(page.bottomImageResId);

        if (position == 2) {
            holder.startLayer.setImageResource(page.overlayImageResId);
            holder.startLayer.setVisibility(View.VISIBLE);
            // startLayer itself has the id welcome_enter_now, so this lookup returns the overlay
            // and its click starts the enter action.
            holder.startLayer.findViewById(R.id.welcome_enter_now)
                    .setOnClickListener(new GuideEnterClickListener(holder));
        } else {
            // INVISIBLE keeps the overlay's space, so the page layout is the same on all
            // positions.
            holder.startLayer.setVisibility(View.INVISIBLE);
        }
        // The cast assumes the parent layout supplies margin params.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.secondImage.getLayoutParams();
        if (page.raised) {
            // A negative 50dp margin, converted to pixels for the screen density, lets the middle
            // image extend past its slot. The else branch resets it because holders are recycled
            // between pages.
            lp.bottomMargin = DensityUtil.dip2px(holder.secondImage.getContext(), -50.0F);
        } else {
            lp.bottomMargin = 0;
        }
        holder.secondImage.setLayoutParams(lp);
    }

    @FunctionalInterface
    public interface GuideListener {
        void onClickStart();
    }

    @NonNull
    @Override
    public GuideHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GuideHolder(inflater.inflate(R.layout.selsavan_itravel_guide_page, parent, false));
    }

    public static class GuideHolder extends RecyclerView.ViewHolder {

        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;
        public ImageView startLayer;

        public View itemView;

        public GuideListener listener;

        public GuideHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            firstImage = itemView.findViewById(R.id.welcome_image_0);
            secondImage = itemView.findViewById(R.id.welcome_image_1);
            thirdImage = itemView.findViewById(R.id.welcome_image_2);

            startLayer = itemView.findViewById(R.id.welcome_enter_now);
        }
    }

    public static class GuidePage {
        public int imageResId;
        public int middleImageResId;
        public int bottomImageResId;
        public int overlayImageResId;
        public boolean raised;

        /**
         * pos 0 and 1 pick their own drawables, and any other value gets the third set. Only that
         * third set assigns an overlay, so the first two pages keep overlayImageResId at 0.
         */
        public static GuidePage create(boolean raised, int pos) {
            GuidePage page = new GuidePage();
            page.raised = raised;
            if (pos == 0) {
                page.imageResId = raised ? R.drawable.guide_top_0_raised : R.drawable.guide_top_0;
                page.middleImageResId = raised ? R.drawable.guide_middle_0_raised : R.drawable.guide_middle_0;
                page.bottomImageResId = raised ? R.drawable.guide_bottom_0_raised : R.drawable.guide_bottom_0;
            } else if (pos == 1) {
                page.imageResId = raised ? R.drawable.guide_top_1_raised : R.drawable.guide_top_1;
                page.middleImageResId = raised ? R.drawable.guide_middle_1_raised : R.drawable.guide_middle_1;
                page.bottomImageResId = raised ? R.drawable.guide_bottom_1_raised : R.drawable.guide_bottom_1;
            } else {
                page.imageResId = raised ? R.drawable.guide_top_2_raised : R.drawable.guide_top_2;
                page.middleImageResId = raised ? R.drawable.guide_middle_2_raised : R.drawable.guide_middle_2;
                page.bottomImageResId = raised ? R.drawable.guide_bottom_2_raised : R.drawable.guide_bottom_2;
                page.overlayImageResId = raised ? R.drawable.guide_enter_now_raised : R.drawable.guide_enter_now;
            }
            return page;
        }
    }

}
