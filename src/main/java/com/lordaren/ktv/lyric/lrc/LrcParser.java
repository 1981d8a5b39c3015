/*
 * Turns LRC-style text into lyric sentences: parseLines reads the input line by line and adds each
 * sentence that parseLine returns, skipping nulls. parseLine strips a byte-order mark and
 * surrounding whitespace, requires one or more [mm:ss.xx] or [mm:ss.xxx] stamps followed by text,
 * and turns only the first stamp into a start time in milliseconds.
 */
package com.lordaren.ktv.lyric.lrc;

import com.lordaren.ktv.common.content.ContentSource;
import com.lordaren.ktv.lyric.LyricParser;
import com.lordaren.ktv.lyric.LyricSentence;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LrcParser extends LyricParser {
	/**
	 * Group 1 captures the whole run of stamps and group 3 the text after them, so a line holding
	 * a single stamp and nothing else does not match and is skipped.
	 */
	private static final Pattern LINE_PATTERN = Pattern.compile("((\\[\\d\\d:\\d\\d\\.\\d{2,3}\\])+)(.+)");
	private static final Pattern TIME_PATTERN = Pattern.compile("\\[(\\d\\d):(\\d\\d)\\.(\\d{2,3})\\]");

	public LrcParser(ContentSource lyricSource, String parseName) {
		super(lyricSource, parseName);
	}

	@Override
	protected void parseLines(List<LyricSentence> lyricSentences, BufferedReader inputReader) {
		try {

			String line;
			while ((line = inputReader.readLine()) != null) {
				LyricSentence sentence = parseLine(line);
				if (sentence != null) {
					lyricSentences.add(sentence);
				}
			}
		} catch (IOException e) {
			// A read failure ends the loop; sentences added before it stay in the list.
			e.printStackTrace();
		}
	}

	private LyricSentence parseLine(String line) {

		if (line == null || line.length() <= 0) {
			return null;
		}

		// 去掉行首的 BOM
		if (line.startsWith("\uFEFF")) {
			line = line.replace("\uFEFF", "");
		}
		line = line.trim();

		final Matcher m = LINE_PATTERN.matcher(line);
		if (!m.matches()) {
			return null;
		}

		try {
			final String times = m.group(1);
			final String text = m.group(3);
			final Matcher m2 = TIME_PATTERN.matcher(times);

			if (text != null && text.length() > 0 && m2.find()) {
				final long min = Long.parseLong(m2.group(1));
				final long sec = Long.parseLong(m2.group(2));
				final String ms = m2.group(3);
				final long part = Long.parseLong(ms);

				// Two fraction digits are hundredths and three are thousandths, so [01:02.50] and
				// [01:02.500] both give (60 + 2) * 1000 + 500 = 62500.
				final long startmillis = (min * 60 + sec) * 1000 + (ms.length() == 2 ? part * 10 : part);

				LyricSentence sentence = new LyricSentence();
				sentence.startTime = startmillis;
				sentence.text = text;

				return sentence;
			} else {
				return null;
			}
		} catch (Throwable e) {
		}

		return null;
	}
}
