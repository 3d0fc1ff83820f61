/*
 * Binds the chapter rows of the reading screen: each row shows title, description, category and an
 * image chosen by position. When ReadFragment.banners, a static list shared with that fragment,
 * holds any banners, rows whose position is a multiple of the ad offset also show one of them.
 * Tapping a row's card opens ReadShlokas for that chapter.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.ReadShlokas;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.model.ChapterInfo;
import app.ui.ReadFragment;
import app.util.Constants;
import app.util.PrefsConfig;

public class ReadChapterAdapter extends RecyclerView.Adapter<ReadChapterAdapter.ReadChapterHolder> {

    private Context context;
    private ArrayList<ChapterInfo> chapters;

    public ReadChapterAdapter(Context context, ArrayList<ChapterInfo> chapters) {
        this.context = context;
        this.chapters = chapters;
    }

    @Override
    public ReadChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.row_readgita_list, parent, false);
        return new ReadChapterHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ReadChapterHolder holder, int position) {
        holder.titleText.setText(chapters.get(position).getTitle());
        holder.descriptionText.setText(chapters.get(position).getDescription());
        holder.chapterText.setText(chapters.get(position).getCategory());
        // With no banners loaded the ad step is skipped entirely, which also keeps the modulo
        // below from dividing by zero.
        if(ReadFragment.banners.size()>0) {
            int listSize = ReadFragment.banners.size();
            // The index wraps around the banner list: with 2 banners, position 6 uses banners[0],
            // so the same AdView can be shown by different rows.
            AdView adView = (AdView) ReadFragment.banners.get(position % listSize);

            // getItemViewType returns 0 only at multiples of the ad offset, e.g. 0, 5 and 10 with
            // an offset of 5.
            if (getItemViewType(position) == 0) {
                // A recycled holder may still hold an older banner, so the container is emptied
                // first.
                if (holder.adLayout.getChildCount() > 0) {
                    holder.adLayout.removeAllViews();
                }
                // detach the ad from its previous parent before adding it here
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                holder.adCard.setVisibility(View.VISIBLE);
                holder.adLayout.addView(adView);

            }
        }
        // Images repeat every ten rows: position 12 shows chapterImages[2].
        holder.bannerImage.setImageResource(Constants.chapterImages[position%10]);
        holder.watchCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the chapter whose position was captured when this row was bound.
                openShlokas(position);
            }
        });

    }

    // Get the size of item list
    @Override
    public int getItemCount() {
        // A null chapter list counts as zero rows.
        if (chapters != null) {
            return chapters.size();
        } else {
            return 0;
        }
    }

    // rows at multiples of the ad offset carry a banner
    @Override
    public int getItemViewType(int position) {
        // Both view types inflate the same layout; the type only decides ad placement and keeps ad
        // and plain rows in separate recycled pools.
        if (position % PrefsConfig.getBannerAdOffset(context) == 0) {
            return 0;
        }
        return 1;
    }

    // Extends from ViewHolder to implement row's layout
    public static class ReadChapterHolder extends RecyclerView.ViewHolder {

        public TextView chapterText, titleText, descriptionText;
        public CardView watchCard;
        public ImageView bannerImage;
        public LinearLayout adLayout;
        public CardView adCard;

        // Constructor to initialize row's layout
        public ReadChapterHolder(View v) {
            super(v);
            // Views are looked up once per holder so binding does not repeat findViewById.
            chapterText = v.findViewById(R.id.row_chapter);
            titleText = v.findViewById(R.id.row_title);
            descriptionText = v.findViewById(R.id.row_description);
            watchCard = v.findViewById(R.id.watch_card);
            bannerImage = v.findViewById(R.id.banner_img);
            adLayout = v.findViewById(R.id.ad_l);
            adCard = v.findViewById(R.id.ad_card);
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above a ReadShlokas already in the task; the
     * title and position travel as extras under "title" and "position".
     */
    private void openShlokas(int position) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("title", chapters.get(position).getTitle());
        i.putExtra("position", position);
        i.setClass(context, ReadShlokas.class);
        context.startActivity(i);
    }
}
