/*
 * Binds the chapter rows of the listening screen: each row shows a chapter's title, description
 * and category plus an image picked by position. Rows whose position is a multiple of the ad
 * offset from PrefsConfig also get a banner from ListenFragment.banners, a static list shared with
 * that fragment, which must be non-empty while binding because the banner index is the position
 * modulo its size. Tapping a row's card starts AudioPlayer for that chapter.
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
import com.dorvitor.bhagavadgita.english.gitaplayer.AudioPlayer;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.model.ChapterInfo;
import app.ui.ListenFragment;
import app.util.Constants;
import app.util.PrefsConfig;

public class AudioChapterAdapter extends RecyclerView.Adapter<AudioChapterAdapter.ChapterHolder> {

    private Context context;
    private ArrayList<ChapterInfo> chapters;

    public AudioChapterAdapter(ArrayList<ChapterInfo> chapters, Context context) {
        this.chapters = chapters;
        this.context = context;
    }

    @Override
    public ChapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view = li.inflate(R.layout.row_listengita_list, parent, false);
        return new ChapterHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ChapterHolder holder, int position) {

        // Zero marks an ad row, the same rule getItemViewType uses: with an offset of 4, positions
        // 0, 4 and 8 carry a banner.
        final int item = position % PrefsConfig.getBannerAdOffset(context);
        holder.titleText.setText(chapters.get(position).getTitle());
        holder.descriptionText.setText(chapters.get(position).getDescription());
        holder.chapterText.setText(chapters.get(position).getCategory());
        // The banner index wraps around the shared list: with 3 banners, position 4 uses
        // banners[1], so one AdView can serve several rows.
        int listSize = ListenFragment.banners.size();
        AdView adView = (AdView) ListenFragment.banners.get(position % listSize);

        if (item == 0) {
            // A recycled holder may still hold an earlier banner, so it is cleared before the new
            // one goes in.
            if (holder.adLayout.getChildCount() > 0) {
                holder.adLayout.removeAllViews();
            }
            // detach the ad from its previous parent before adding it here
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Reveal the ad card and place the banner in its container.
            holder.adCard.setVisibility(View.VISIBLE);
            holder.adLayout.addView(adView);
        }
        // Images cycle every ten rows: position 13 shows chapterImages[3].
        holder.bannerImage.setImageResource(Constants.chapterImages[position % 10]);
        holder.watchCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured at bind time is what the player receives.
                openPlayer(position);
            }
        });

    }

    // Get the size of item list
    @Override
    public int getItemCount() {
        // A null chapter list shows as an empty list instead of failing.
        if (chapters != null) {
            return chapters.size();
        } else {
            return 0;
        }
    }

    // rows at multiples of the ad offset carry a banner
    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout; the type only keeps ad rows and plain rows in
        // separate recycled pools.
        if (position % PrefsConfig.getBannerAdOffset(context) == 0) {
            return 0;
        }
        return 1;
    }

    // Extend from ViewHolder to implement row's layout
    public static class ChapterHolder extends RecyclerView.ViewHolder {

        public TextView chapterText, titleText, descriptionText;
        public CardView watchCard;
        public ImageView bannerImage;
        public LinearLayout adLayout;
        public CardView adCard;

        public ChapterHolder(View v) {
            super(v);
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
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities above an AudioPlayer already in the task; the
     * extras go out under the keys "position" and "title".
     */
    private void openPlayer(int position) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("position", position);
        i.putExtra("title", chapters.get(position).getTitle());
        i.setClass(context, AudioPlayer.class);
        context.startActivity(i);
    }
}
