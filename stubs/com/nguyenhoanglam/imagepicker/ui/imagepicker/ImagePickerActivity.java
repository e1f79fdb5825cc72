/*
 * Stand-in for the nguyenhoanglam image-picker library's picker screen: lists the images the
 * MediaStore holds, one row per path, and a tap returns RESULT_OK with the extra
 * "ImagePickerImages", an ArrayList<Image> holding the chosen one.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.model.Image;

import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    static final String EXTRA_TITLE = "ImagePickerTitle";
    static final String EXTRA_TOOLBAR_COLOR = "ImagePickerToolbarColor";
    private final ArrayList<Image> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String toolbarColor = getIntent().getStringExtra(EXTRA_TOOLBAR_COLOR);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        TextView header = new TextView(this);
        header.setText(title != null ? title : "Select Image");
        header.setTextSize(20);
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(toolbarColor != null ? Color.parseColor(toolbarColor) : Color.DKGRAY);
        header.setPadding(pad, pad, pad, pad);

        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                images.add(new Image(cursor.getLong(0), path));
                paths.add(path);
            }
            cursor.close();
        }

        ListView list = new ListView(this);
        // Each row shows the file path as plain text, whereas the library's picker shows image
        // thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<Image> picked = new ArrayList<>();
                picked.add(images.get(position));
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("ImagePickerImages", picked));
                finish();
            }
        });
        TextView empty = new TextView(this);
        empty.setText("No images");
        empty.setPadding(pad, pad, pad, pad);
        list.setEmptyView(empty);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(empty);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
