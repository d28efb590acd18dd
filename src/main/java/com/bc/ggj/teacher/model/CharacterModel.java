/*
 * Wraps one teaching trait name as a single string with a getter and setter.
 */
package com.bc.ggj.teacher.model;

public class CharacterModel {

	private String teachTraitName;

	public String getTeachTraitName() {
		return teachTraitName;
	}

	public void setTeachTraitName(String teachTraitName) {
		this.teachTraitName = teachTraitName;
	}
}
