/*
 * Adapts three parallel arrays into grid cells, one per label. A recycled cell is reused when the
 * grid offers one, and all three views are rebound every time. getCount uses only the length of
 * labels, so imageStatus and imageCamera must be at least as long, or getView throws at the extra
 * positions.
 */
package com.dorlafen.administrator.kanasinamane;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Grid cells of gridcode: the label ("code-name"), its status image and the camera image.
 */
public class customGrid extends BaseAdapter {
    private Context mContext;
    private final String[] labels;
    private final int[] imageStatus;
    private final int[] imageCamera;

    public customGrid(Context c, String[] labels, int[] imageStatus, int[] imageCamera) {
        mContext = c;
        this.labels = labels;
        this.imageStatus = imageStatus;
        this.imageCamera = imageCamera;
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are rebound in full below, so no cell keeps the text or images of an
        // earlier position.
        View grid = convertView;
        if (grid == null) {
            grid = LayoutInflater.from(mContext).inflate(R.layout.grid_single, parent, false);
        }
        ((TextView) grid.findViewById(R.id.grid_text)).setText(labels[position]);
        ((ImageView) grid.findViewById(R.id.grid_status)).setImageResource(imageStatus[position]);
        ((ImageView) grid.findViewById(R.id.grid_camera)).setImageResource(imageCamera[position]);
        return grid;
    }
}
