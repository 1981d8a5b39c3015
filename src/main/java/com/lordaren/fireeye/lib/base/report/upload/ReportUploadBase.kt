/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.lordaren.fireeye.lib.base.report.upload

abstract class ReportUploadBase
