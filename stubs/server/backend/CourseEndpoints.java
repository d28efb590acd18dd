package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** Course categories, agencies and their places, a place's week grid, and publishing courses. */
class CourseEndpoints {

	private static final String OPEN = "08:00";
	private static final String CLOSE = "22:00";

	static void register(final BackendServer s) {
		for (JsonElement seeded : s.table("courses")) {
			startTime(seeded.getAsJsonObject());
		}
		s.on("course/listCategories", (args, p) -> s.table("courseCategories"));
		s.on("agency/getAgencyByCode", (args, p) -> {
			JsonObject agency = s.find("agencies", "agencyCode", args[0]);
			return agency == null ? BackendServer.error(-6) : agency;
		});
		s.on("agency/listPlacesByAgency", (args, p) ->
				BackendServer.page(s.where("agencyPlaces", "agencyId", p.get("agencyId")), p.get("pageNo"), p.get("pageSize")));
		s.on("agency/getPlace", (args, p) -> {
			JsonObject place = s.find("agencyPlaces", "placeId", args[0]);
			return place == null ? BackendServer.error(-6) : place;
		});
		s.on("agency/listPlacePics", (args, p) ->
				BackendServer.page(s.where("placePics", "placeId", p.get("placeId")), p.get("pageNo"), p.get("pageSize")));
		s.on("agency/listAllPlaceCategories", (args, p) -> s.table("placeCategories"));
		s.on("agency/listAgencyPlacesForTeacher", (args, p) -> {
			List<JsonObject> places = new ArrayList<JsonObject>();
			for (JsonElement e : s.table("agencyPlaces")) {
				JsonObject place = e.getAsJsonObject();
				if (matches(place, p)) {
					places.add(place);
				}
			}
			if ("1".equals(p.get("orderBy")) || "2".equals(p.get("orderBy"))) {
				final int sign = "1".equals(p.get("orderBy")) ? 1 : -1;
				Collections.sort(places, (a, b) -> sign * (a.get("price").getAsInt() - b.get("price").getAsInt()));
			} else if ("3".equals(p.get("orderBy"))) {
				final double x = Double.parseDouble(p.get("coordinateX"));
				final double y = Double.parseDouble(p.get("coordinateY"));
				Collections.sort(places, (a, b) -> Double.compare(distance(a, x, y), distance(b, x, y)));
			}
			return BackendServer.page(places, p.get("pageNo"), p.get("pageSize"));
		});
		s.on("agency/listTimeGridsByDateRange", (args, p) -> weekGrids(s, p.get("placeId"), p.get("startDate"),
				p.get("endDate"), p.get("weekday")));
		s.on("course/addPublishCourse", (args, p) -> addCourse(s, p.get("course"), 1));
		s.on("course/addPrivateCourse", (args, p) -> addCourse(s, p.get("course"), 4));
		s.on("course/addPublishCourseWithPlace", (args, p) -> {
			List<JsonObject> hours = new ArrayList<JsonObject>();
			JsonObject course = JsonParser.parseString(p.get("course")).getAsJsonObject();
			JsonArray schedules = course.getAsJsonArray("courseSchedules");
			for (JsonElement e : schedules) {
				JsonObject schedule = e.getAsJsonObject();
				JsonObject room = s.find("agencyPlaces", "placeId", schedule.get("roomId").getAsString());
				schedule.add("roomName", room.get("placeName"));
				if (schedule == schedules.get(0)) { // the course is held where its first schedule's room is
					for (String key : new String[] { "agencyName", "agencyAddress", "placeName" }) {
						course.add(key, room.get(key));
					}
					course.add("agencyCoordinateX", room.get("placeLatitude"));
					course.add("agencyCoordinateY", room.get("placeLongitude"));
				}
				for (JsonObject hour : bookedHours(schedule)) {
					if (hours.contains(hour) || booked(s, hour.get("placeId").getAsString(), hour.get("date").getAsString(),
							hour.get("hour").getAsInt())) {
						return BackendServer.error(-51);
					}
					hours.add(hour);
				}
			}
			Object reply = addCourse(s, course.toString(), 1);
			if (((JsonObject) reply).has("courseId")) {
				for (JsonObject hour : hours) {
					s.table("placeBookings").add(hour);
				}
			}
			return reply;
		});
	}

