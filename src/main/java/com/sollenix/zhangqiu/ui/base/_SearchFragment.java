/*
 * Base fragment that, when hosted directly by a MyActivity, fills the host's action bar with the
 * R.layout.actionbar_search view: a spinner to pick a search type, a text editor and a search
 * button. After the views are looked up, setOnClick makes the button start SearchList with the
 * typed text and the chosen type. Nested fragments and other hosts skip the setup, so the fields
 * stay null and no listener is set.
 */
package com.sollenix.zhangqiu.ui.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.home.SearchList;

public abstract class _SearchFragment extends Fragment {
	
	/**
	 * These three fields are only set in the MyActivity branch of onActivityCreated and are read
	 * by the click listener.
	 */
	private Spinner  actionbar_search_title;
	private EditText	actionbar_search_editor;
	private Button sbutton;
	@SuppressLint("InlinedApi")
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		final FragmentActivity parent = getActivity();
		//如果是嵌套Fragment
		if(getParentFragment() instanceof Fragment) return;
		if (parent instanceof MyActivity) {
		//设置actionBar
		((MyActivity)parent).getSupportActionBar().setCustomView(R.layout.actionbar_search);
		((MyActivity)parent).getSupportActionBar().setDisplayShowCustomEnabled(true);
		//对各个UI组件设置Holder
		View homeIcon = parent.findViewById( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home : R.id.home );
        ((View) homeIcon.getParent()).setVisibility( View.GONE ) ;
    	View v = ((MyActivity)parent).getSupportActionBar().getCustomView(); 
        actionbar_search_title= (Spinner) v.findViewById(R.id.actionbar_search_title);
        actionbar_search_editor = (EditText) v.findViewById(R.id.actionbar_search_editor);
        sbutton=(Button)v.findViewById(R.id.actionbar_search_button);
        // This must come after the lookups above, because setOnClick uses sbutton and the listener
        // reads the editor and spinner.
        setOnClick();
		}
	}
	/**
	 * title标题
	 * @param title
	 */
	protected void setActionBarTitle(String title){
	}
	
	public void onResume() {
		super.onResume();
	}
	/**
	 * Both values are read when the button is clicked, not when the listener is set, so the intent
	 * carries the text and type shown at that moment.
	 */
	public void setOnClick(){
		sbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),SearchList.class);
				intent.putExtra("text",actionbar_search_editor.getText().toString());
				// The int sum is worked out before the string join, so spinner position 0 sends
				// "1" and position 2 sends "3". With nothing selected, Spinner returns -1, which
				// sends "0".
				intent.putExtra("type",actionbar_search_title.getSelectedItemPosition()+1+"");
				startActivity(intent);
			}
		});
		
		
	}
	public void getText(){
		
		

	}
}
