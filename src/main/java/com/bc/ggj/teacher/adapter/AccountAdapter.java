/*
 * Adapter that renders TeacherAccountFlow records as account statement rows. For each row the flow
 * type picks the title text and the sign and colour of the amount. The amount and balance are
 * stored in cents and shown in yuan with two decimals. The row's time comes from DateUtil. Views
 * are cached in a Holder kept in the row's tag.
 */
package com.bc.ggj.teacher.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.teacher.R;
import com.bc.ggj.teacher.base.BaseApplication;
import com.bc.ggj.teacher.model.TeacherAccountFlow;
import com.bc.ggj.teacher.util.DateUtil;
import com.bc.ggj.teacher.util.StringUtil;

import java.text.DecimalFormat;
import java.util.List;

public class AccountAdapter extends BaseAdapter {

	Context mContext;
	List<TeacherAccountFlow> list;
	Resources res;
	/**
	 * The inflater comes from the application object, so it is ready before the constructor runs.
	 */
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	public AccountAdapter(Context context, List<TeacherAccountFlow> List){
		this.mContext = context;
		res = context.getResources();
		this.list = List;
	}
	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	public List<TeacherAccountFlow> getList() {
		return list;
	}

	public void setList(List<TeacherAccountFlow> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null?0:list.size();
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
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.account_item, null);
			holder.ac_name = (TextView) convertView.findViewById(R.id.account_tv_priviInfo);
			holder.ac_time = (TextView) convertView.findViewById(R.id.account_tv_time);
			holder.ac_money = (TextView) convertView.findViewById(R.id.account_tv_money);
			holder.ac_elseMoney = (TextView) convertView.findViewById(R.id.account_tv_exlsemoney);
			holder.tvStudentName = (TextView) convertView.findViewById(R.id.tvStudentName);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		TeacherAccountFlow taf = list.get(position);
		// "#0.00" always prints two decimals and at least one integer digit. For example, 1234
		// cents gives "12.34" and 5 cents gives "0.05".
		DecimalFormat df=new DecimalFormat("#0.00");
		if(taf != null){
			holder.tvStudentName.setVisibility(View.GONE);
			// Flow types with no case here leave the title and amount untouched, so those views
			// keep the text last set on a recycled row.
			switch (taf.getFlowType()) {
				case 2:
					//用户课程账户流水类型
					if (StringUtil.isEmpty(taf.getAttr1())) {
						holder.ac_name.setText("课程费");
					}else {
						holder.ac_name.setText("课程费"+"-"+taf.getAttr1());
					}
					// Math.abs drops the stored sign, and each case adds its own sign. Types 2 and
					// 5 show "+" in orange; the others show "-" in green. For example, a
					// flowAmount of -2500 gives 25.0, which shows as "+¥25.00" here.
					holder.ac_money.setText("+¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#ff9020"));
					
					break;
				case 3:
					//用户场地费账户流水类型
					if (StringUtil.isEmpty(taf.getAttr1())) {
						// With attr1 empty, a fixed placeholder takes its place, and attr2 is
						// still appended.
						holder.ac_name.setText("场地费"+"-"+"未知场地"+"-"+taf.getAttr2());
					}else {
						holder.ac_name.setText("场地费"+"-"+taf.getAttr1()+"-"+taf.getAttr2());	
					}
					holder.ac_money.setText("-¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#008000"));
					
					break;
				case 4:
					//用户提取账户流水类型
					if (StringUtil.isEmpty(taf.getAttr1())) {
						holder.ac_name.setText("提现");
					}else {
						holder.ac_name.setText("提现"+"-"+taf.getAttr1());
					}
					holder.ac_money.setText("-¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#008000"));
					break;
				case 5:
					//用户充值账户流水类型
					holder.ac_name.setText("充值");
					holder.ac_money.setText("+¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#ff9020"));
					break;
				case 6:
					//机构账户流水类型
					if (StringUtil.isEmpty(taf.getAttr1())) {
						holder.ac_name.setText("机构课程费");	
					}else {
						holder.ac_name.setText("机构课程费"+"-"+taf.getAttr1());		
					}
					// attr2 is shown alone, or followed by attr5 in parentheses when attr5 is not
					// empty.
					if (StringUtil.isEmpty(taf.getAttr5())) {
						holder.tvStudentName.setText(taf.getAttr2());
					} else {
						holder.tvStudentName.setText(taf.getAttr2() + "(" + taf.getAttr5() + ")");
					}
					// Only type 6 sets the student name visible; it is hidden before the switch
					// so a recycled row does not show it for other types.
					holder.tvStudentName.setVisibility(View.VISIBLE);
					holder.ac_money.setText("-¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#008000"));
					break;
				case 7:
					//提现操作失败账户流水类型
					holder.ac_name.setText("提现失败");
					holder.ac_money.setText("-¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#008000"));
					break;
				case 8:
					if (StringUtil.isEmpty(taf.getAttr1())) {
						holder.ac_name.setText("新生服务费"+"-"+"未知课程"+"-"+taf.getAttr2());
					}else {
						holder.ac_name.setText("新生服务费"+"-"+taf.getAttr1()+"-"+taf.getAttr2());	
					}
					holder.ac_money.setText("-¥"+df.format(Math.abs(((double) taf.getFlowAmount())*0.01)));
					holder.ac_money.setTextColor(Color.parseColor("#008000"));
					break;
			}
			// The created time is turned into a string before DateUtil formats it.
			holder.ac_time.setText(DateUtil.gettimeHHmmss(taf.getCreatedTime()+""));
			// The balance is not passed through Math.abs, so a negative balance keeps its minus
			// sign. For example, -150 cents shows as "余额：-1.50".
			holder.ac_elseMoney.setText("余额："+df.format(((double) taf.getAccountBalance())*0.01));
		}
		return convertView;
	}

	/**
	 * Caches the five row views so a recycled row needs no findViewById calls.
	 */
	static class Holder{
		TextView ac_name;
		TextView ac_time;
		TextView ac_money;
		TextView ac_elseMoney;
		TextView tvStudentName;
	}
}
