/*
 * A screen that shows one row for each style name. onCreate binds the views and gives the list a
 * vertical layout manager. onResume sets up ClassRespond, sets the heading font and text, then
 * builds a fresh row list and adapter from the stored style index, so the list always reflects the
 * current stored value. The back button is the only click it handles.
 */
package com.camera.shotonphoto.shooton;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.children.ListItemFontStyleAdapter;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.skeleton.ListDataModel;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import java.util.ArrayList;

/**
 * Lists the styles in CommonFont.fontName and marks the one at index ClassRespond.getFontStyle() as
 * selected.
 */
public class FontStyleActivity extends AppCompatActivity implements View.OnClickListener {

    private android.widget.ImageView mToolbarImageViewBack;
    private RecyclerView mRecyclerView;
    private ListItemFontStyleAdapter mListItemFontStyleAdapter;
    private ProcedureWorks mProcedureWorks;
    private TextView mTextSelectName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoton_fontsty);

        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTextSelectName = (TextView) findViewById(R.id.text_select_name);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must run before setListData, which reads getFontStyle from ClassRespond.
        ClassRespond.init(this);
        mProcedureWorks = new ProcedureWorks();
        Typeface text_font_b = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);
        mTextSelectName.setTypeface(text_font_b);
        mTextSelectName.setText(getResources().getString(R.string.change_shot_on_style));


        // A new adapter is built on every resume, so a style changed elsewhere shows up when the
        // user comes back to this screen.
        mListItemFontStyleAdapter = new ListItemFontStyleAdapter(this, setListData());

        mRecyclerView.setAdapter(mListItemFontStyleAdapter);
        // Positions above 4 are scrolled into view, and positions 0 to 4 scroll to the top. For
        // example, a position of 7 scrolls to row 7, and a position of 3 scrolls to row 0.
        if (mListItemFontStyleAdapter.getPosition() > 4) {
            mRecyclerView.scrollToPosition(mListItemFontStyleAdapter.getPosition());
        } else {
            mRecyclerView.scrollToPosition(0);
        }
        // Set again on each resume; each call replaces the earlier listener.
        mToolbarImageViewBack.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_toolbar_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Rows follow the order of fontName, so a row's index equals the stored style index.
     */
    private ArrayList<ListDataModel> setListData() {
        ArrayList<ListDataModel> mArrayListDataModel = new ArrayList<>();
        for (int i = 0; i < CommonFont.fontName.length; i++) {
            ListDataModel mListDataModel = new ListDataModel();
            mListDataModel.setContentText(CommonFont.fontName[i]);
            mListDataModel.setSelected(false);
            mArrayListDataModel.add(mListDataModel);
        }
        // getFontStyle() must be a valid index into fontName. An out-of-range value, or an empty array,
        // throws IndexOutOfBoundsException here.
        mArrayListDataModel.get(ClassRespond.getFontStyle()).setSelected(true);
        return mArrayListDataModel;
    }

}
