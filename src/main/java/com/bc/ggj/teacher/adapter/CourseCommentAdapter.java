/*
 * Binds a list of Evaluation records to list rows, showing the parent nickname, the comment text,
 * a formatted creation time and the grade score, both as text and as a RatingBar. A row's child
 * views are looked up only when it is first inflated, then kept in a Holder stored as the row's
 * tag, so recycled rows skip the findViewById calls. The backing list can be swapped through
 * setList, and a null list reports zero rows.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.Evaluation;
import com.bc.ggj.teacher.util.DateUtil;

import java.util.List;

public class CourseCommentAdapter extends BaseAdapter {
	private Context mContext;
	private List<Evaluation> list;

	Resources res;

	LayoutInflater inflater = BaseApplication.getLayoutInflater();

	public CourseCommentAdapter(Context c, List<Evaluation> list) {
		mContext = c;
		res = c.getResources();
		this.list = list;
	}

	public List<Evaluation> getList() {
		return list;
	}

	public void setList(List<Evaluation> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields a count of 0, so the list view never calls getView and the list.get
		// below is never reached.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		Holder holder = null;

		// A new row has its five child views looked up once and cached in its tag. A recycled row
		// reuses that Holder, so every convertView passed back must be a row this adapter
		// inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_comment_list, null);
			holder = new Holder();
			holder.parentName = (TextView) convertView.findViewById(R.id.comments_parent_name);
			holder.score = (TextView) convertView.findViewById(R.id.list_score);
			holder.comment = (TextView) convertView.findViewById(R.id.comments_info_tv);
			holder.time = (TextView) convertView.findViewById(R.id.comments_time);
			holder.rating = (RatingBar) convertView.findViewById(R.id.list_rating_bar);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Evaluation data = list.get(arg0);
		String parentName = data.getParentNickName();
		String comment = data.getCommentContent();
		// The creation time is turned into its decimal string before DateUtil.gettimeHHMM formats
		// it.
		String time = String.valueOf(data.getCreatedTime());
		float rating = data.getGradeScore();

		String commentTime = DateUtil.gettimeHHMM(time);

		holder.parentName.setText(parentName);
		// Concatenating the float with an empty string prints it as Java does, e.g. 4.5f shows
		// "4.5" and 4f shows "4.0". The same value sets the number of stars below.
		holder.score.setText(rating + "");
		holder.comment.setText(comment);
		holder.time.setText(commentTime + "");
		holder.rating.setRating(rating);

		return convertView;
	}

	/**
	 * Holds the five child views of one row so that getView looks them up only when the row is
	 * first inflated.
	 */
	static class Holder {
		TextView parentName;
		TextView score;
		TextView comment;
		TextView time;
		RatingBar rating;

	}

	public interface ClickListener {
		public void click(int position);
	}

	public interface SelectListener {
		public void count(int position);
	}

}
