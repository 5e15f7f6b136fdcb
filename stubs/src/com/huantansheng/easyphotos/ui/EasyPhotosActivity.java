/*
 * Stand-in for EasyPhotos (com.huantansheng.easyphotos): an album screen that lists the pictures
 * on the device and hands the chosen ones back.
 */
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;
import java.util.List;

/** The album: a grid of the device's pictures; tapping one chooses it and returns. */
public class EasyPhotosActivity extends Activity {
    /**
     * Lists the device's images newest first in a three-column grid and returns the tapped one as
     * a one-item Photo list.
     */
    public static final String EXTRA_COUNT = "count";

    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // No readable album: the grid stays empty.
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(EasyPhotosActivity.this);
                image.setLayoutParams(new GridView.LayoutParams(-1, 300));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (EasyPhotos.getImageEngine() != null) {
                    EasyPhotos.getImageEngine().loadPhoto(EasyPhotosActivity.this, Uri.parse("file://" + paths.get(position)), image);
                }
                return image;
            }
        });
        // The count extra is never read here: one tap returns a single picture, whereas the real
        // album lets the user pick up to the set count.
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<Photo> chosen = new ArrayList<>();
            chosen.add(new Photo(paths.get(position)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, chosen));
            finish();
        });
        setContentView(grid);
    }
}
