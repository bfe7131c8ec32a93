/*
 * A labelled form field whose text box does not take typing; a tap instead opens another screen
 * with startActivityForResult. setDetail, setSelectors or setImage choose one of three launch
 * modes held in type, and the first two also set the request code. setValue and getValue write and
 * read the shown text. Only the two-argument (XML) constructor inflates the children, and the
 * click handler casts the context to Activity, so the view must sit in an Activity layout.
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

public class Selector extends LinearLayout {
    private TextView label;
    private TextView edit;
    private ArrayList<String> selectors = new ArrayList<>();
    /**
     * Launch mode read on each tap: 0 opens Edit_Page with no extras, 1 sends selectors to
     * Select_Page under "list", 2 sends the same list under "selectors". It starts at 0.
     */
    private int type = 0;
    /**
     * Request code handed to startActivityForResult; it stays 0 until setDetail or setSelectors
     * stores one.
     */
    int requestcode;

    /**
     * Inflates nothing, so label and edit are only set by the XML constructor below.
     */
    public Selector(Context context) {
        super(context);
    }

    public Selector(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_selector, this);
        label = (TextView) findViewById(R.id.text_label);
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

    public void setLabel(String text) {
        label.setText(text);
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
     * Switches mode only; the request code stays whatever an earlier setDetail or setSelectors
     * stored, or 0.
     */
    public void setImage() {
        type = 2;
    }

    public void setSelectors(ArrayList<String> selectors, int requestcode) {
        this.requestcode = requestcode;
        type = 1;

        // Appends rather than replaces: calling with [a, b] and then [c] leaves [a, b, c], and all
        // three are sent on the next tap.
        this.selectors.addAll(selectors);
    }

    public String getValue() {
        return edit.getText().toString();
    }

}
