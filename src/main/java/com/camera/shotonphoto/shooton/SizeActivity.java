/*
 * A size picker that reuses the style screen's layout with a different title and heading. onResume
 * sets the fonts and texts, sets up ClassRespond, then builds 50 fresh rows and a
 * ListItemFontAdapter marking the stored size index. It scrolls the list the same way the style
 * screen does. The back button is the only click it handles.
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
import com.camera.shotonphoto.children.ListItemFontAdapter;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.skeleton.ListDataModel;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

import java.util.ArrayList;

/**
 * Reuses the style-list layout to pick a size from 1 to 50. The stored selection is the zero-based
 * index from ClassRespond.getFontSize().
 */
public class SizeActivity extends AppCompatActivity implements View.OnClickListener {

    private android.widget.ImageView mToolbarImageViewBack;
    private RecyclerView mRecyclerView;
    private ListItemFontAdapter mListItemFontAdapter;
    private ProcedureWorks mProcedureWorks;
    /**
     * mTextViewTitle is bound only on this screen, so the shared layout's toolbar title can be
     * changed.
     */
    private TextView mTextViewTitle, mTextSelectName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoton_fontsty);

        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mTextViewTitle = (TextView) findViewById(R.id.text_toolbar_title);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mTextSelectName = (TextView) findViewById(R.id.text_select_name);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mProcedureWorks = new ProcedureWorks();
        Typeface text_font_b = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);
        mTextSelectName.setTypeface(text_font_b);
        mTextSelectName.setText(getResources().getString(R.string.change_shot_on_size));
        // Replaces the toolbar title that the shared layout provides.
        mTextViewTitle.setText(getResources().getString(R.string.shot_on_size));

        // Must come before setListData, which reads getFontSize.
        ClassRespond.init(this);
        mListItemFontAdapter = new ListItemFontAdapter(this, setListData());

        mRecyclerView.setAdapter(mListItemFontAdapter);
        // Positions above 4 are scrolled into view, and 0 to 4 show the top. For example, a
        // position of 20 scrolls to row 20, and a position of 2 scrolls to row 0.
        if (mListItemFontAdapter.getPosition() > 4) {
            mRecyclerView.scrollToPosition(mListItemFontAdapter.getPosition());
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

    private ArrayList<ListDataModel> setListData() {
        ArrayList<ListDataModel> mArrayListDataModel = new ArrayList<>();
        // The count is fixed at 50, so the stored index maps to the labels 1 to 50.
        for (int i = 0; i < 50; i++) {
            ListDataModel mListDataModel = new ListDataModel();
            // Labels are one-based while indexes are zero-based. A stored value of 11 selects the
            // row labelled "12 - Font Size".
            mListDataModel.setContentText((i + 1) + " - " + "Font Size");
            mListDataModel.setSelected(false);
            mArrayListDataModel.add(mListDataModel);
        }
        // getFontSize() must be between 0 and 49. Any other value throws IndexOutOfBoundsException
        // before the adapter is built.
        mArrayListDataModel.get(ClassRespond.getFontSize()).setSelected(true);
        return mArrayListDataModel;
    }

}
