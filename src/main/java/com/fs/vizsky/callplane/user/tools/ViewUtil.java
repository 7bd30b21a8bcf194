/*
 * Builds two kinds of view content in LinearLayouts: wrapped rows of colored text tags, and a
 * five-star rating followed by its score. Tags are laid out in two passes. setServerTypeView waits
 * for the container's width, and initLayout then places each tag at a width guessed from its
 * character count. Each tag's post callback then calls setLayout, which clears the container on
 * its first call and rebuilds the rows from the measured text widths. The rebuild keeps its
 * progress in static fields that setServerTypeView resets at the start of each run, and clearView
 * detaches the current row.
 */
package com.fs.vizsky.callplane.user.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fs.vizsky.callplane.user.R;
import com.fs.vizsky.callplane.user.log.XjLog;

public class ViewUtil {

    /**
     * Static state shared by one measured layout run. measuredCount counts measured tags, subWidth holds the
     * used width of the current row, and childsubLayout is the row being filled. Starting a new
     * run resets measuredCount and islayout and replaces childsubLayout.
     */
    static LinearLayout mainLayout, childsubLayout;
    /**
     * subWidth is not reset when a run starts, only after setLayout has handled count tags.
     */
    static int subWidth = 0;
    static int placedCount = 0;
    /**
     * islayout stays true while all tags fit on the first row. The first wrap adds that row to the
     * container and sets islayout to false, because later rows are added to the container as soon
     * as they are created.
     */
    static boolean islayout = true;
    static int measuredCount = 0;
    static boolean isfinish = false;

    /**
     * Starts a tag run. count must not exceed txt.length, since initLayout reads txt[0] through
     * txt[count - 1]. The fresh childsubLayout becomes the first row that setLayout fills.
     */
    @SuppressWarnings("deprecation")
    public static void setServerTypeView(final Context mContext, final LinearLayout order_server_layout, final int count, final String[] txt) {
        measuredCount = 0;
        islayout = true;
        childsubLayout = new LinearLayout(mContext);
        childsubLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        childsubLayout.setGravity(Gravity.CENTER);
        childsubLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout = order_server_layout;
        mainLayout.removeView(childsubLayout);
        // Posting runs the first pass after this call returns, once layout has had a chance to
        // run, so the container's width can be read.
        order_server_layout.post(new Runnable() {
            @Override
            public void run() {
                int width = order_server_layout.getWidth();
                XjLog.w("width:" + width);
                initLayout(mContext, mainLayout, count, txt, order_server_layout.getWidth());
            }
        });

    }

