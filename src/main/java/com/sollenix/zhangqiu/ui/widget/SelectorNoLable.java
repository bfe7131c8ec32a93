/*
 * A form field with no label that, when tapped, opens another screen with startActivityForResult
 * instead of accepting typed input. setDetail, setSelectors or setImage pick one of three launch
 * modes, stored in type, and the first two also store the request code the host activity receives
 * back. setValue and getValue write and read the shown text. Only the XML constructor inflates the
 * field, and taps cast the context to Activity.
 */
package com.sollenix.zhangqiu.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;

import java.util.ArrayList;

public class SelectorNoLable extends LinearLayout {
    private TextView edit;
    private ArrayList<String> selectors = new ArrayList<>();
    /**
     * 0 opens Edit_Page, 1 passes selectors to Select_Page as "list", 2 passes them as
     * "selectors"; any other value makes a tap do nothing.
     */
    private int type = 0;
    /**
     * Stays 0 until setDetail or setSelectors runs; setImage does not change it.
     */
    int requestcode;

    public SelectorNoLable(Context context) {
        super(context);
    }

    public SelectorNoLable(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_selector_nolable, this);
        edit = (EditText) findViewById(R.id.text_edit);
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        Intent intent1 = new Intent(getContext(), Edit_Page.class);
                        ((Activity) getContext()).startActivityForResult(intent1, requestcode);
                        break;
                    case 1:
                        Intent intent = new Intent(getContext(), Select_Page.class);
                        intent.putStringArrayListExtra("list", selectors);
                        ((Activity) getContext()).startActivityForResult(intent, requestcode);
                        break;
                    case 2:
                        Intent intent2 = new Intent(getContext(), Select_Page.class);
                        intent2.putExtra("selectors", selectors);
                        ((Activity) getContext()).startActivityForResult(intent2, requestcode);
                        break;
                }

            }
        });
    }


    public void setHint(String text) {
        edit.setHint(text);
    }

    public void setValue(String text) {
        edit.setText(text);
    }


    public ArrayList<String> getSelectors() {
        return selectors;
    }

    public void setDetail(int requestcode) {
        this.requestcode = requestcode;
        type = 0;
    }

    /**
     * Mode 2 reuses the request code already stored, so call setSelectors or setDetail first when
     * the result must be told apart.
     */
    public void setImage() {
        type = 2;
    }

    public void setSelectors(ArrayList<String> selectors, int requestcode) {
        this.requestcode = requestcode;
        type = 1;

        // Adds to the existing list, so repeated calls accumulate entries, duplicates included.
        this.selectors.addAll(selectors);
    }

    public String getValue() {
        return edit.getText().toString();
    }

}
