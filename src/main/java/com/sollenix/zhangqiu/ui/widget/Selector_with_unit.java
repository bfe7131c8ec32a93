package com.sollenix.zhangqiu.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.bean.SelectMap;

import java.util.ArrayList;

/**
 * Unlike Selector, opens the selection page without asking for a result, so no choice comes back
 * through this view.
 */
public class Selector_with_unit extends LinearLayout {
    private TextView label;
    private TextView unit;
    private EditText edit;
    private ArrayList<SelectMap> selectors = new ArrayList<>();



    public Selector_with_unit(Context context) {
        super(context);
    }

    public Selector_with_unit(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.text_selector_with_unit, this);
        label = (TextView) findViewById(R.id.text_label);
        unit = (TextView) findViewById(R.id.unit);
        edit = (EditText) findViewById(R.id.text_edit);
        edit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popSelect();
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

    public void setUnit(String text) {
        unit.setText(text);
    }

    public ArrayList<SelectMap> getSelectors() {
        return selectors;
    }

    public void setSelectors(ArrayList<SelectMap> selectors) {
        // Holds the caller's list itself, so later changes on either side are shared.
        this.selectors = selectors;
    }

    public void popSelect() {
        Intent intent = new Intent(getContext(), Select_Page.class);
        // Sent as a Serializable extra under "selectors"; every SelectMap must serialise when the
        // intent is sent.
        intent.putExtra("selectors", selectors);
        getContext().startActivity(intent);
    }

    public String getValue() {
        return edit.getText().toString();
    }

}
