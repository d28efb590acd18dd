/*
 * Shows a teacher's rating summary: the review count, plus the average score as text and on a
 * rating bar. onCreate only binds the views, so SetComment must be called afterwards with a
 * Teacher to fill them, for example through the static instance.
 */
package com.bc.ggj.teacher.ui.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.ui.BaseActivity;

/**
 * 查看评论
 */
public class TeacherComment extends BaseActivity {
	/**
	 * Set to the latest created instance in onCreate, so other code can call SetComment on it.
	 */
	public static TeacherComment instance = null;
	private LayoutInflater inflater;
	private TextView tv_commentNum;
	private String teacherId;
	private RatingBar top_rating;
	private TextView top_score;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_comment);
		instance = this;
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	public void SetComment(Teacher teacher){
		tv_commentNum.setText("("+teacher.getGradeTimes()+"条评价)");
		// With no reviews the total is shown unchanged, which also avoids dividing by zero.
		if (teacher.getGradeTimes()==0) {
			top_score.setText(teacher.getTotalScore()+"");
			top_rating.setRating(teacher.getTotalScore());
		}else{
			// The average is the total score divided by the number of reviews.
			top_score.setText(teacher.getTotalScore()/teacher.getGradeTimes()+"");
			top_rating.setRating(teacher.getTotalScore()/teacher.getGradeTimes());
		}
		teacherId = teacher.getTeacherId()+"";
		
	}
	private void initView() {
		tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);
		
		top_rating = (RatingBar) findViewById(R.id.comment_rating_bar);
		top_score = (TextView) findViewById(R.id.comment_total_score);
	}

}
