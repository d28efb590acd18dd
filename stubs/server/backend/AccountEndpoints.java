package backend;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/** The wallet: the teacher's account, its flows and withdraw applications (newest first). */
class AccountEndpoints {

	static void register(final BackendServer s) {
		s.on("account/getTeacherAccount", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", args[0]);
			if (t == null) {
				return BackendServer.error(-6);
			}
			JsonObject account = new JsonObject();
			account.add("accountBalance", t.get("accountBalance"));
			account.add("dueInAmount", t.get("dueInAmount"));
			return account;
		});
		s.on("account/listTeacherAccountFlows", (args, p) ->
				BackendServer.page(newestFirst(s.where("accountFlows", "teacherId", args[0])), args[1], args[2]));
		s.on("account/listWithdrawCashAppliesOfTeacher", (args, p) ->
				BackendServer.page(newestFirst(s.where("withdrawApplies", "teacherId", args[0])), args[1], args[2]));
		s.on("account/addTeacherWithdrawCashApply", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
			int amount = Integer.parseInt(p.get("applyAmount"));
			if (t == null || amount <= 0 || p.get("alipayAccount") == null) {
				return BackendServer.error(-99);
			}
			if (!t.get("password").getAsString().equals(p.get("accountPwd"))) {
				return BackendServer.error(-41);
			}
			int balance = t.get("accountBalance").getAsInt();
			if (amount > balance) {
				return BackendServer.error(-42);
			}
			t.addProperty("accountBalance", balance - amount);
			JsonObject apply = new JsonObject();
			apply.addProperty("teacherId", t.get("teacherId").getAsInt());
			apply.addProperty("applyAmount", amount);
			apply.addProperty("alipayAccount", p.get("alipayAccount"));
			apply.addProperty("ownerName", p.get("ownerName"));
			apply.addProperty("createdTime", BackendServer.now());
			apply.addProperty("state", 1);
			s.table("withdrawApplies").add(apply);
			JsonObject flow = new JsonObject();
			flow.addProperty("teacherId", t.get("teacherId").getAsInt());
			flow.addProperty("flowType", 4);
			flow.addProperty("flowAmount", -amount);
			flow.addProperty("accountBalance", balance - amount);
			flow.addProperty("createdTime", BackendServer.now());
			s.table("accountFlows").add(flow);
			return BackendServer.error(0);
		});
	}

	private static List<JsonObject> newestFirst(List<JsonObject> list) {
		Collections.reverse(list); // within one second, the record added later first
		Collections.sort(list, (a, b) -> b.get("createdTime").getAsInt() - a.get("createdTime").getAsInt());
		return list;
	}
}