    /**
     * First pass: places the tags using widths guessed from their character count. Each tag's post
     * callback then rebuilds the layout with its measured width. The locals islayout, subWidth and
     * placedCount hide the static fields of the same names, so this pass leaves that shared state alone.
     */
    private static void initLayout(Context mContext, LinearLayout order_server_layout, int count, String[] txt, int width) {
        // Removes whatever an earlier run left, so repeated calls do not stack rows.
        order_server_layout.removeAllViews();
        boolean islayout = true;
        int length = order_server_layout.getWidth();
        XjLog.w("length:" + length + ";count:" + count);
        int subWidth = 0;
        int placedCount = 0;
        LinearLayout childLayout = new LinearLayout(mContext);
        childLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        childLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < count; i++) {
            final LinearLayout sublayout = new LinearLayout(mContext);
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final TextView tv = new TextView(mContext);
            tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(12);
            tv.setText(txt[i]);
            XjLog.w("txt:" + txt[i]);
            // The callback runs after the tag has been laid out in its guessed box, so
            // tv.getWidth() gives the measured text width. The tag then moves to a fresh box and
            // is passed to setLayout together with whatever childsubLayout holds when the callback
            // runs.
            tv.post(new Runnable() {
                @Override
                public void run() {
                    int tv_width = tv.getWidth();
                    // A view can have only one parent, so the tag must leave its guessed box
                    // before setLayout adds it to newSublayout.
                    sublayout.removeView(tv);
                    final LinearLayout newSublayout = new LinearLayout(mContext);
                    setLayout(mContext, childsubLayout, newSublayout, tv, tv_width, order_server_layout, count, width);
                }
            });

            // Every tag after the first gets a 10 px left margin, and the same 10 px is added to
            // subWidth so the wrap test accounts for it.
            if (i != 0) {
                lp.setMargins(10, 0, 0, 0);
                subWidth = subWidth + 10;
            }
            // Guessed box widths by text length: up to 3 characters gets 110 px, 4 gets 130, 5
            // gets 150, and 6 or more gets 190. Every box is 40 px high.
            if (tv.getText().toString().length() >= 4 && tv.getText().toString().length() < 5) {
                lp.width = 130;
                subWidth = subWidth + 130;
            } else if (tv.getText().toString().length() <= 3) {
                lp.width = 110;
                subWidth = subWidth + 110;
            } else if (tv.getText().toString().length() == 5) {
                lp.width = 150;
                subWidth = subWidth + 150;
            } else {
                lp.width = 190;
                subWidth = subWidth + 190;
            }

            lp.height = 40;
            sublayout.setGravity(Gravity.CENTER);
            sublayout.setOrientation(LinearLayout.VERTICAL);
            sublayout.setLayoutParams(lp);
            sublayout.setBackgroundColor(Color.parseColor("#ffb428"));
            sublayout.addView(tv);
            XjLog.w("lp.width:" + lp.width + ";(width - subWidth):" + (width - subWidth));
            // subWidth already includes this tag, so the test checks the space that would be left
            // after placing it. For example, with width 720 and 600 px already used, a 4-character
            // tag adds 10 + 130, which leaves -20. That is under 110 and smaller than 130, so the
            // tag starts a new row and subWidth restarts at 130.
            if ((width - subWidth) < 110 && lp.width > (width - subWidth)) {
                // Only the first wrap adds the pending first row; each later row is added to the
                // container just below, as it is created.
                if (islayout) {
                    order_server_layout.addView(childLayout);
                    islayout = false;
                }
                XjLog.w("subWidth:" + subWidth);
                childLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // The -10 left margin cancels the 10 px left margin that the wrapping tag already
                // carries, so the new row lines up with the first one. The 5 px top margin
                // separates the rows.
                llp.setMargins(-10, 5, 0, 0);
                childLayout.setLayoutParams(llp);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLayout.addView(sublayout);
                order_server_layout.addView(childLayout);
                subWidth = lp.width;
            } else {
                childLayout.addView(sublayout);
            }
            placedCount++;
        }
        isfinish = true;
        // If no wrap happened, the single row is added here; otherwise every row is already in the
        // container.
        if (islayout) {
            order_server_layout.addView(childLayout);
        }

    }

    /**
     * Second pass, called once per tag. The first call clears the guessed layout. The call that
     * brings measuredCount to count adds the last row if needed and resets it and subWidth for the next run.
     */
    private static void setLayout(Context mContext, LinearLayout childLayout, LinearLayout sublayout, TextView tv, final int tv_width, LinearLayout order_server_layout, int count, int width) {
        // Clearing only for the first measured tag removes the guessed layout once, before any
        // rebuilt rows are added.
        if (measuredCount == 0) {
            order_server_layout.removeAllViews();
        }
        XjLog.w("tv_width:" + tv_width + ";measuredCount=" + measuredCount + ";txt:" + tv.getText().toString() + ";h:" + tv.getHeight());
        int length = order_server_layout.getWidth();
        XjLog.w("length:" + length + ";count:" + count);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (measuredCount != 0) {
            lp.setMargins(10, 0, 0, 0);
            subWidth = subWidth + 10;
        }
        // Width is the measured text width plus one average character plus 20 px. For example, 96
        // px for four characters gives 96 + 24 + 20 = 140. An empty tag counts as one character.
        lp.width = (tv_width / Math.max(1, tv.getText().toString().length())) + tv_width + 20;
        subWidth = subWidth + (tv_width / Math.max(1, tv.getText().toString().length())) + tv_width + 20;

        // The smaller 10 px padding is used only when both the width is under 1440 and the height
        // is under 2560; any other screen gets 20 px added to the text height.
        if (StringUtil.getPhoneWidth(mContext) < 1440 && StringUtil.getPhoneHeight(mContext) < 2560) {
            lp.height = tv.getHeight() + 10;
        } else {
            lp.height = tv.getHeight() + 20;
        }
        sublayout.setGravity(Gravity.CENTER);
        sublayout.setOrientation(LinearLayout.VERTICAL);
        sublayout.setLayoutParams(lp);
        sublayout.setBackgroundColor(Color.parseColor("#ffb428"));
        sublayout.addView(tv);
        XjLog.w("lp.width:" + lp.width + ";(width - subWidth):" + (width - subWidth));
        // This is the same wrap test as in initLayout, but with measured widths. A wrap replaces
        // the static childsubLayout, so tags whose callbacks run later are added to the new row.
        if ((width - subWidth) < 110 && lp.width > (width - subWidth)) {
            if (islayout) {
                XjLog.w("换行");
                order_server_layout.addView(childLayout);
                islayout = false;
            }
            XjLog.w("subWidth:" + subWidth);
            childsubLayout = new LinearLayout(mContext);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            llp.setMargins(-10, 5, 0, 0);
            childsubLayout.setLayoutParams(llp);
            childsubLayout.setOrientation(LinearLayout.HORIZONTAL);
            childsubLayout.addView(sublayout);
            order_server_layout.addView(childsubLayout);
            subWidth = lp.width;
        } else {
            // childLayout is the value childsubLayout held when this tag's callback ran, which is
            // the current row.
            childLayout.addView(sublayout);
        }

        measuredCount++;
        if (measuredCount == count) {
            XjLog.w("循环完了");
            // If this run never wrapped, the single row has not been added yet, so it is added
            // once here.
            if (islayout) {
                order_server_layout.addView(childLayout);
            }
            // Resetting here lets the next run start from zero, since setServerTypeView does not
            // reset subWidth.
            measuredCount = 0;
            subWidth = 0;
        }
    }

    /**
     * Only the row in childsubLayout is detached and emptied, so earlier rows stay in mainLayout.
     * Both fields are nulled afterward, and setServerTypeView sets them again.
     */
    public static void clearView() {
        if (mainLayout != null && childsubLayout != null) {
            mainLayout.removeView(childsubLayout);
        }
        if (childsubLayout != null) {
            childsubLayout.removeAllViews();
        }
        childsubLayout = null;
        mainLayout = null;
    }

    /**
     * Parses star as a float, maps it to a star count in half steps, and draws five 40 by 40
     * images followed by a text showing the parsed score. A null or non-numeric star makes
     * Float.parseFloat throw.
     */
    @SuppressLint("NewApi")
    public static void setStarLyaout(Context context, LinearLayout starLayout, String star) {
        starLayout.removeAllViews();
        float count = 0;
        LinearLayout childlayout = new LinearLayout(context);
        childlayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        childlayout.setOrientation(LinearLayout.HORIZONTAL);
        // Values in (0, 1] give 1, and 5 or more gives 5. A value strictly between n and n + 1,
        // for n from 1 to 4, gives n + 0.5, while exactly 2, 3 or 4 gives that number. Zero and
        // negative values match no branch and keep count at 0, which fills all five slots with
        // xing_hui. For example, 3.2 gives 3.5.
        if (Float.parseFloat(star) > 0 && Float.parseFloat(star) <= 1) {
            count = 1;
        } else if (Float.parseFloat(star) > 1 && Float.parseFloat(star) < 2) {
            count = 1.5f;
        } else if (Float.parseFloat(star) > 2 && Float.parseFloat(star) < 3) {
            count = 2.5f;
        } else if (Float.parseFloat(star) > 3 && Float.parseFloat(star) < 4) {
            count = 3.5f;
        } else if (Float.parseFloat(star) > 4 && Float.parseFloat(star) < 5) {
            count = 4.5f;
        } else if (Float.parseFloat(star) >= 5) {
            count = 5;
        } else if (Float.parseFloat(star) == 1) {
            count = 1;
        } else if (Float.parseFloat(star) == 2) {
            count = 2;
        } else if (Float.parseFloat(star) == 3) {
            count = 3;
        } else if (Float.parseFloat(star) == 4) {
            count = 4;
        }
        ImageView img;
        boolean isScore = true;
        for (int i = 0; i < 5; i++) {
            if (count == 0) {
                img = new ImageView(context);
                img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                img.setBackground(context.getResources().getDrawable(R.drawable.xing_hui));
                childlayout.addView(img);
            } else {
                // Slots below the whole part of count get xing_liang; for 3.5 these are slots 0 to
                // 2.
                if (i < (int) count) {
                    if (i == 4) {
                        // Whole stars only: the half star of an x.5 count goes in the next slot,
                        // below, so slot 4 is reached here only by a count of 5.
                        if (count == 4.5) {
                            isScore = false;
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_ban));
                            childlayout.addView(img);
                        } else {
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_liang));
                            childlayout.addView(img);
                        }
                    } else {
                        img = new ImageView(context);
                        img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                        img.setBackground(context.getResources().getDrawable(R.drawable.xing_liang));
                        childlayout.addView(img);
                    }
                } else {
                    // When count has a half, the first slot past the whole part gets xing_ban, and
                    // isScore ensures that only one slot does. The remaining slots get xing_hui,
                    // so 3.5 gives xing_ban in slot 3 and xing_hui in slot 4.
                    if (count == 1.5) {
                        if (isScore) {
                            isScore = false;
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_ban));
                            childlayout.addView(img);
                        } else {
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_hui));
                            childlayout.addView(img);
                        }
                    } else if (count == 2.5) {
                        if (isScore) {
                            isScore = false;
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_ban));
                            childlayout.addView(img);
                        } else {
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_hui));
                            childlayout.addView(img);
                        }
                    } else if (count == 3.5) {
                        if (isScore) {
                            isScore = false;
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_ban));
                            childlayout.addView(img);
                        } else {
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_hui));
                            childlayout.addView(img);
                        }
                    } else if (count == 4.5) {
                        if (isScore) {
                            isScore = false;
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_ban));
                            childlayout.addView(img);
                        } else {
                            img = new ImageView(context);
                            img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                            img.setBackground(context.getResources().getDrawable(R.drawable.xing_hui));
                            childlayout.addView(img);
                        }
                    } else {
                        img = new ImageView(context);
                        img.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
                        img.setBackground(context.getResources().getDrawable(R.drawable.xing_hui));
                        childlayout.addView(img);
                    }
                }
            }
        }
        // The stars and the score text sit side by side in starLayout, with the text 10 px to the
        // right.
        starLayout.addView(childlayout);
        TextView score_tv = new TextView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        lp.setMargins(10, 0, 0, 0);
        score_tv.setLayoutParams(lp);
        score_tv.setBackground(context.getResources().getDrawable(R.drawable.fenshubeijing));
        // The text shows the parsed float, so "4" appears as 4.0 and "3.20" appears as 3.2.
        score_tv.setText("" + Float.parseFloat(star));
        score_tv.setTextColor(Color.WHITE);
        score_tv.setGravity(Gravity.CENTER);
        starLayout.addView(score_tv);
    }
}
