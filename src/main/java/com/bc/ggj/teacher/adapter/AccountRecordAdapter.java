/*
 * Adapter that lists TeacherWithdrawCashApply records. Each row shows the applied amount in yuan,
 * the creation time and a status label.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TeacherWithdrawCashApply;
import com.bc.ggj.teacher.util.DateUtil;

import java.util.List;

public class AccountRecordAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherWithdrawCashApply> list;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	
	public AccountRecordAdapter(Context context , List<TeacherWithdrawCashApply> list){
		this.context = context ;
		this.list = list ;
	}
	@Override
	public int getCount() {
		// There is no null check here, so the list given to the constructor or to setList must not
		// be null.
		return list.size();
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
		Holder holder ;
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.account_record_item, null);
			holder.tv_money = (TextView) convertView.findViewById(R.id.account_rec_num) ;
			holder.tv_state = (TextView) convertView.findViewById(R.id.account_rec_state);
			holder.tv_time = (TextView) convertView.findViewById(R.id.account_rec_time) ;
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		TeacherWithdrawCashApply taa = list.get(position);
		// The amount in cents is divided as a double and printed with Java's default formatting.
		// For example, 1500 gives "15.0元" and 1234 gives "12.34元".
		holder.tv_money.setText(((double)taa.getApplyAmount()/100)+"元");
		holder.tv_time.setText(DateUtil.gettimeHHmmss(taa.getCreatedTime()+""));
		// Only states 1 and 2 set a label. Any other state leaves the text from the recycled row.
		switch (taa.getState()) {
		case 1:
			holder.tv_state.setText("处理中");
			break;
		case 2:
			holder.tv_state.setText("提现成功");
			break;
		}
		return convertView;
	}
	
	static class Holder{
		TextView tv_money ;
		TextView tv_state ;
		TextView tv_time ;
	}
	public List<TeacherWithdrawCashApply> getList() {
		return list;
	}
	public void setList(List<TeacherWithdrawCashApply> list) {
		this.list = list;
	}

}
