/*
 * Returns Android string resource ids, not text, so callers resolve them through a Context.
 * getKnowledge picks one of 37 tip strings at random. getAdvise maps a question number from 0 to 6
 * and an answer letter from "a" to "d" to one advice string.
 */
package com.mivinor.app.utils;

import com.mivinor.app.R;

import java.util.Random;

public class KnowledgeUtil {
	/**
	 * 37 ids; the random index is bounded by the array length, so any id added here becomes
	 * eligible with no other change.
	 */
	private static int[] knowledgeList = { R.string.knowledge_one,
			R.string.knowledge_two, R.string.knowledge_three,
			R.string.knowledge_four, R.string.knowledge_five,
			R.string.knowledge_six, R.string.knowledge_seven,
			R.string.knowledge_eight, R.string.knowledge_nine,
			R.string.knowledge_ten, R.string.knowledge_eleven,
			R.string.knowledge_twelve, R.string.knowledge_thirteen,
			R.string.knowledge_fourteen, R.string.knowledge_fifteen,
			R.string.knowledge_sixteen, R.string.knowledge_seventeen,
			R.string.knowledge_eighteen, R.string.knowledge_ninteen,
			R.string.knowledge_twenty, R.string.knowledge_twenty_one,
			R.string.knowledge_twenty_two, R.string.knowledge_twenty_three,
			R.string.knowledge_twenty_four, R.string.knowledge_twenty_five,
			R.string.knowledge_twenty_six, R.string.knowledge_twenty_seven,
			R.string.knowledge_twenty_eight, R.string.knowledge_twenty_nine,
			R.string.knowledge_thirty, R.string.knowledge_thirty_one,
			R.string.knowledge_thirty_two, R.string.knowledge_thirty_three,
			R.string.knowledge_thirty_four, R.string.knowledge_thirty_five,
			R.string.knowledge_thirty_six, R.string.knowledge_thirty_seven };

	public static int getKnowledge() {
		// A new Random on each call; the index is uniform over 0 to 36.
		Random ra = new Random();
		int index = ra.nextInt(knowledgeList.length);
		return knowledgeList[index];
	}

	/**
	 * Returns 0 when index is outside 0 to 6, or when s is null or is not exactly one of "a" to
	 * "d"; for example "A" returns 0. Android never uses 0 as a resource id, so 0 marks "no
	 * match".
	 */
	public static int getAdvise(String s, int index) {
		int advise = 0;
		// 规范化字符串，使下面的 == 比较按内容进行
		if (s != null) {
			s = s.intern();
		}
		// The index picks the question group, and each group maps the letters the same way, so
		// getAdvise("c", 3) returns R.string.speed_c.
		if (index == 0) {// 排便时间
			// String literals are interned, so an interned "a" built at runtime is the same object
			// as this literal.
			if (s == "a") {
				advise = R.string.time_a;
			} else if (s == "b") {
				advise = R.string.time_b;
			} else if (s == "c") {
				advise = R.string.time_c;
			} else if (s == "d") {
				advise = R.string.time_d;
			}
		} else if (index == 1) {// 时长
			if (s == "a") {
				advise = R.string.timelong_a;
			} else if (s == "b") {
				advise = R.string.timelong_b;
			} else if (s == "c") {
				advise = R.string.timelong_c;
			} else if (s == "d") {
				advise = R.string.timelong_d;
			}
		} else if (index == 2) {// 排便前
			if (s == "a") {
				advise = R.string.before_a;
			} else if (s == "b") {
				advise = R.string.before_b;
			} else if (s == "c") {
				advise = R.string.before_c;
			} else if (s == "d") {
				advise = R.string.before_d;
			}
		} else if (index == 3) {// 排便速度
			if (s == "a") {
				advise = R.string.speed_a;
			} else if (s == "b") {
				advise = R.string.speed_b;
			} else if (s == "c") {
				advise = R.string.speed_c;
			} else if (s == "d") {
				advise = R.string.speed_d;
			}
		} else if (index == 4) {// 排便量
			if (s == "a") {
				advise = R.string.amount_a;
			} else if (s == "b") {
				advise = R.string.amount_b;
			} else if (s == "c") {
				advise = R.string.amount_c;
			} else if (s == "d") {
				advise = R.string.amount_d;
			}
		} else if (index == 5) {// 排便外观
			if (s == "a") {
				advise = R.string.look_a;
			} else if (s == "b") {
				advise = R.string.look_b;
			} else if (s == "c") {
				advise = R.string.look_c;
			} else if (s == "d") {
				advise = R.string.look_d;
			}
		} else if (index == 6) {// 排便颜色
			if (s == "a") {
				advise = R.string.color_a;
			} else if (s == "b") {
				advise = R.string.color_b;
			} else if (s == "c") {
				advise = R.string.color_c;
			} else if (s == "d") {
				advise = R.string.color_d;
			}
		}
		return advise;
	}
}
