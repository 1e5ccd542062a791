/*
 * Builds a popup holding an eight-column GridView with one cell per character of PROVINCES, sized
 * to the window width the caller passes. A BaseAdapter serves each character as a String, and
 * getView creates and styles a TextView only when no recycled view is given. Tapping a cell reads
 * that position's String back through the adapter, writes it into the target view and dismisses
 * the popup. The constructor only builds the popup, so the caller still has to show it.
 */
package com.syvania.daoleme_driver.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvania.daoleme_driver.R;

/**
 * Plate province picker: a grid of the provincial abbreviations, as wide as the window. Tapping
 * one writes it into the target view (the plate's province part) and closes the popup.
 */
public class TakeProvincePopWin extends PopupWindow {
    /**
     * getCount returns the length of this string, so adding or removing a character resizes the
     * grid with no other change; 31 characters in 8 columns make four rows, the last holding seven
     * cells.
     */
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final int COLUMNS = 8;

    public TakeProvincePopWin(final Context context, final SuperTextView target, int windowWidth) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_take_province, null);
        GridView gridView = (GridView) view.findViewById(R.id.gv_province);
        // The column count here and the cell height below both come from COLUMNS, which keeps the
        // cells close to square.
        gridView.setNumColumns(COLUMNS);
        // Square-ish cells: one eighth of the window width high.
        final int cellHeight = windowWidth / COLUMNS;
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return PROVINCES.length();
            }

            @Override
            public Object getItem(int position) {
                // The char is wrapped as a String so that getView and onItemClick can both cast
                // getItem's result to String.
                return String.valueOf(PROVINCES.charAt(position));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) convertView;
                // Only a newly created view gets layout params and styling; a recycled convertView
                // already has them, so only its text is replaced below.
                if (textView == null) {
                    textView = new TextView(context);
                    // A GridView child needs AbsListView.LayoutParams; the height is cellHeight,
                    // so a 1080 px window gives 135 px rows, and 1000 px gives 125 px because the
                    // integer division drops the remainder.
                    textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(Color.parseColor("#333333"));
                }
                textView.setText((String) getItem(position));
                return textView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition goes through the adapter's getItem, so the text written is the
                // same String that the tapped cell shows.
                target.setText((String) parent.getItemAtPosition(position));
                dismiss();
            }
        });
        setContentView(view);
        // The caller's windowWidth is used here rather than MATCH_PARENT, so the popup is exactly
        // as wide as the value the cell height was computed from.
        setWidth(windowWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background: Back and taps outside the popup close it unchanged.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
