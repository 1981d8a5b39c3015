/*
 * Decides from static, process-wide settings whether a media item can be played by this player.
 * chooseDecoder first refreshes the decoder flags and format list from formatMask. It then takes a
 * one-shot forced decoder type or the caller's type. For type 3 it guesses the audio format from
 * the local path, bitrate or URL and checks that guess against the list for the mask. Of these
 * methods, only updateFormatMask is synchronized.
 */
package com.tencent.qqmusicsdk.player.source;

import android.text.TextUtils;

import com.lordaren.ktv.log.KtvLog;

public class MediaPlayerFactory {

	/**
	 * Each *Disabled flag is set to true only by formatsForMask and never cleared here, so once
	 * set it stays for the life of the process.
	 */
	private static boolean swDecodeEnabled;
	private static boolean mp3Disabled;
	private static boolean oggDisabled;
	private static boolean m4aDisabled;
	private static boolean flacDisabled;
	private static boolean apeDisabled;
	private static boolean wavDisabled;

	private static boolean hwDecodeEnabled;
	private static String[] supportedFormats;
	private static String currentFormat;

	/**
	 * The thousands part of formatMask selects the decoder flags, and formatMask % 1000 selects
	 * the format list. The default 3017 turns both decoders on and uses list 17, which names all
	 * six formats.
	 */
	private static int formatMask = 3017;
	/**
	 * Type 1 accepts the item, 2 rejects it, and 3 checks its format.
	 */
	private static int decoderType = 3;
	private static int forcedDecoderType = 3;
	private static FormatResolver formatResolver;

	private static synchronized void updateFormatMask() {

		// Up to 1000, or from 4000 up, both decoders are off. 3001 to 3999 turns both on, 2001 to
		// 3000 software only, and 1001 to 2000 hardware only. For example, 3000 gives software
		// only because it is not above 3000.
		if (formatMask >= 4000 || formatMask <= 1000) {
			swDecodeEnabled = false;
			hwDecodeEnabled = false;
		} else if (formatMask > 3000) {
			swDecodeEnabled = true;
			hwDecodeEnabled = true;
		} else if (formatMask > 2000) {
			swDecodeEnabled = true;
			hwDecodeEnabled = false;
		} else {
			swDecodeEnabled = false;
			hwDecodeEnabled = true;
		}
		// For example, 3017 % 1000 = 17 selects the six-format list.
		supportedFormats = formatsForMask(formatMask % 1000);

	}

	/**
	 * Resolves the decoder type and reports whether the given media entry
	 * can be played with it.
	 * 
	 * @param mediaItem
	 *            Media entry
	 * @return true if the item's audio format can be played by this player.
	 */
	public static boolean chooseDecoder(MediaItem2 mediaItem, int type, int bitrate) {
		// Resetting the format keeps a value from a previous call from leaking into this decision.
		currentFormat = null;
		boolean isHardwareDecoder = false;

		updateFormatMask();

		// a forced decoder type is used once, then reset
		if (forcedDecoderType != 3) {
			decoderType = forcedDecoderType;
			forcedDecoderType = 3;
		} else {
			decoderType = type;
		}
		
		// This is logged before the format is resolved, so currentFormat is still null at this
		// point.
		KtvLog.w("MediaPlayerFactory",
				"Current Audio Format : " + currentFormat + ",decoderType=" + decoderType + ",isHardwareDecoder=" + isHardwareDecoder);
		switch (decoderType) {
			case 1:
					return true;
			case 2:
					return false;
			case 3:
				return isFormatAllowed(mediaItem, bitrate);
		}
		// Any decoder type other than 1, 2 or 3 is rejected.
		return false;
	}

