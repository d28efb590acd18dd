package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A course's detail and edits, its lessons, adjustments, roll calls, students, notices, comments. */
class LessonEndpoints {

	static void register(final BackendServer s) {
		s.on("course/getCourseBySelf", (args, p) -> {
			JsonObject course = s.find("courses", "courseId", args[0]);
			return course == null ? BackendServer.error(-21) : TabEndpoints.counted(s, course);
		});
		s.on("course/modifyPublishCourse", (args, p) -> {
			JsonObject sent = JsonParser.parseString(p.get("course")).getAsJsonObject();
			JsonObject course = s.find("courses", "courseId", sent.get("courseId").getAsString());
			if (course == null) {
				return BackendServer.error(-21);
			}
			for (Map.Entry<String, JsonElement> e : sent.entrySet()) {
				course.add(e.getKey(), e.getValue());
			}
			CourseEndpoints.derive(course);
			return BackendServer.error(0);
		});
		s.on("course/getCourseLessonsOfCourse", (args, p) -> {
			if (s.find("courses", "courseId", args[0]) == null) {
				return BackendServer.error(-21);
			}
			return byDay(s.where("lessons", "courseId", args[0]));
		});
		s.on("course/listUnCalledCourseLessonOfCourse", (args, p) -> {
			List<JsonObject> uncalled = new ArrayList<JsonObject>();
			for (JsonObject l : byDay(s.where("lessons", "courseId", p.get("courseId")))) {
				if (l.get("isCallRoll").getAsInt() == 0) {
					uncalled.add(l);
				}
			}
			return BackendServer.page(uncalled, p.get("pageNo"), p.get("pageSize"));
		});
		s.on("course/getCourseLessonById", (args, p) -> {
			JsonObject lesson = s.find("lessons", "lessonId", p.get("lessonId"));
			if (lesson == null) {
				return BackendServer.error(-99);
			}
			JsonObject copy = lesson.deepCopy();
			JsonArray calendars = new JsonArray();
			for (JsonObject c : calendarsOf(s, lesson)) {
				calendars.add(c);
			}
			copy.add("listStudentCourseCalendars", calendars);
			return copy;
		});
		s.on("course/adjustLesson", (args, p) -> {
			JsonObject lesson = s.find("lessons", "lessonId", p.get("lessonId"));
			if (lesson == null || p.get("newDay") == null || p.get("newStartTime") == null) {
				return BackendServer.error(-99);
			}
			// the whole class moves its lesson; chosen students (isAllClass 0) move to the course's lesson
			// at the new time, made when there is none
			boolean all = !"0".equals(p.get("isAllClass"));
			List<String> chosen = java.util.Arrays.asList(String.valueOf(p.get("arrivedStudentIds")).split(","));
			for (JsonObject c : calendarsOf(s, lesson.get("courseId").getAsString(), p.get("newDay"), p.get("newStartTime"))) {
				if (!all && chosen.contains(c.get("studentId").getAsString())) { // already in the course's lesson then
					return BackendServer.error(-26);
				}
			}
			JsonObject target = all ? lesson : null;
			for (JsonObject other : s.where("lessons", "teacherId", lesson.get("teacherId").getAsString())) {
				if (other != lesson && other.get("day").getAsString().equals(p.get("newDay"))
						&& other.get("startTime").getAsString().equals(p.get("newStartTime"))) {
					if (all || !other.get("courseId").equals(lesson.get("courseId"))) {
						return BackendServer.error(-26);
					}
					target = other;
				}
			}
			if (target == null) {
				target = s.insert("lessons", "lessonId", lesson.deepCopy());
				target.addProperty("isCallRoll", 0);
			}
			for (JsonObject c : calendarsOf(s, lesson)) {
				if (all || chosen.contains(c.get("studentId").getAsString())) {
					c.addProperty("courseDay", p.get("newDay"));
					c.addProperty("startTime", p.get("newStartTime"));
				}
			}
			target.addProperty("day", p.get("newDay"));
			target.addProperty("startTime", p.get("newStartTime"));
			target.addProperty("weekday", p.get("newWeekday"));
			target.addProperty("studentNum", calendarsOf(s, target).size());
			lesson.addProperty("studentNum", calendarsOf(s, lesson).size());
			return BackendServer.error(0);
		});
		s.on("order/listStudentRollCallsOfLesson", (args, p) ->
				calendarsOf(s, p.get("courseId"), p.get("day"), p.get("startTime")));
		s.on("order/callRoll", (args, p) -> {
			List<String> arrived = java.util.Arrays.asList(p.get("arrivedStudentIds").split(","));
			boolean found = false;
			for (JsonObject l : s.where("lessons", "courseId", p.get("courseId"))) {
				if (l.get("day").getAsString().equals(p.get("day")) && l.get("startTime").getAsString().equals(p.get("startTime"))) {
					l.addProperty("isCallRoll", 1);
					for (JsonObject c : calendarsOf(s, l)) {
						c.addProperty("rollCallResult", arrived.contains(c.get("studentId").getAsString()) ? 1 : 2);
						c.addProperty("rollCallTime", BackendServer.now());
					}
					found = true;
				}
			}
			return BackendServer.error(found ? 0 : -99);
		});
		s.on("order/getSignupStudentsOfCourse", (args, p) -> {
			List<JsonObject> students = new ArrayList<JsonObject>();
			for (JsonObject order : s.where("orders", "courseId", args[0])) {
				if (!TabEndpoints.paid(order)) {
					continue;
				}
				JsonObject student = s.find("students", "studentId", order.get("studentId").getAsString()).deepCopy();
				student.addProperty("orderId", order.get("orderId").getAsInt());
				students.add(student);
			}
			return BackendServer.page(students, args[1], args[2]);
		});
		s.on("order/getOrderByTeacher", (args, p) -> {
			JsonObject order = s.find("orders", "orderId", args[0]);
			if (order == null) {
				return BackendServer.error(-6);
			}
			JsonObject copy = order.deepCopy(); // with the order's stored lessons, by day
			List<JsonObject> mine = s.where("calendars", "orderId", args[0]);
			mine.sort(java.util.Comparator.comparing(c -> c.get("courseDay").getAsString() + c.get("startTime").getAsString()));
			JsonArray lessons = new JsonArray();
			mine.forEach(lessons::add);
			copy.add("studentCourseCalendars", lessons);
			return copy;
		});
		s.on("message/addCourseMessageText", (args, p) -> addNotice(s, p, 1));
		s.on("message/addCourseMessageAudio", (args, p) -> addNotice(s, p, 2));
		s.on("message/listCourseMessageByTeacher", (args, p) -> {
			List<JsonObject> notices = new ArrayList<JsonObject>();
			for (JsonObject m : s.where("courseMessages", "teacherId", p.get("teacherId"))) {
				if (p.get("courseId") == null || m.get("courseId").getAsString().equals(p.get("courseId"))) {
					notices.add(0, m);
				}
			}
			return BackendServer.page(notices, p.get("pageNo"), p.get("pageSize"));
		});
		s.on("message/getCourseMessageByTeacher", (args, p) -> {
			JsonObject m = s.find("courseMessages", "courseMessageId", p.get("courseMessageId"));
			return m == null ? BackendServer.error(-6) : m;
		});
		s.on("evaluation/listEvaluationsOfCourse", (args, p) ->
				BackendServer.page(s.where("evaluations", "courseId", args[0]), args[1], args[2]));
	}

