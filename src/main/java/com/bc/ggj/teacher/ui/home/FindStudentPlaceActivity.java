package com.bc.ggj.teacher.ui.home;

import com.bc.ggj.teacher.ui.course.AgencyPlaceActivity;

/**
 * 学生需求的位置：与AgencyPlaceActivity相同，在地图上显示"lat"、"lng"
 */
public class FindStudentPlaceActivity extends AgencyPlaceActivity {
}
