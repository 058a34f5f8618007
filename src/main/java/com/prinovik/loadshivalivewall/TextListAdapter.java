/*
 * Supplies a list view with one text row per string in texts, recycling rows through a holder kept
 * in each view's tag.
 */
package com.prinovik.loadshivalivewall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

@SuppressLint("InflateParams")
public class TextListAdapter extends BaseAdapter
{

    private final Context context;
    String[] texts;
    private LayoutInflater inflater;

    /**
     * texts must be non-null, because getCount, getItem and getView index it directly.
     */
    public TextListAdapter (Context context, String[] texts)
    {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.texts = texts;
    }

    @Override
    public int getCount()
    {
        return this.texts.length;
    }

    @Override
    public Object getItem(int position)
    {
        return this.texts[position];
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

        // A new row is inflated only when the list has none to recycle; the font is loaded from
        // assets at that point and kept on the label, so recycled rows reuse it.
        if (item == null)
        {
            item = inflater.inflate(R.layout.text_raw, null);
            holder = new ViewHolder();
            holder.label = item.findViewById(R.id.text);
            holder.label.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConstants.fontFileName));

            item.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) item.getTag();
        }

        // Runs for both new and recycled rows, so a reused row always shows the text for its
        // current position.
        holder.label.setText(this.texts[position]);

        return item;
    }

    private class ViewHolder
    {
        TextView label;

    }

}
