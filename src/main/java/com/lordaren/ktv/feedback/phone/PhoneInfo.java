/*
 * Declares an empty type; FeedbackInfo keeps one in its phoneInfo field.
 */
package com.lordaren.ktv.feedback.phone;

public class PhoneInfo {
}
