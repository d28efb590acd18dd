package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The teacher's profile: the teacher, base fields, traits, experience, categories and album. */
class TeacherEndpoints {

	/** Fields that modifyBaseInfo may change, sent one at a time by the profile screens. */
	private static final List<String> BASE_FIELDS = Arrays.asList("nickName", "gender",
			"birthday", "degree", "college", "teachYear", "position", "selfIntro", "addressInfo",
			"addressLatitude", "addressLongitude");

	static void register(final BackendServer s) {
		s.on("teacher/getTeacher", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", args[0]);
			if (t == null) {
				return BackendServer.error(-6);
			}
			int tickets = 0; // the unused tickets of the teacher's paid venue orders (state 2)
			for (JsonObject o : s.where("placeOrders", "teacherId", args[0])) {
				if (o.get("state").getAsInt() == 2) {
					tickets += VenueEndpoints.unusedTickets(s, o.get("placeOrderId").getAsString()).size();
				}
			}
			JsonObject copy = publicCopy(t);
			copy.addProperty("ticketNum", tickets);
			return copy;
		});
		s.on("teacher/modifyBaseInfo", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
			if (t == null) {
				return BackendServer.error(-6);
			}
			for (String field : BASE_FIELDS) {
				if (p.containsKey(field)) {
					t.addProperty(field, p.get(field));
				}
			}
			if (p.containsKey("realName")) {
				t.addProperty("teacherName", p.get("realName"));
			}
			if (p.containsKey("courseCategoryIds")) {
				String ids = p.get("courseCategoryIds");
				t.addProperty("courseCategoryIds", ids);
				t.addProperty("categoryNames", categoryNames(s, ids));
			}
			return BackendServer.error(0);
		});
		s.on("teacher/modifyTeachTrait", (args, p) -> modify(s, p, "teachTrait", p.get("teachTrait")));
		s.on("teacher/listAllTeachTraits", (args, p) -> s.table("teachTraits"));
		s.on("teacher/modifyTeacherExperience", (args, p) -> modify(s, p, "teacherExperience",
				object(p, "professionalTitle", "awards", "performance")));
		s.on("teacher/modifyTeacherOutcome", (args, p) -> modify(s, p, "teacherOutcome",
				object(p, "studentGrade", "studentAwards", "studentPerform")));
		s.on("course/listCategoriesTree", (args, p) -> s.table("categories"));
		s.on("teacher/listTeacherPic", (args, p) -> {
			List<JsonObject> pics = s.where("teacherPics", "teacherId", args[0]);
			Collections.reverse(pics);
			return BackendServer.page(pics, args[1], args[2]);
		});
		s.on("teacher/addTeacherPic", (args, p) -> {
			JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
			if (t == null || p.get("picPath") == null) {
				return BackendServer.error(-99);
			}
			JsonObject pic = new JsonObject();
			pic.addProperty("teacherId", Integer.parseInt(p.get("teacherId")));
			pic.addProperty("picPath", p.get("picPath"));
			pic.addProperty("lastModified", BackendServer.now());
			pic.add("lastModifierName", t.get("nickName"));
			return s.insert("teacherPics", "teacherPicId", pic);
		});
		s.on("teacher/removeTeacherPics", (args, p) -> {
			for (String id : p.get("teacherPicIds").split(",")) {
				s.table("teacherPics").remove(s.find("teacherPics", "teacherPicId", id.trim()));
			}
			return BackendServer.error(0);
		});
	}

	/** The teacher as the app may see it: everything but the password. */
	static JsonObject publicCopy(JsonObject teacher) {
		JsonObject copy = teacher.deepCopy();
		copy.remove("password");
		return copy;
	}

	private static Object modify(BackendServer s, java.util.Map<String, String> p, String field, Object value) {
		JsonObject t = s.find("teachers", "teacherId", p.get("teacherId"));
		if (t == null) {
			return BackendServer.error(-6);
		}
		if (value instanceof JsonElement) {
			t.add(field, (JsonElement) value);
		} else {
			t.addProperty(field, (String) value);
		}
		return BackendServer.error(0);
	}

	private static JsonObject object(java.util.Map<String, String> p, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			o.addProperty(f, p.get(f));
		}
		return o;
	}

	/** The names of the comma-separated category ids, found among the tree's children. */
	private static String categoryNames(BackendServer s, String ids) {
		List<String> names = new ArrayList<String>();
		for (String id : ids.split(",")) {
			for (JsonElement top : s.table("categories")) {
				for (JsonElement child : top.getAsJsonObject().getAsJsonArray("children")) {
					if (child.getAsJsonObject().get("courseCategoryId").getAsString().equals(id.trim())) {
						names.add(child.getAsJsonObject().get("categoryName").getAsString());
					}
				}
			}
		}
		return String.join(",", names);
	}
}
