/*
 * Declares an empty class with no fields, accessors or behavior.
 */
package com.bc.ggj.teacher.model;

public class TeacherCategory {
}
