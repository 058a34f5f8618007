/*
 * Shows a grid of square image tiles, each a third of the screen width, and marks the tile whose
 * index equals the "scene" preference. Tapping a tile hides the background-change layout and saves
 * that index as "scene". SceneRenderer parses this value in onSurfaceChanged to pick its cube map.
 */
package com.prinovik.loadshivalivewall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

@SuppressLint("InflateParams")
public class ThumbnailAdapter extends BaseAdapter
{

    private final Context context;
    int[] images;
    private LayoutInflater inflater;
    int tileWidth = 0;
    int tileHeight;
    SharedPreferences preferences;

    public ThumbnailAdapter (Context context, int[] images)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.images = images;

        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        int screenWidth  = displayMetrics.widthPixels;
        // e.g. a 1080 px wide screen gives 360 × 360 tiles; integer division drops any remainder.
        tileWidth = screenWidth / 3;
        tileHeight = tileWidth;
    }

    @Override
    public int getCount()
    {
        return this.images.length;
    }

    @Override
    public Object getItem(int position)
    {
        return this.images[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View item = convertView;
        ViewHolder holder;

        if (item == null)
        {
            item = inflater.inflate(R.layout.img_raw, null);
            holder = new ViewHolder();
            holder.thumbnail = item.findViewById(R.id.ivpip_tiny);
            holder.downloadBadge = item.findViewById(R.id.iv_download);

            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.downloadBadge.setScaleType(ImageView.ScaleType.FIT_XY);

            item.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) item.getTag();
        }

        // The saved index is compared as text, so "3" matches position 3, and the default "0"
        // marks the first tile when nothing is saved. Visibility is set in both branches because a
        // recycled row may still show the badge from another position.
        if (preferences.getString("scene","0").equalsIgnoreCase(String.valueOf(position)))
        {
            holder.downloadBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.downloadBadge.setVisibility(View.GONE);
        }

        holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tileWidth, tileHeight));
        holder.downloadBadge.setLayoutParams(new FrameLayout.LayoutParams(tileWidth, tileHeight));

        holder.thumbnail.setBackgroundResource(this.images[position]);

        // A fresh listener is set on every bind so that it captures this call's position, and a
        // recycled row keeps no listener tied to its old index. apply() saves the change in the
        // background without blocking the tap.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Change_Background_Activity.bgChangeLayout.setVisibility(View.GONE);
                preferences.edit().putString("scene", String.valueOf(position)).apply();
            }
        });


        return item;
    }

    private class ViewHolder
    {
        ImageView thumbnail;
        ImageView downloadBadge;

    }

}