	/** A notice to the chosen students of a course (all of them when isAllSend is 1). */
	private static Object addNotice(BackendServer s, Map<String, String> p, int mode) {
		JsonObject course = s.find("courses", "courseId", p.get("courseId"));
		if (course == null) {
			return BackendServer.error(-21);
		}
		List<String> names = new ArrayList<String>();
		for (String id : p.get("studentIds").split("[,|]")) {
			JsonObject student = s.find("students", "studentId", id.trim());
			if (student != null) {
				names.add(student.get("studentName").getAsString());
			}
		}
		JsonObject m = new JsonObject();
		m.addProperty("courseId", course.get("courseId").getAsInt());
		m.addProperty("courseName", p.get("courseName"));
		m.addProperty("teacherId", Integer.parseInt(p.get("teacherId")));
		m.addProperty("isAllSend", Integer.parseInt(p.get("isAllSend")));
		m.addProperty("studentNames", String.join(",", names));
		m.addProperty("studentNum", names.size());
		m.addProperty("messageMode", mode);
		m.addProperty("content", mode == 1 ? p.get("messageText") : p.get("audio"));
		if (p.get("recordTime") != null) {
			m.addProperty("recordTime", Integer.parseInt(p.get("recordTime")));
		}
		m.addProperty("createdTimestamp", BackendServer.now());
		s.insert("courseMessages", "courseMessageId", m);
		return BackendServer.error(0);
	}

	static List<JsonObject> calendarsOf(BackendServer s, JsonObject lesson) {
		return calendarsOf(s, lesson.get("courseId").getAsString(), lesson.get("day").getAsString(),
				lesson.get("startTime").getAsString());
	}

	/** The students' calendar entries of one lesson: its course, day and start time. */
	private static List<JsonObject> calendarsOf(BackendServer s, String courseId, String day, String startTime) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject c : s.where("calendars", "courseId", courseId)) {
			if (c.get("courseDay").getAsString().equals(day) && c.get("startTime").getAsString().equals(startTime)) {
				out.add(c);
			}
		}
		return out;
	}

	private static List<JsonObject> byDay(List<JsonObject> lessons) {
		Collections.sort(lessons, (a, b) -> (a.get("day").getAsString() + a.get("startTime").getAsString())
				.compareTo(b.get("day").getAsString() + b.get("startTime").getAsString()));
		return lessons;
	}
}
