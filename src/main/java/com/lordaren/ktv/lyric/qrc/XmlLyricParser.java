/*
 * Reads word-timed lyrics wrapped in XML: nothing is parsed until a line starting with <?xml
 * appears, then each line of the form [start,duration]body becomes a WordLyricLine. The xmlStarted
 * flag lives on the instance, so it stays set for later calls on the same parser.
 */
package com.lordaren.ktv.lyric.qrc;

import com.lordaren.ktv.common.content.ContentSource;
import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricSentence;

import java.io.BufferedReader;
import java.util.List;

public class XmlLyricParser extends LyricParser {
	/**是否已读到xml头*/
	private boolean xmlStarted = false;
	/**是否已读到开始时间*/
	private boolean startRead = false;
	public XmlLyricParser(ContentSource lyricSource, String parseName) {
		super(lyricSource, parseName);
	}

	@Override
	protected void parseLines(List<LyricSentence> lyricSentences, BufferedReader inputReader) {
		try {
			String line = null;
			while ((line = inputReader.readLine()) != null) {
				if (!this.xmlStarted) {
					if (line.startsWith("\uFEFF")) {
						line = line.replace("\uFEFF", "");
					}
					line = line.trim();

					if (line.startsWith("<?xml")) {
						this.xmlStarted = true;
						continue;
					}
				}

				if (this.xmlStarted) {
					LyricSentence sentence = parseLine(line);
					if (sentence != null) {
						lyricSentences.add(sentence);
					}
				} else if (line.length() > 0) {
					break;
				}

			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	private LyricSentence parseLine(String line) {
		if (line == null || line.length() <= 0) {
			return null;
		}

		// 此行不是歌词行，忽视
		if (!line.startsWith("[")) {
			return null;
		}

		String startTime = null;
		String duration = null;
		StringBuilder text = null;

		startRead = false;
		text = new StringBuilder();
		// 找到毫秒和后面的逗号
		int endIndex = 0;
		// Digits are collected from index 1; the first ',' or ']' closes the start time and the
		// second closes the duration. For [1000,2500]abc the times are "1000" and "2500" and the
		// body from index 11 is passed on; a non-digit before the second separator leaves duration
		// null and the line is dropped.
		for (int i = 1; i < line.length(); i++) {
			char charAtMs = line.charAt(i);

			// 时间字段分隔符
			if (charAtMs == ',' || charAtMs == ']') {
				if (startRead) {
					duration = text.toString();
					endIndex = i;

					text.delete(0, text.length());

					break;
				} else {
					startTime = text.toString();
					startRead = true;
					text.delete(0, text.length());

					continue;
				}
			}

			if (Character.isDigit(charAtMs)) {
				text.append(charAtMs);
			} else {
				// 数字之外的就是歌词了
				break;
			}
		}

		if (startTime != null && duration != null) {
			// A NumberFormatException from empty or malformed times is swallowed, so that line is
			// skipped.
			try {
				WordLyricLine lyricLine = new WordLyricLine(startTime, duration, line.substring(endIndex + 1));
				return lyricLine;
			} catch (Throwable e) {
			}
		}

		return null;
	}
}