	private static boolean isFormatAllowed(MediaItem2 mediaItem, int bitrate) {
		String url = mediaItem.getLocalPath();
		boolean isLocalMedia = !TextUtils.isEmpty(url);

		KtvLog.d("MediaPlayerFactory", "chooseMediaPlayer isLocalMedia=" + isLocalMedia);

		if (isLocalMedia) {

			// Local paths containing ".tkm" are refused before any format detection.
			if (url.indexOf(".tkm") >= 0) {
				return false;
			}

			// Resolver exceptions are swallowed, which leaves the format null and leads to
			// rejection further down.
			if (formatResolver != null) {
				try {
					currentFormat = formatResolver.resolveFormat(url);
				} catch (Exception e) {
				}
			}

			// Bitrate 700 overrides whatever the resolver returned.
			if (bitrate == 700) {
				currentFormat = "flac";

			}

		} else {
			url = mediaItem.getUrl();

			 if (url != null && (url.contains("tkm"))) {
				 return false;
			 }

			// Bitrate and URL tests are combined per branch and checked in this order. So bitrate
			// 700 with a URL containing "m4a" yields m4a, and bitrate 128 with a URL containing
			// "flac" yields mp3.
			if (bitrate == 320
					|| bitrate == 192
					|| bitrate == 96
					|| bitrate == 48
					|| bitrate == 24 || (url != null && url.contains("m4a"))) {
				currentFormat = "m4a";
			} else if (bitrate == 128 || (url != null && url.contains("mp3"))) {
				currentFormat = "mp3";
			} else if (bitrate == 700 || (url != null && url.contains("flac"))) {
				currentFormat = "flac";
			} else if (bitrate == 800 || (url != null && url.contains("ape"))) {
				currentFormat = "ape";
			} else if (url != null && url.contains("ogg")) {
				currentFormat = "ogg";
			}
		}

		// With both decoder paths off, any format is accepted.
		if (!swDecodeEnabled && !hwDecodeEnabled) {
			return true;
		}

		// Local media is checked against the list only when hardware decoding is on, and network
		// media only when software decoding is on. Otherwise the item is accepted.
		if ((isLocalMedia && !hwDecodeEnabled) || (!isLocalMedia && !swDecodeEnabled)) {
			return true;
		}

		// An undetected format is rejected.
		if (currentFormat == null) {
			return false;
		}

		// A listed format returns false when its disabled flag is set and true otherwise. A format
		// missing from the list falls through and is accepted.
		for (String format : supportedFormats) {
			if (format.equals(currentFormat)) {
				if (currentFormat.equals("mp3") && mp3Disabled) {
					return false;
				}
				if (currentFormat.equals("ogg") && oggDisabled) {
					return false;
				}
				if (currentFormat.equals("m4a") && m4aDisabled) {
					return false;
				}
				if (currentFormat.equals("flac") && flacDisabled) {
					return false;
				}
				if (currentFormat.equals("ape") && apeDisabled) {
					return false;
				}
				if (currentFormat.equals("wav") && wavDisabled) {
					return false;
				}
				return true;
			}
		}
		return true;
	}

	/**
	 * Masks 0 to 15 act as bits: 1 for mp3, 2 for ogg, 4 for m4a and 8 for flac. For example, 13 =
	 * 1+4+8 gives mp3, m4a and flac. Mask 16 adds ape to all four, 17 adds ape and wav, and any
	 * other value gives an empty list. Each listed format also has its disabled flag set.
	 */
	private static String[] formatsForMask(int mask) {
		String[] formats = new String[] {};
		switch (mask) {
			case 0:
				break;
			case 1:
				formats = new String[] { "mp3" };
				mp3Disabled = true;
				break;
			case 2:
				formats = new String[] { "ogg" };
				oggDisabled = true;
				break;
			case 3:
				formats = new String[] { "mp3", "ogg" };
				mp3Disabled = true;
				oggDisabled = true;
				break;
			case 4:
				formats = new String[] { "m4a" };
				m4aDisabled = true;
				break;
			case 5:
				formats = new String[] { "mp3", "m4a" };
				mp3Disabled = true;
				m4aDisabled = true;
				break;
			case 6:
				formats = new String[] { "ogg", "m4a" };
				oggDisabled = true;
				m4aDisabled = true;
				break;
			case 7:
				formats = new String[] { "mp3", "ogg", "m4a" };
				mp3Disabled = true;
				oggDisabled = true;
				m4aDisabled = true;
				break;
			case 8:
				formats = new String[] { "flac" };
				flacDisabled = true;
				break;
			case 9:
				formats = new String[] { "mp3", "flac" };
				mp3Disabled = true;
				flacDisabled = true;
				break;
			case 10:
				formats = new String[] { "ogg", "flac" };
				oggDisabled = true;
				flacDisabled = true;
				break;
			case 11:
				formats = new String[] { "mp3", "ogg", "flac" };
				mp3Disabled = true;
				oggDisabled = true;
				flacDisabled = true;
				break;
			case 12:
				formats = new String[] { "m4a", "flac" };
				m4aDisabled = true;
				flacDisabled = true;
				break;
			case 13:
				formats = new String[] { "mp3", "m4a", "flac" };
				mp3Disabled = true;
				m4aDisabled = true;
				flacDisabled = true;
				break;
			case 14:
				formats = new String[] { "ogg", "m4a", "flac" };
				oggDisabled = true;
				m4aDisabled = true;
				flacDisabled = true;
				break;
			case 15:
				formats = new String[] { "mp3", "ogg", "m4a", "flac" };
				mp3Disabled = true;
				oggDisabled = true;
				m4aDisabled = true;
				flacDisabled = true;
				break;
			case 16:
				formats = new String[] { "mp3", "ogg", "m4a", "flac", "ape" };
				mp3Disabled = true;
				oggDisabled = true;
				m4aDisabled = true;
				flacDisabled = true;
				apeDisabled = true;
				break;
			case 17:
				formats = new String[] { "mp3", "ogg", "m4a", "flac", "ape", "wav" };
				mp3Disabled = true;
				oggDisabled = true;
				m4aDisabled = true;
				flacDisabled = true;
				apeDisabled = true;
				wavDisabled = true;
				break;
		}
		return formats;
	}

	/**
	 * Converts a hardware-decode flag to a decoder type.
	 *
	 * @param isHwDecode whether to choose a hardware decoder.
	 * @return 1 for hardware decoding, 3 otherwise.
	 */
	public static int decoderTypeFor(boolean isHwDecode) {
		return isHwDecode ? 1 : 3;
	}

	public interface FormatResolver {
		String resolveFormat(String path);
	}

}
