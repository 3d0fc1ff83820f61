/*
 * Binds verse rows: each shows Hindi and Sanskrit text at the verse's own text size, with the
 * Sanskrit hidden when the verse says so, plus save and share buttons. Rows at multiples of the ad
 * offset also show a banner from ReadShlokas.adViews, a static list that must be non-empty while
 * binding. Favourite state lives in a FavouriteDatabase opened by the constructor: every bind
 * reads it to choose the save icon, and a save tap toggles the entry and the icon together. Share
 * builds a plain-text intent with the verse and a store link.
 */
package app.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvitor.bhagavadgita.english.R;
import com.dorvitor.bhagavadgita.english.activity.ReadShlokas;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import app.db.FavouriteDatabase;
import app.model.Favourite;
import app.model.Verse;
import app.util.PrefsConfig;

public class ShlokaAdapter extends RecyclerView.Adapter<ShlokaAdapter.ShlokaHolder> {

    /**
     * Favourites are keyed by chapter and verse name strings, the same pair used for lookup, add
     * and remove.
     */
    FavouriteDatabase favorites;
    private Context context;
    private ArrayList<Verse> shlokas;

    public ShlokaAdapter(Context ctx, ArrayList<Verse> shlokas) {
        context = ctx;
        this.shlokas = shlokas;
        favorites = new FavouriteDatabase(context);
    }

    @Override
    public ShlokaHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View view = layoutInflater.inflate(R.layout.read_chapter_detail_list_row, viewGroup, false);
        return new ShlokaHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShlokaHolder shlokaHolder, final int index) {
        shlokaHolder.hindiText.setText(shlokas.get(index).getHindi());
        shlokaHolder.sanskritText.setText(shlokas.get(index).getSanskrit());
        // TextView.setTextSize with a single number reads it as scaled pixels.
        shlokaHolder.hindiText.setTextSize(shlokas.get(index).getTextSize());
        shlokaHolder.sanskritText.setTextSize(shlokas.get(index).getTextSize());

        // GONE drops the Sanskrit view from the layout, so the row shrinks instead of leaving a
        // blank gap.
        if (shlokas.get(index).isSanskritVisible()) {
            shlokaHolder.sanskritText.setVisibility(View.VISIBLE);
        } else {
            shlokaHolder.sanskritText.setVisibility(View.GONE);
        }
        // The ad container starts hidden on every bind and is shown again only for ad rows.
        shlokaHolder.adLayout.setVisibility(View.GONE);

        // The index wraps: with 3 ads, verse 7 uses adViews[1].
        int listSize = ReadShlokas.adViews.size();
        AdView ad = (AdView) ReadShlokas.adViews.get(index % listSize);

        if (getItemViewType(index) == 0) {
            if (shlokaHolder.adLayout.getChildCount() > 0) {
                shlokaHolder.adLayout.removeAllViews();
            }
            // detach the ad from its previous parent before adding it here
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
            }
            shlokaHolder.adLayout.addView(ad);
            shlokaHolder.adLayout.setVisibility(View.VISIBLE);
        }

        // The icon is reread from the database on each bind because recycled holders move between
        // verses.
        if (favorites.isFavourite(shlokas.get(index).getChapterName(), shlokas.get(index).getShlokaName())) {
            shlokaHolder.saveButton.setImageResource(R.drawable.saved_shloka);
        } else {
            shlokaHolder.saveButton.setImageResource(R.drawable.save_shloka);
        }

        shlokaHolder.shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shared text is the Sanskrit, a blank line, then the Hindi.
                String text = shlokas.get(index).getSanskrit() + "\n\n" + shlokas.get(index).getHindi();
                shareShloka(text);

            }
        });

        shlokaHolder.saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Favourite fav = new Favourite();
                // Chapter and verse names are parsed as integers, so a non-numeric name throws
                // NumberFormatException on tap.
                fav.setChapter(Integer.valueOf(shlokas.get(index).getChapterName()));
                fav.setShloka(Integer.valueOf(shlokas.get(index).getShlokaName()));

                fav.setHindi(shlokas.get(index).getHindi());
                fav.setSanskrit(shlokas.get(index).getSanskrit());
                toggleFavorite(fav, shlokaHolder);
            }
        });
    }

    /**
     * Numbers are turned back into strings to match the lookup keys: chapter 2, verse 47 become
     * "2" and "47". The icon changes in the same step as the database, so the row matches the
     * stored state without a rebind.
     */
    void toggleFavorite(Favourite fav, ShlokaHolder shlokaHolder) {
        if (favorites.isFavourite(String.valueOf(fav.getChapter()), String.valueOf(fav.getShloka()))) {
            shlokaHolder.saveButton.setImageResource(R.drawable.save_shloka);
            favorites.removeFavourite(String.valueOf(fav.getChapter()), String.valueOf(fav.getShloka()));
        } else {
            favorites.addFavourite(fav);
            shlokaHolder.saveButton.setImageResource(R.drawable.saved_shloka);
        }
    }

    // rows at multiples of the ad offset carry a banner
    @Override
    public int getItemViewType(int position) {
        // 0 marks an ad row, e.g. verses 0, 3 and 6 with an offset of 3; every other row is type
        // 1.
        if (position % PrefsConfig.getBannerAdOffset(context) == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null verse list counts as zero rows.
        if (shlokas != null) {
            return shlokas.size();
        } else {
            return 0;
        }
    }

    /**
     * Builds an ACTION_SEND intent whose text is the verse followed by the app's store page, found
     * from the package name. If no app can handle it, the ActivityNotFoundException is printed and
     * nothing else happens.
     */
    void shareShloka(String text) {
        Intent intent = new Intent();
        final String appid = context.getPackageName();

        try {
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            String extra_text = text + "\n\n" + "https://play.google.com/store/apps/details?id=" + appid + "\n\n";
            intent.putExtra(Intent.EXTRA_TEXT, extra_text);
            // The chooser lets the user pick the target app each time.
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public static class ShlokaHolder extends RecyclerView.ViewHolder {

        /**
         * Both text views take their size and content from the bound verse.
         */
        public TextView hindiText, sanskritText;
        ImageView saveButton, shareButton;

        public LinearLayout adLayout;

        /**
         * Views are looked up once so binding reuses them.
         */
        public ShlokaHolder(View v) {
            super(v);
            hindiText = v.findViewById(R.id.hindi);
            sanskritText = v.findViewById(R.id.sanskrit);
            adLayout = v.findViewById(R.id.ad_l);
            saveButton = v.findViewById(R.id.save);
            shareButton = v.findViewById(R.id.share);
            saveButton = v.findViewById(R.id.save);


        }
    }
}