	/** Whether a stored booking holds the place at that date and hour. */
	private static boolean booked(BackendServer s, String placeId, String date, int hour) {
		for (JsonObject b : s.where("placeBookings", "placeId", placeId)) {
			if (b.get("date").getAsString().equals(date) && b.get("hour").getAsInt() == hour) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The room hours a bought-site schedule takes: on its weekday from startDate to endDate, its
	 * lessons shared out evenly over those weeks, one hour each from startHour.
	 */
	private static List<JsonObject> bookedHours(JsonObject schedule) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<JsonObject> hours = new ArrayList<JsonObject>();
		try {
			Calendar date = Calendar.getInstance();
			date.setTime(day.parse(schedule.get("startDate").getAsString()));
			long days = (day.parse(schedule.get("endDate").getAsString()).getTime() - date.getTimeInMillis()) / 86400000L;
			int weeks = (int) Math.round(days / 7.0) + 1;
			int perWeek = schedule.get("lessonNum").getAsInt() / weeks;
			int first = Integer.parseInt(schedule.get("startHour").getAsString().substring(0, 2));
			for (int w = 0; w < weeks; w++, date.add(Calendar.DATE, 7)) {
				for (int h = first; h < first + perWeek; h++) {
					JsonObject hour = new JsonObject();
					hour.add("placeId", schedule.get("roomId"));
					hour.addProperty("date", day.format(date.getTime()));
					hour.addProperty("hour", h);
					hours.add(hour);
				}
			}
		} catch (java.text.ParseException e) {
			throw new IllegalArgumentException(e);
		}
		return hours;
	}

	/** Stores the course sent as JSON; answers its new id. */
	private static Object addCourse(BackendServer s, String json, int classType) {
		JsonObject course = JsonParser.parseString(json).getAsJsonObject();
		if (!course.has("courseName") || !course.has("teacherId")) {
			return BackendServer.error(-99);
		}
		if (classType == 4 || !course.has("classType") || course.get("classType").getAsInt() == 0) {
			course.addProperty("classType", classType);
		}
		course.addProperty("state", 2);
		derive(course);
		if (!startTime(course)) {
			return BackendServer.error(-99);
		}
		s.insert("courses", "courseId", course);
		JsonObject reply = new JsonObject();
		reply.addProperty("courseId", course.get("courseId").getAsInt());
		return reply;
	}

	/**
	 * Works out the course's total price from its lesson price and number rather than taking the one
	 * sent, and its schedule text from its schedules ("每周六 14:00", joined by "、"), as published or edited.
	 */
	static void derive(JsonObject course) {
		if (course.has("lessonPrice") && course.has("lessonNum")) {
			course.addProperty("totalPrice", course.get("lessonPrice").getAsInt() * course.get("lessonNum").getAsInt());
		}
		List<String> times = new ArrayList<String>();
		if (course.has("courseSchedules")) {
			for (JsonElement e : course.getAsJsonArray("courseSchedules")) {
				JsonObject o = e.getAsJsonObject();
				if (o.has("weekday") && o.has("startHour")) {
					times.add("每周" + o.get("weekday").getAsString() + " " + o.get("startHour").getAsString());
				}
			}
		}
		if (!times.isEmpty()) {
			course.addProperty("scheduleDescription", String.join("、", times));
		}
	}

	/** Sets the course's start time (seconds) from its start date; false when the date is bad. */
	private static boolean startTime(JsonObject course) {
		if (course.has("courseStartDate")) {
			try {
				course.addProperty("courseStartTime", new SimpleDateFormat("yyyy-MM-dd")
						.parse(course.get("courseStartDate").getAsString()).getTime() / 1000);
			} catch (java.text.ParseException e) {
				return false;
			}
		}
		return true;
	}

	private static boolean matches(JsonObject place, java.util.Map<String, String> p) {
		String category = p.get("placeCategoryId");
		if (category != null && !"0".equals(category) && !category.equals(place.get("placeCategoryId").getAsString())) {
			return false;
		}
		if (p.get("placeSize") != null) { // 1..4: 20㎡以下, 20~50㎡, 50~100㎡, 100㎡以上
			int[] bounds = { 0, 20, 50, 100, Integer.MAX_VALUE };
			int size = Integer.parseInt(p.get("placeSize"));
			double area = place.get("placeSize").getAsDouble();
			if (area < bounds[size - 1] || area >= bounds[size]) {
				return false;
			}
		}
		int price = place.get("price").getAsInt();
		if (p.get("minPrice") != null && price < Double.parseDouble(p.get("minPrice")) * 100) {
			return false;
		}
		if (p.get("maxPrice") != null && price > Double.parseDouble(p.get("maxPrice")) * 100) {
			return false;
		}
		String key = p.get("key");
		return key == null || place.get("placeName").getAsString().contains(key)
				|| place.get("agencyName").getAsString().contains(key);
	}

	/** The square of the place's distance (in degrees of latitude) from latitude x, longitude y. */
	private static double distance(JsonObject place, double x, double y) {
		double dx = place.get("placeLatitude").getAsDouble() - x;
		double dy = (place.get("placeLongitude").getAsDouble() - y) * Math.cos(Math.toRadians(x));
		return dx * dx + dy * dy;
	}

	/**
	 * One grid a week from startDate to endDate: each hour from 08:00 to 22:00 is 1 (free) or 2
	 * (booked by a stored booking of that place, date and hour).
	 */
	private static Object weekGrids(BackendServer s, String placeId, String startDate, String endDate, String weekday) {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar date = Calendar.getInstance();
			date.setTime(day.parse(startDate));
			Calendar end = Calendar.getInstance();
			end.setTime(day.parse(endDate));
			if (!"日一二三四五六".substring(date.get(Calendar.DAY_OF_WEEK) - 1).startsWith(weekday)) {
				return BackendServer.error(-52);
			}
			JsonArray grids = new JsonArray();
			for (; !date.after(end); date.add(Calendar.DATE, 7)) {
				String d = day.format(date.getTime());
				StringBuilder states = new StringBuilder();
				for (int hour = 8; hour < 22; hour++) {
					states.append(states.length() == 0 ? "" : ",").append(booked(s, placeId, d, hour) ? 2 : 1);
				}
				JsonObject grid = new JsonObject();
				grid.addProperty("startTime", OPEN);
				grid.addProperty("endTime", CLOSE);
				grid.addProperty("stateGrids", states.toString());
				grids.add(grid);
			}
			return grids;
		} catch (java.text.ParseException e) {
			return BackendServer.error(-52);
		}
	}
}
