/*
 * Stand-in for the nguyenhoanglam image-picker library's ImagePicker: start() opens
 * ImagePickerActivity under request code 100. It always offers one flat list and returns a single
 * image with no camera row, which is what every caller here asks for, so the folder, multiple,
 * camera and done options change nothing.
 */
package com.nguyenhoanglam.imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {
    private static final int REQUEST_CODE = 100;
    private final Activity activity;
    private String imageTitle;
    private String toolbarColor;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker setFolderTitle(String folderTitle) {
        return this;
    }

    public ImagePicker setImageTitle(String imageTitle) {
        this.imageTitle = imageTitle;
        return this;
    }

    public ImagePicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    public ImagePicker setShowCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker setDoneTitle(String doneTitle) {
        return this;
    }

    public ImagePicker setToolbarColor(String toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_TITLE, imageTitle);
        intent.putExtra(ImagePickerActivity.EXTRA_TOOLBAR_COLOR, toolbarColor);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
