package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** What the course, lesson and order screens list and count: courses, a month's lessons, orders. */
class TabEndpoints {

	static void register(final BackendServer s) {
		s.on("course/listCoursesOfTeacherV2", (args, p) -> {
			List<JsonObject> courses = ofTeacher(s, "courses", p.get("teacherId"), p.get("classType"));
			List<JsonObject> chosen = new ArrayList<JsonObject>();
			for (JsonObject c : courses) {
				if ("-99".equals(p.get("state")) || c.get("state").getAsString().equals(p.get("state"))) {
					chosen.add(0, counted(s, c));
				}
			}
			return BackendServer.page(chosen, p.get("pageNo"), p.get("pageSize"));
		});
		s.on("course/statCourseNumOfTeacherV2", (args, p) -> {
			int[] byState = new int[14];
			List<JsonObject> courses = ofTeacher(s, "courses", p.get("teacherId"), p.get("classType"));
			for (JsonObject c : courses) {
				byState[c.get("state").getAsInt()]++;
			}
			JsonObject stat = new JsonObject();
			stat.addProperty("totalNum", courses.size());
			stat.addProperty("signingUpNum", byState[2]);
			stat.addProperty("inProgressNum", byState[12]);
			stat.addProperty("endedNum", byState[13]);
			return stat;
		});
		s.on("teacher/getTeacherStatNum", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", args[0]);
			if (t == null) {
				return BackendServer.error(-6);
			}
			int signingUp = 0;
			int income = 0;
			List<JsonObject> courses = ofTeacher(s, "courses", args[0], null);
			for (JsonObject c : courses) {
				signingUp += c.get("state").getAsInt() == 2 ? 1 : 0;
			}
			List<JsonObject> orders = s.where("orders", "teacherId", args[0]);
			for (JsonObject o : orders) {
				income += paid(o) && o.has("receiptAmount") ? o.get("receiptAmount").getAsInt() : 0;
			}
			JsonObject stat = new JsonObject();
			stat.addProperty("inProgressCourseNum", signingUp); // HomeActivity shows it as "N个报名中"
			stat.addProperty("courseNum", courses.size());
			stat.addProperty("studentNum", studentNum(s, args[0]));
			stat.addProperty("totalIncome", income);
			stat.add("dataIntegrity", t.get("dataIntegrity"));
			stat.addProperty("attr2", t.has("integrityPercent") ? t.get("integrityPercent").getAsInt() / 100f : 0);
			JsonObject auth = (JsonObject) s.route("teacher/getAllAuthStateOfTeacher/" + args[0], p);
			stat.add("identifyAuthState", auth.get("identifyAuthState"));
			return stat;
		});
		s.on("order/deleteStudeltForPrivateCourse", (args, p) -> {
			for (JsonObject o : s.where("orders", "courseId", p.get("courseId"))) {
				if (o.get("studentId").getAsString().equals(p.get("studentId"))) {
					s.table("orders").remove(o);
					for (JsonObject c : s.where("calendars", "orderId", o.get("orderId").getAsString())) {
						s.table("calendars").remove(c);
					}
					for (JsonObject l : s.where("lessons", "courseId", p.get("courseId"))) { // lessons to come left with no one go, the rest are recounted
						if (l.get("isCallRoll").getAsInt() != 1 && LessonEndpoints.calendarsOf(s, l).isEmpty()) {
							s.table("lessons").remove(l);
						} else {
							l.addProperty("studentNum", LessonEndpoints.calendarsOf(s, l).size());
						}
					}
					return BackendServer.error(0);
				}
			}
			return BackendServer.error(-99);
		});
		s.on("parent/getStudent", (args, p) -> {
			JsonObject student = s.find("students", "studentId", args[0]);
			return student == null ? BackendServer.error(-6) : student;
		});
		s.on("parent/getParent", (args, p) -> {
			JsonObject parent = s.find("parents", "parentId", args[0]);
			if (parent == null) {
				return BackendServer.error(-6);
			}
			JsonObject copy = parent.deepCopy();
			JsonArray students = new JsonArray();
			for (JsonObject st : s.where("students", "parentId", args[0])) {
				students.add(st);
			}
			copy.add("students", students);
			return copy;
		});
		s.on("course/listCourseCalendarOfTeacher", (args, p) -> {
			Map<String, Integer> perDay = new TreeMap<String, Integer>();
			for (JsonObject l : s.where("lessons", "teacherId", args[0])) {
				String day = l.get("day").getAsString();
				if (day.compareTo(args[1]) >= 0 && day.compareTo(args[2]) <= 0) {
					perDay.put(day, perDay.containsKey(day) ? perDay.get(day) + 1 : 1);
				}
			}
			JsonArray days = new JsonArray();
			for (Map.Entry<String, Integer> e : perDay.entrySet()) {
				JsonObject d = new JsonObject();
				d.addProperty("day", e.getKey());
				d.addProperty("courseNum", e.getValue());
				days.add(d);
			}
			return days;
		});
		s.on("course/listTeacherCoursesOfDay", (args, p) -> {
			List<JsonObject> out = new ArrayList<JsonObject>();
			for (JsonObject l : s.where("lessons", "teacherId", args[0])) {
				if (l.get("day").getAsString().equals(args[1])) {
					out.add(l);
				}
			}
			return out;
		});
		s.on("order/getOrderNumStatOfTeacherV2", (args, p) -> {
			int inProgress = 0;
			int ended = 0;
			int ungraded = 0;
			for (JsonObject o : ofTeacher(s, "orders", p.get("teacherId"), p.get("classType"))) {
				int state = o.get("state").getAsInt();
				inProgress += state == 2 ? 1 : 0;
				ended += state == 3 || state == 4 ? 1 : 0;
				ungraded += state == 3 ? 1 : 0;
			}
			JsonObject stat = new JsonObject();
			stat.addProperty("inProgressNum", inProgress);
			stat.addProperty("inProgressRed", inProgress > 0 ? 1 : 0);
			stat.addProperty("ungradeNum", ungraded);
			stat.addProperty("endedNum", ended);
			return stat;
		});
		s.on("order/listAllOrdersOfTeacherV2", (args, p) -> ordersPage(s, p, "1,2,3,4,9"));
		s.on("order/listOrdersInProgressOfTeacherV2", (args, p) -> ordersPage(s, p, "2"));
		s.on("order/listOrdersEndedOfTeacherV2", (args, p) -> ordersPage(s, p, "3,4"));
	}

	private static Object ordersPage(BackendServer s, Map<String, String> p, String states) {
		if (s.find("teachers", "teacherId", p.get("teacherId")) == null) {
			return BackendServer.error(-99);
		}
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		for (JsonObject o : ofTeacher(s, "orders", p.get("teacherId"), p.get("classType"))) {
			if (("," + states + ",").contains("," + o.get("state").getAsString() + ",")) {
				chosen.add(0, o);
			}
		}
		return BackendServer.page(chosen, p.get("pageNo"), p.get("pageSize"));
	}

	/**
	 * A copy of the course with the counts its screens show: students signed up (paid orders) and
	 * reserved (unpaid), notices, evaluations, lessons called and lessons still to come.
	 */
	static JsonObject counted(BackendServer s, JsonObject course) {
		String id = course.get("courseId").getAsString();
		int signed = 0;
		int reserved = 0;
		int called = 0;
		for (JsonObject o : s.where("orders", "courseId", id)) {
			signed += paid(o) ? 1 : 0;
			reserved += o.get("state").getAsInt() == 1 ? 1 : 0;
		}
		List<JsonObject> lessons = s.where("lessons", "courseId", id);
		for (JsonObject l : lessons) {
			called += l.get("isCallRoll").getAsInt() == 1 ? 1 : 0;
		}
		JsonObject copy = course.deepCopy();
		copy.addProperty("signedFromApp", signed);
		copy.addProperty("reservedNum", reserved);
		copy.addProperty("courseMessageNum", s.where("courseMessages", "courseId", id).size());
		copy.addProperty("commentNum", s.where("evaluations", "courseId", id).size());
		copy.addProperty("overLessonNum", called);
		copy.addProperty("haveLessonNum", lessons.size() - called);
		return copy;
	}

	/** Whether an order is paid: in class, to rate or rated (states 2 to 4). */
	static boolean paid(JsonObject order) {
		int state = order.get("state").getAsInt();
		return state >= 2 && state <= 4;
	}

	/** The number of distinct students in the teacher's paid orders. */
	static int studentNum(BackendServer s, String teacherId) {
		java.util.Set<String> students = new java.util.HashSet<String>();
		for (JsonObject o : s.where("orders", "teacherId", teacherId)) {
			if (paid(o)) {
				students.add(o.get("studentId").getAsString());
			}
		}
		return students.size();
	}

	/** The teacher's records (courses or orders) of a class type (any type when it is null). */
	private static List<JsonObject> ofTeacher(BackendServer s, String table, String teacherId, String classType) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject r : s.where(table, "teacherId", teacherId)) {
			if (classType == null || r.get("classType").getAsString().equals(classType)) {
				out.add(r);
			}
		}
		return out;
	}
}
