/*
 * Turns JSON response strings into model objects with Gson, one static method per response shape.
 * The object parsers build a new Gson on each call and map the whole string onto one class, or
 * onto a DataPage of an element type. On any exception they print the stack trace and return null,
 * so callers must check for null. The three list parsers use a TypeToken for a LinkedList of the
 * element type and have no try block, so malformed input throws to the caller instead of giving
 * null. Nothing is shared between calls.
 */
package com.bc.ggj.teacher.network.base;

import com.bc.ggj.teacher.model.AccountData;
import com.bc.ggj.teacher.model.CharacterModel;
import com.bc.ggj.teacher.model.CommentListModel;
import com.bc.ggj.teacher.model.CourseCategory;
import com.bc.ggj.teacher.model.CourseData;
import com.bc.ggj.teacher.model.CourseLesson;
import com.bc.ggj.teacher.model.CourseList;
import com.bc.ggj.teacher.model.CourseNumStat;
import com.bc.ggj.teacher.model.DataPage;
import com.bc.ggj.teacher.model.Evaluation;
import com.bc.ggj.teacher.model.ListOrder;
import com.bc.ggj.teacher.model.Message;
import com.bc.ggj.teacher.model.Order;
import com.bc.ggj.teacher.model.Student;
import com.bc.ggj.teacher.model.StudentCourseCalendar;
import com.bc.ggj.teacher.model.StudentData;
import com.bc.ggj.teacher.model.Teacher;
import com.bc.ggj.teacher.model.TeacherAccount;
import com.bc.ggj.teacher.model.TeacherAccountFlow;
import com.bc.ggj.teacher.model.TeacherStatNum;
import com.bc.ggj.teacher.model.TeacherWithdrawCashApply;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class ParseData {
	/**
	 * Maps the string onto a Teacher. JsonSyntaxException and IllegalStateException are caught
	 * ahead of the catch-all but handled the same way, so every failure ends with dataBean still
	 * null. A null input also gives null, because Gson returns null for it.
	 */
	public static Teacher parseLogin(String data) {
		Teacher dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, Teacher.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Same pattern as parseLogin, targeting AccountData.
	 */
	public static AccountData parseAccount(String data) {
		AccountData dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, AccountData.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * The whole body maps to CourseList. Gson ignores JSON keys that have no matching field, and
	 * fields missing from the JSON are left unset.
	 */
	public static CourseList parseTeacherCourse(String data) {
		CourseList dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, CourseList.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	public static CourseData parseCourse(String data) {
		CourseData dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, CourseData.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Parses a StudentData wrapper, while parseStudentDetail below maps a single Student record.
	 */
	public static StudentData parseStudent(String data) {
		StudentData dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, StudentData.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	public static Student parseStudentDetail(String data) {
		Student dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, Student.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	public static CharacterModel parseCharacter(String data) {
		CharacterModel dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, CharacterModel.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Returns null on a parse failure, so an empty comment list and a failed parse look different
	 * to the caller.
	 */
	public static CommentListModel parseComment(String data) {
		CommentListModel dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, CommentListModel.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Expects a JSON array at the top level. The TypeToken keeps the element type, so Gson builds
	 * CourseCategory objects rather than generic maps. For example, "[]" gives an empty
	 * LinkedList, while a top-level object throws JsonSyntaxException to the caller, since nothing
	 * here catches it.
	 */
	public static List<CourseCategory> parseCategoryData(String data) {
		Type listType = new TypeToken<LinkedList<CourseCategory>>(){}.getType();
		Gson gson = new Gson();
		LinkedList<CourseCategory> users = gson.fromJson(data, listType);

		return users;
	}
	
	/**
	 * Same array-parsing pattern and the same uncaught exceptions, producing StudentCourseCalendar
	 * elements.
	 */
	public static List<StudentCourseCalendar> parseCallData(String data) {
		Type listType = new TypeToken<LinkedList<StudentCourseCalendar>>(){}.getType();
		Gson gson = new Gson();
		LinkedList<StudentCourseCalendar> users = gson.fromJson(data, listType);

		return users;
	}
	
	/**
	 * Same pattern again for CourseLesson arrays.
	 */
	public static List<CourseLesson> parseListLessonData(String data) {
		Type listType = new TypeToken<LinkedList<CourseLesson>>(){}.getType();
		Gson gson = new Gson();
		LinkedList<CourseLesson> users = gson.fromJson(data, listType);

		return users;
	}
	
	public static ListOrder parseOrder(String data) {
		ListOrder dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, ListOrder.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Returns a CourseNumStat even though the method is named after order state.
	 */
	public static CourseNumStat parseOrderState(String data) {
		CourseNumStat dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, CourseNumStat.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	public static Order parseOrderInfo(String data) {
		Order dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, Order.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Uses the fully qualified name, because a bare Error in this file would resolve to
	 * java.lang.Error.
	 */
	public static com.bc.ggj.teacher.model.Error parseErrorId(String data) {
		com.bc.ggj.teacher.model.Error dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, com.bc.ggj.teacher.model.Error.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * The anonymous TypeToken subclass records DataPage<Message>, so the page's items are built as
	 * Message objects. Passing DataPage.class instead would lose that element type.
	 */
	public static DataPage<Message> parseMsg(String data) {
		DataPage<Message> dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, new TypeToken<DataPage<Message>>(){}.getType());
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Same DataPage pattern with TeacherAccountFlow items.
	 */
	public static DataPage<TeacherAccountFlow> parseFlow(String data) {
		DataPage<TeacherAccountFlow> dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, new TypeToken<DataPage<TeacherAccountFlow>>(){}.getType());
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	public static TeacherAccount parseTeacAccount(String data) {
		TeacherAccount dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, TeacherAccount.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Same DataPage pattern with TeacherWithdrawCashApply items.
	 */
	public static DataPage<TeacherWithdrawCashApply> parseRecord(String data) {
		DataPage<TeacherWithdrawCashApply> dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, new TypeToken<DataPage<TeacherWithdrawCashApply>>(){}.getType());
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Same DataPage pattern with Evaluation items.
	 */
	public static DataPage<Evaluation> parseCourseComment(String data) {
		DataPage<Evaluation> dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, new TypeToken<DataPage<Evaluation>>(){}.getType());
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
	
	/**
	 * Maps onto TeacherStatNum and returns null on any failure, like the other object parsers.
	 */
	public static TeacherStatNum parseTeacStatNum(String data) {
		TeacherStatNum dataBean = null;
		try {
			Gson gson = new Gson();
			dataBean = gson.fromJson(data, TeacherStatNum.class);
		} catch (JsonSyntaxException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dataBean;
	}
}
