/*
 * Splits a word-timed lyric string for WordLyricLine: readToken hands out one character at a time,
 * and after a '(' token readValue pulls the next number lying between delimiters. Both calls share
 * one StringReader, so they consume the same stream in order.
 */
package com.lordaren.ktv.lyric.qrc;

import java.io.IOException;
import java.io.StringReader;

/**
 * 分离符号,读取数据和结构体
 */
public class LyricTokenizer {
	private StringReader reader = null;  //StringReader 用于读取字符流。要读取的值是从指定字符串读取
	private StringBuilder buffer = new StringBuilder();//StringBuilder 中sb动态修改的字符序列，大小可增长
	
	private String DELIMITERS = "[](),:";//分隔符
	
	public LyricTokenizer(String text) {
		this.reader = new StringReader(text);
	}

	// 读取一个字符，遇到'['或读完时返回null
	public String readToken() {
		clearBuffer();

		int next = -1;
		boolean stop = false;

		try {
			next = reader.read();
			stop = next == '[' || next == -1;
		} catch (IOException e) {

		}

		if (!stop) {
			char ch = (char) next;
			buffer.append(ch);
		}

		if (buffer.length() > 0) {
			return buffer.toString();
		}

		return null;
	}

	// 检查是否是分隔符
	private boolean isDelimiter(char ch) {
		for (int i = 0; i < DELIMITERS.length(); i++) {
			if (ch == DELIMITERS.charAt(i)) {
				return true;
			}
		}
		return false;
	}

	private StringBuilder clearBuffer() {
		buffer.delete(0, buffer.length());//用delete（）方法，将工作区间内的字符串，变为空字符串
		return buffer;
	}

	public String readValue() {//读取数据值
		clearBuffer();//清空
		char ch = 0;
		int next = 0;
		int state = 0;

		// State 0 skips leading delimiters; the first other character switches to state 1, after
		// which the next delimiter ends the value and is consumed. After a '(' token in
		// "(1000,300)", the first call returns "1000" and eats the ','; the second returns "300"
		// and eats the ')'.
		while (next != -1) {
			next = -1;
			try {
				next = reader.read();
			} catch (IOException e) {
			}

			ch = (char) next;

			if (state == 0) {
				if (!isDelimiter(ch)) {
					buffer.append(ch);
					state = 1;
				}

				continue;
			}

			if (isDelimiter(ch)) {
				break;
			}

			buffer.append(ch);
		}

		if (buffer.length() > 0) {
			return buffer.toString();
		}

		return null;
	}
}
