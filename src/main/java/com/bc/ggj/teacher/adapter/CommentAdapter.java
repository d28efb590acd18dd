/*
 * Lists parents' comments on a teacher. Each row shows the nickname, the grade score as text and
 * as rating-bar stars, the course name, the comment content, and the created time formatted by
 * DateUtil.gettimeHHMM. Rows reuse recycled views through a Holder tag, and setList supplies the
 * list, with null showing no rows. The nested ClickListener and SelectListener interfaces give
 * callers a position-click callback and a count callback; the adapter itself holds neither.
 */
package com.bc.ggj.teacher.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.CommentModel;
import com.bc.ggj.teacher.util.DateUtil;

import java.util.List;

/***
 * 老師点评
 */
@SuppressLint("InflateParams") 
public class CommentAdapter extends BaseAdapter {
	List<CommentModel> list;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	Context mContext;
	/**
	 * Overwritten on every bind, so it holds the most recently bound row, not a selected one.
	 */
	CommentModel commentModel;

	public CommentAdapter(Context c) {
		mContext = c;
	}

	public List<CommentModel> getList() {
		return list;
	}

	public void setList(List<CommentModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// getView is reached only when this count is above zero, so the list is non-null there.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.comments_list_info, null);
			holder = new Holder();
			holder.parentName = (TextView) convertView
					.findViewById(R.id.comments_parent_name);
			holder.score = (TextView) convertView.findViewById(R.id.list_score);
			holder.lesson = (TextView) convertView
					.findViewById(R.id.comments_lesson);
			holder.comment = (TextView) convertView
					.findViewById(R.id.comments_info_tv);
			holder.time = (TextView) convertView
					.findViewById(R.id.comments_time);
			holder.rating = (RatingBar) convertView
					.findViewById(R.id.list_rating_bar);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		commentModel = list.get(position);
		holder.parentName.setText(commentModel.getParentNickName());
		// Appending "" turns the score into a string. An int passed straight to setText would be
		// taken as a string resource id.
		holder.score.setText(commentModel.getGradeScore()+"");
		holder.lesson.setText(commentModel.getCourseName());
		holder.comment.setText(commentModel.getCommentContent());
		holder.time.setText(DateUtil.gettimeHHMM(commentModel.getCreatedTime())
				+ "");
		// Uses the same score as the text above, so the stars and the number always agree.
		holder.rating.setRating(commentModel.getGradeScore());
		return convertView;
	}

	static class Holder {
		TextView parentName, comment, lesson, score;
		TextView time;
		RatingBar rating;

	}

	/**
	 * Callback for a click on the row at the given position.
	 */
	public interface ClickListener {
		public void click(int position);
	}

	/**
	 * Callback that reports a count to the caller.
	 */
	public interface SelectListener {
		public void count(int count);
	}

}
