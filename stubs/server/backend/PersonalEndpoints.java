package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The Me and Home tabs: push setting, feedback, password, auditions, certifications, contacts, ads, visitors, requirements. */
class PersonalEndpoints {

	static void register(final BackendServer s) {
		s.on("message/getCanPush", (args, p) -> {
			JsonObject setting = s.find("pushSettings", "receiverId", args[1]);
			JsonObject reply = new JsonObject();
			reply.addProperty("canPush", setting == null ? "1" : setting.get("canPush").getAsString());
			return reply;
		});
		s.on("message/setCanPush", (args, p) -> {
			JsonObject setting = s.find("pushSettings", "receiverId", p.get("receiverId"));
			if (setting == null) {
				setting = new JsonObject();
				setting.addProperty("receiverId", p.get("receiverId"));
				s.table("pushSettings").add(setting);
			}
			setting.addProperty("canPush", p.get("canPush"));
			return BackendServer.error(0);
		});
		s.on("message/removeMessageDeviceInfo", (args, p) -> BackendServer.error(0));
		s.on("feedback/addFeedback", (args, p) -> {
			JsonObject f = new JsonObject();
			f.addProperty("feedbackerId", p.get("feedbackerId"));
			f.addProperty("feedbackQuestion", p.get("feedbackQuestion"));
			f.addProperty("feedbackTime", BackendServer.now());
			s.insert("feedbacks", "feedbackId", f);
			return BackendServer.error(0);
		});
		s.on("teacher/modifyPassword", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
			if (t == null) {
				return error(-99);
			}
			String sign = StartEndpoints.md5("teacherId" + p.get("teacherId") + "oldPwd" + p.get("oldPwd")
					+ "newPwd" + p.get("newPwd") + "partner1005");
			if (!sign.equals(p.get("sign"))) {
				return error(-3);
			}
			if (!t.get("password").getAsString().equals(p.get("oldPwd"))) {
				return error(-14);
			}
			t.addProperty("password", p.get("newPwd"));
			return error(0);
		});
		s.on("teacher/setCanAudition", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
			if (t == null) {
				return BackendServer.error(-99);
			}
			t.addProperty("attr3", Integer.parseInt(p.get("setCanAudition")));
			return BackendServer.error(0);
		});
		s.on("evaluation/listEvaluationsOfTeacher", (args, p) -> {
			List<JsonObject> mine = new ArrayList<JsonObject>();
			for (JsonObject c : s.where("courses", "teacherId", args[0])) {
				mine.addAll(s.where("evaluations", "courseId", c.get("courseId").getAsString()));
			}
			mine.sort((a, b) -> Long.compare(b.get("createdTime").getAsLong(), a.get("createdTime").getAsLong()));
			return BackendServer.page(mine, args[1], args[2]);
		});
		s.on("message/listAllCourseMessageByTeacher", (args, p) -> {
			List<JsonObject> notices = s.where("courseMessages", "teacherId", p.get("teacherId"));
			java.util.Collections.reverse(notices);
			return BackendServer.page(notices, p.get("pageNo"), p.get("pageSize"));
		});
		s.on("teacher/getAllAuthStateOfTeacher", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", args[0]);
			if (t == null) {
				return BackendServer.error(-6);
			}
			JsonObject states = new JsonObject();
			for (int tag = 1; tag <= 4; tag++) {
				JsonObject apply = apply(s, args[0], String.valueOf(tag));
				int state = apply == null ? 0 : apply.has("checkResult") ? apply.get("checkResult").getAsInt() : 1;
				states.addProperty(new String[] { "identifyAuthState", "teacherAuthState", "degreeAuthState",
						"professionalAuthState" }[tag - 1], state);
			}
			return states;
		});
		s.on("teacher/viewTeacherAuthApply", (args, p) -> {
			JsonObject apply = apply(s, args[0], args[1]);
			return apply == null ? BackendServer.error(-6) : apply;
		});
		s.on("teacher/addTeacherAuthApply", (args, p) -> {
			if (s.find("teachers", "teacherId", p.get("teacherId")) == null || p.get("original1") == null) {
				return BackendServer.error(-99);
			}
			JsonObject apply = new JsonObject();
			apply.addProperty("teacherId", p.get("teacherId"));
			apply.addProperty("authType", p.get("authType"));
			apply.addProperty("trueName", p.get("trueName"));
			apply.addProperty("cardNumber", p.get("cardNumber"));
			apply.addProperty("original1", p.get("original1"));
			s.table("authApplies").add(apply);
			return BackendServer.error(0);
		});
		s.on("teacher/getTeacherByParentV2", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
			if (t == null) {
				return BackendServer.error(-6);
			}
			JsonObject copy = TeacherEndpoints.publicCopy(t);
			List<JsonObject> courses = s.where("courses", "teacherId", p.get("teacherId"));
			int minutes = 0; // lessons taught (called) times their course's lesson length
			for (JsonObject c : courses) {
				minutes += TabEndpoints.counted(s, c).get("overLessonNum").getAsInt()
						* (c.has("lessonMinutes") ? c.get("lessonMinutes").getAsInt() : 0);
			}
			int passed = 0;
			for (java.util.Map.Entry<String, JsonElement> e : ((JsonObject) s.route("teacher/getAllAuthStateOfTeacher/"
					+ p.get("teacherId"), p)).entrySet()) {
				passed += e.getValue().getAsInt() == 2 ? 1 : 0;
			}
			copy.addProperty("courseNum", courses.size());
			copy.addProperty("totalStudentNum", TabEndpoints.studentNum(s, p.get("teacherId")));
			copy.addProperty("totalTeachMinutes", minutes);
			copy.addProperty("browseNum", s.where("visitors", "teacherId", p.get("teacherId")).size());
			copy.addProperty("attr1", passed); // certifications passed
			return copy;
		});
		s.on("teacher/listConactParents", (args, p) -> parents(s, s.where("contacts", "teacherId", args[0]), args));
		s.on("teacher/listMyParents", (args, p) -> {
			List<JsonObject> paid = s.where("orders", "teacherId", args[0]);
			paid.removeIf(o -> !TabEndpoints.paid(o));
			JsonObject page = parents(s, paid, args);
			for (JsonElement e : page.getAsJsonArray("data")) { // each parent with their children taught here
				JsonArray students = new JsonArray();
				for (JsonObject student : s.where("students", "parentId", e.getAsJsonObject().get("parentId").getAsString())) {
					if (paid.stream().anyMatch(o -> o.get("studentId").equals(student.get("studentId")))) {
						students.add(student);
					}
				}
				e.getAsJsonObject().add("students", students);
			}
			return page;
		});
		s.on("teacher/listVisitor", (args, p) -> {
			List<JsonObject> visitors = s.where("visitors", "teacherId", args[0]);
			visitors.sort((a, b) -> b.get("lastVistTime").getAsInt() - a.get("lastVistTime").getAsInt()); // newest first
			return BackendServer.page(visitors, args[1], args[2]);
		});
		s.on("ad/listActiveAdsOfAdPosition", (args, p) -> BackendServer.page(s.where("ads", "adPosition", args[0]), "1", "-99"));
		s.on("requirement/listRequirementsByTeacher", (args, p) -> {
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (com.google.gson.JsonElement e : s.table("requirements")) {
				JsonObject r = e.getAsJsonObject();
				JsonObject of = s.find("courseCategories", "courseCategoryId", r.get("courseCategoryId").getAsString());
				boolean category = "-99".equals(args[0]) || r.get("courseCategoryId").getAsString().equals(args[0])
						|| of != null && of.has("_parentId") && of.get("_parentId").getAsString().equals(args[0]); // "全部X"
				boolean age = "-99".equals(args[1]) || r.get("studentAge").getAsInt() >= Integer.parseInt(args[1]);
				if (category && age) {
					found.add(r);
				}
			}
			return BackendServer.page(found, args[5], args[6]);
		});
	}

	/** Copies of the distinct parents of some records (contacts or orders), paged. */
	private static JsonObject parents(BackendServer s, List<JsonObject> records, String[] args) {
		List<JsonObject> parents = new ArrayList<JsonObject>();
		List<String> seen = new ArrayList<String>();
		for (JsonObject r : records) {
			String id = r.get("parentId").getAsString();
			JsonObject parent = s.find("parents", "parentId", id);
			if (parent != null && !seen.contains(id)) {
				seen.add(id);
				parents.add(parent.deepCopy());
			}
		}
		return BackendServer.page(parents, args[1], args[2]);
	}

	private static JsonObject apply(BackendServer s, String teacherId, String authType) {
		JsonObject found = null;
		for (JsonObject a : s.where("authApplies", "teacherId", teacherId)) {
			if (a.get("authType").getAsString().equals(authType)) {
				found = a;
			}
		}
		return found;
	}

	/** modifyPassword answers its errorId as a number. */
	private static JsonObject error(int code) {
		JsonObject o = new JsonObject();
		o.addProperty("errorId", code);
		return o;
	}
}
