/*
 * Form screen with photo, commit and cancel buttons. The photo button opens ImageUploadActivity
 * with request code 110, and onActivityResult passes every result straight to the superclass.
 * Commit and cancel both only close the screen, and no request is sent from here.
 */
package com.sollenix.zhangqiu.ui.home.district;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sollenix.zhangqiu.R;
import com.sollenix.zhangqiu.ui.base.MyActivity;
import com.sollenix.zhangqiu.ui.widget.ImageUploadActivity;

public class District_Bbs_Edit extends MyActivity {
	Button bbs_edit_button_cancel;
	Button bbs_edit_button_commit;
	Button bbs_edit_button_photo;
	/**
	 * Starts empty and is replaced by the "id" intent extra, which is null if the caller did not
	 * put it.
	 */
	String id = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bbs_edit);
		setActionBarTitle("新建社区信息");
		
		// 获取参数
		try {
			id = getIntent().getStringExtra("id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The layout must contain all three button ids, or the listener calls below fail with a
		// null reference.
		bbs_edit_button_cancel = (Button) findViewById(R.id.bbs_edit_button_cancel);
		bbs_edit_button_commit=(Button) findViewById(R.id.bbs_edit_button_commit);
		bbs_edit_button_photo = (Button) findViewById(R.id.bbs_edit_button_photo);
		bbs_edit_button_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(District_Bbs_Edit.this,
						ImageUploadActivity.class);
				// The result for request code 110 comes back through onActivityResult below.
				startActivityForResult(intent, 110);

			}
		});
		// Commit closes the screen the same way cancel does.
		bbs_edit_button_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		bbs_edit_button_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});

	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      
           // Only the base class sees the result; the request code and data are not read here.
           super.onActivityResult(requestCode, resultCode, data); 

    }
}
