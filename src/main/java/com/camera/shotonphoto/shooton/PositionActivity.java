/*
 * Lets the user choose where the mark is placed: one of five spots, plus vertical and horizontal
 * offsets from two seek bars, all stored through ClassRespond. onCreate only binds views. onResume
 * sets up ClassRespond, shows or hides the position panel based on getkm, attaches listeners, then
 * setDataValue restores the checkmark and the bars from stored values. The top-left spot and an
 * offset of 0 are always accepted. Any other spot or a positive offset is accepted only when
 * ClassRespond.add() is true. Otherwise a spot opens AddCartItem and an offset shows a toast.
 */
package com.camera.shotonphoto.shooton;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.shotonphoto.R;
import com.camera.shotonphoto.cart.AddCartItem;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.camera.shotonphoto.subsitution.CommonFont;
import com.camera.shotonphoto.subsitution.ProcedureWorks;

public class PositionActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private android.widget.ImageView mToolbarImageViewBack;
    private android.widget.ImageView mToolbarImageViewBuy;
    /**
     * One tappable layout per spot. mRelativeLayoutpos is the panel that SOPLV shows or hides.
     */
    private RelativeLayout mRelativeLayouttlc, mRelativeLayouttrc, mRelativeLayoutc, mRelativeLayoutblc, mRelativeLayoutbrc, mRelativeLayoutpos;
    /**
     * Checkmarks for the five spots; setChecked hides them all before showing at most one.
     */
    private ImageView mImageViewCheckedtlc, mImageViewCheckedtrc, mImageViewCheckedc, mImageViewCheckedblc, mImageViewCheckedbrc;

    private SeekBar mSeekbarVertical, mSeekbarHorizontal;
    private TextView mTextViewVertical, mTextViewHorizontal, mTextSelectPositionTitle;

    private TextView mTexttlc, mTexttrc, mTextc, mTextblc, mTextbrc, mTextMoveVertical, mTextMoveHorizontal;
    private ProcedureWorks mProcedureWorks;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoton_position);

        mToolbarImageViewBack = (ImageView) findViewById(R.id.image_toolbar_back);
        mToolbarImageViewBuy = (ImageView) findViewById(R.id.image_toolbar_buy);

        mRelativeLayouttlc = (RelativeLayout) findViewById(R.id.relative_tlc);
        mRelativeLayouttrc = (RelativeLayout) findViewById(R.id.relative_trc);
        mRelativeLayoutc = (RelativeLayout) findViewById(R.id.relative_c);
        mRelativeLayoutblc = (RelativeLayout) findViewById(R.id.relative_blc);
        mRelativeLayoutbrc = (RelativeLayout) findViewById(R.id.relative_brc);
        mRelativeLayoutpos = (RelativeLayout) findViewById(R.id.layout_preminum_position);

        mImageViewCheckedtlc = (ImageView) findViewById(R.id.image_checked_tlc);
        mImageViewCheckedtrc = (ImageView) findViewById(R.id.image_checked_trc);
        mImageViewCheckedc = (ImageView) findViewById(R.id.image_checked_c);
        mImageViewCheckedblc = (ImageView) findViewById(R.id.image_checked_blc);
        mImageViewCheckedbrc = (ImageView) findViewById(R.id.image_checked_brc);


        mSeekbarVertical = (SeekBar) findViewById(R.id.seekbar_vetical_position);
        mSeekbarHorizontal = (SeekBar) findViewById(R.id.seekbar_horizontal_position);
        mTextViewVertical = (TextView) findViewById(R.id.text_vertical_value);
        mTextViewHorizontal = (TextView) findViewById(R.id.text_horizontal_value);
        mTextSelectPositionTitle = (TextView) findViewById(R.id.text_select_position_title);

        mTexttlc = (TextView) findViewById(R.id.text_tlc);
        mTexttrc = (TextView) findViewById(R.id.text_trc);
        mTextc = (TextView) findViewById(R.id.text_c);
        mTextblc = (TextView) findViewById(R.id.text_blc);
        mTextbrc = (TextView) findViewById(R.id.text_brc);
        mTextMoveVertical = (TextView) findViewById(R.id.text_move_verticle);
        mTextMoveHorizontal = (TextView) findViewById(R.id.text_move_horizontal);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // ClassRespond must be set up before SOPLV and setDataValue read from it.
        ClassRespond.init(this);
        SOPLV();

        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewBuy.setOnClickListener(this);

        mRelativeLayouttlc.setOnClickListener(this);
        mRelativeLayouttrc.setOnClickListener(this);
        mRelativeLayoutc.setOnClickListener(this);
        mRelativeLayoutblc.setOnClickListener(this);
        mRelativeLayoutbrc.setOnClickListener(this);

        // The listeners are attached before setDataValue. Its setProgress calls then reach
        // onProgressChanged whenever the stored value differs from the bar's current one, and each
        // such value passes the same add() check again.
        mSeekbarVertical.setOnSeekBarChangeListener(PositionActivity.this);
        mSeekbarHorizontal.setOnSeekBarChangeListener(PositionActivity.this);

        setDataValue();

    }

    /**
     * If the stored position is not 0 and add() is false, setChecked opens AddCartItem and
     * finishes this screen during onResume.
     */
    private void setDataValue() {
        setChecked(ClassRespond.getShotPosition());
        mSeekbarVertical.setProgress(ClassRespond.getMoveVertical());
        mSeekbarHorizontal.setProgress(ClassRespond.getMoveHorizontal());

        // The labels show the stored values directly, not the bars' positions.
        mTextViewVertical.setText(String.valueOf(ClassRespond.getMoveVertical()));
        mTextViewHorizontal.setText(String.valueOf(ClassRespond.getMoveHorizontal()));

        // Both typefaces are reloaded from assets on every resume.
        mProcedureWorks = new ProcedureWorks();
        Typeface text_font = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontname);
        Typeface text_font_b = mProcedureWorks.getTypefacefromassets(this, CommonFont.fontbname);

        mTextViewVertical.setTypeface(text_font);
        mTextViewHorizontal.setTypeface(text_font);

        mTextMoveVertical.setTypeface(text_font_b);
        mTextMoveHorizontal.setTypeface(text_font_b);
        mTextSelectPositionTitle.setTypeface(text_font_b);

        mTexttlc.setTypeface(text_font);
        mTexttrc.setTypeface(text_font);
        mTextc.setTypeface(text_font);
        mTextblc.setTypeface(text_font);
        mTextbrc.setTypeface(text_font);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_toolbar_back:
                onBackPressed();
                break;
            // The codes saved through setShotPosition are tlc 0, trc 1, blc 2, brc 3 and c 4. These numbers
            // do not follow the on-screen order, and any code that reads getShotPosition() depends on them.
            case R.id.relative_tlc:
                // Top-left needs no add() check; see setChecked.
                setChecked(0);
                break;
            case R.id.relative_trc:
                setChecked(1);
                break;
            case R.id.relative_blc:
                setChecked(2);
                break;
            case R.id.relative_brc:
                setChecked(3);
                break;
            case R.id.relative_c:
                setChecked(4);
                break;
            case R.id.image_toolbar_buy:
                // The buy icon opens AddCartItem and closes this screen.
                call(AddCartItem.class);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        switch (seekBar.getId()) {
            case R.id.seekbar_vetical_position:
                // Zero is always stored. A positive value is stored only when add() is true. For
                // example, with add() false, dragging to 5 shows the toast and leaves the stored
                // value and the label unchanged, while the bar itself stays at 5.
                if (ClassRespond.add() || i <= 0) {
                    ClassRespond.setMoveVertical(i);
                    mTextViewVertical.setText(String.valueOf(i));
                } else {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.inapp_shot_on_msg), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;
            case R.id.seekbar_horizontal_position:
                if (ClassRespond.add() || i <= 0) {
                    ClassRespond.setMoveHorizontal(i);
                    mTextViewHorizontal.setText(String.valueOf(i));
                } else {
                    Toast toast = Toast.makeText(this, getResources().getString(R.string.inapp_shot_on_msg), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Position 0 is always shown and stored. Positions 1 to 4 need add() to be true. Without it,
     * no checkmark stays visible, the stored position is not changed and AddCartItem opens. If
     * add() is true and the value lies outside 0 to 4, no checkmark is shown but the value is
     * still stored.
     */
    private void setChecked(int position) {
        mImageViewCheckedtlc.setVisibility(View.INVISIBLE);
        mImageViewCheckedtrc.setVisibility(View.INVISIBLE);
        mImageViewCheckedc.setVisibility(View.INVISIBLE);
        mImageViewCheckedblc.setVisibility(View.INVISIBLE);
        mImageViewCheckedbrc.setVisibility(View.INVISIBLE);
        if (position == 0) {
            mImageViewCheckedtlc.setVisibility(View.VISIBLE);
            ClassRespond.setShotPosition(position);
        } else if (ClassRespond.add()) {
            if (position == 1) {
                mImageViewCheckedtrc.setVisibility(View.VISIBLE);
            } else if (position == 2) {
                mImageViewCheckedblc.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                mImageViewCheckedbrc.setVisibility(View.VISIBLE);
            } else if (position == 4) {
                mImageViewCheckedc.setVisibility(View.VISIBLE);
            }
            ClassRespond.setShotPosition(position);
        } else {
            call(AddCartItem.class);
        }
    }

    /**
     * finish closes this screen so that back does not return to it. If startActivity throws, the
     * exception is swallowed and finish is not reached.
     */
    private void call(Class cls) {
        try {
            Intent intent = new Intent(this, cls);
            startActivity(intent);
            finish();
        } catch (Exception ex) {
        }
    }

    /**
     * The position panel is hidden when getkm is non-zero and shown when it is 0.
     */
    private void SOPLV() {
        if (ClassRespond.getkm() != 0) {
            mRelativeLayoutpos.setVisibility(View.GONE);
        } else {
            mRelativeLayoutpos.setVisibility(View.VISIBLE);

        }
    }

}
