/*
 * Lets the user edit one text value passed in by the caller and returns it as the activity result,
 * using the caller's style extra as the result code. onCreate builds the layout and the custom
 * action bar. onResume fills the field from the intent extras, and the complete button sends the
 * text back.
 */
package com.bc.ggj.teacher.ui.course;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.ui.BaseActivity;

public class EditDataActivity extends BaseActivity implements View.OnClickListener{

	/** 布局、控件**/
	private View actionbar;
	private EditText edit;
	private TextView title;
	private TextView right;	
	private int style;
	/**
	 * Set after the first fill so that later onResume calls don't overwrite what the user typed.
	 */
	private boolean contentLoaded;
	private LayoutInflater infalter;
	/**
	 *只保留一个可以引用到资源的引用 
	 */
	Resources res;
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_data_activity);
		res = getResources();
		/**获取LayoutInflater实例**/
        infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         /**导入自定义actionbar布局文件**/
         actionbar = infalter.inflate(R.layout.actionbar_base, null);
         setCustomActionBar(actionbar);
		
         initView();
	}
	
	private void initView(){
		
		/**输入框**/
		edit = (EditText)findViewById(R.id.edit);
		title = (TextView)findViewById(R.id.title);
		/**右边按钮文字**/
    	right = (TextView)findViewById(R.id.illustrate);
    	right.setText(res.getString(R.string.complete));
    	right.setOnClickListener(this);
	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	Intent intent = getIntent();
    	if(intent != null){
    		
    		String from = intent.getStringExtra("from");
    		// The extras are applied only when a from extra is present; its value is not otherwise
    		// used.
    		if(from != null){
    			
    			String content = intent.getStringExtra("content");
    			// A missing style gives -1, the same value as Activity.RESULT_OK, and becomes the
    			// result code.
    			style = intent.getIntExtra("style", -1);
    			boolean isNumberType = intent.getBooleanExtra("numbertype", false);
    			if(isNumberType){
    				
    				edit.setInputType(InputType.TYPE_CLASS_NUMBER);
    			}
    			if(content != null && !contentLoaded){
    				contentLoaded = true;
    				if(content.equals(res.getString(R.string.edit_undone))){
    					
    					edit.setHint(content);
    				}else{	
    					
    					edit.setText(content);
    					/**设置光标位置在最后**/
    					Editable ea = edit.getText();  
    			        Selection.setSelection(ea, ea.length());
    				}
    			}
    			/**得到标题**/
    			String t = intent.getStringExtra("title");
	    		if(t != null){
	    			
	    			setTile(t);
	    		}
    		}
    	}
    }

	public void onClick(View v) {
		/**判断点击目标*/
		switch(v.getId()){
		/**完成提交**/
		case R.id.illustrate:
			/**获取输入内容**/
			String content = edit.getText().toString();
			// Empty input keeps the screen open with a prompt and sets no result.
			if(content == null || content.length() == 0){
				
				BaseApplication.showPormpt("请输入内容");
				return;
			}
			saveData(content);
			finish();
			break;
		}
	}
	
	private void saveData(String content){
		
		Intent intent = new Intent();
		intent.putExtra("content", content);
		/**以style作为结果码返回**/
		setResult(style, intent);
		finish();
	}

	private void setTile(String t){
		
		if(t != null){
			
			title.setText(t);
		}
	}
}
